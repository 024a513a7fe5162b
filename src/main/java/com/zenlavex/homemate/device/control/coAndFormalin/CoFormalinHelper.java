/*
 * Supports the CO, formaldehyde, temperature and humidity screens for one device style given at
 * construction: it turns reading lists into chart scales and maps averages to level labels and
 * badge colors. calcuteLevel takes the extremes from getMaxLevel and getMinLevel, rounds them in
 * hundredths into a range split into three equal bands, and stores four boundaries in the hour,
 * day, week or month array. getListLevel and getMaxAndMinLevelByStyle only read those arrays, so
 * calcuteLevel must run first for a style or they see zeros. handleLocalHourData rolls a 24-hour
 * list forward to the current hour, and isShowManage keeps a small counter in shared preferences.
 */
package com.zenlavex.homemate.device.control.coAndFormalin;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.TextView;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.bo.Concentration.AvgConcentrationHour;
import com.zenlavex.homemate.bo.Concentration.BaseAvgConcentration;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.SensorHourData;
import com.zenlavex.homemate.dao.MessagePushDao;
import com.zenlavex.homemate.dao.SensorEventDao;
import com.zenlavex.homemate.util.CoFormalinUtils;
import com.zenlavex.homemate.util.MyLogger;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 甲醛和CO活动助手
 */
public class CoFormalinHelper {
    /**
     * 存储模式（0-24小时，1-日，2-周，3-月）
     */
    public float[] hourLevel = {0, 0, 0, 0};
    /**
     * Each array holds four ascending axis boundaries in display units, index 0 the bottom and 3
     * the top; only calcuteLevel writes them.
     */
    public float[] dayLevel = {0, 0, 0, 0};
    public float[] weekLevel = {0, 0, 0, 0};
    public float[] monthLevel = {0, 0, 0, 0};
    /**
     * Serves both as the preferences file name and as the counter's key.
     */
    private static final String ShareName = "armCount";

    private Context mCotenxt;
    /**
     * Decides thresholds, rounding steps and which reading fields are read.
     */
    private int mStyle;

    public CoFormalinHelper(Context context, int devicetype) {
        mCotenxt = context;
        mStyle = devicetype;
    }

    /**
     * Returns true once the stored count reaches 3; below that, each call with isSetArm false adds
     * one and commits synchronously, while an armed call leaves it alone. From zero, the fourth
     * non-armed call is the first to return true.
     */
    public boolean isShowManage(boolean isSetArm) {
        SharedPreferences sharedPreferences = mCotenxt.getSharedPreferences(ShareName, Context.MODE_PRIVATE);
        int count = sharedPreferences.getInt(ShareName, 0);
        boolean showManage = false;
        if (count >= 3) {
            showManage = true;
        } else if (!isSetArm) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putInt(ShareName, ++count);
            editor.commit();
        }

        return showManage;
    }

    /**
     * Message-push settings are removed by family and device uid, sensor events by device uid
     * alone.
     */
    public void deleteAlarmSet(String familyId, Device device) {
        MessagePushDao dao = new MessagePushDao();
        //删除该设备下的所有短信推送设置
        dao.deleteMessagePush(familyId, device.getUid());
        SensorEventDao sensorEventDao = new SensorEventDao();
        //删除该设备下的所有普通短信推送设置
        sensorEventDao.deleteSensorEvent(device.getUid());
    }

    /**
     * Types 1 to 4 map to themselves; anything else, DISTRIBUTION_BOX included, falls back to 2.
     */
    public int getDataTypeByDeviceType(int devicetype) {
        int datatype = 2;
        switch (devicetype) {
            case CoFormalinConstant.CO:
                datatype = 1;
                break;
            case CoFormalinConstant.FORMALIN:
                datatype = 2;
                break;
            case CoFormalinConstant.TEM:
                datatype = 3;
                break;
            case CoFormalinConstant.HUM:
                datatype = 4;
                break;
        }
        return datatype;
    }

    /**
     * Changes the list in place, and only when it has exactly 24 entries; the last entry is taken
     * as the newest hour.
     */
    public void handleLocalHourData(List<SensorHourData> avgConcentrations) {
        /*本地满24小时的数据时，补齐到当前时间，保持24小时*/
        if (avgConcentrations != null && avgConcentrations.size() == 24) {
            SensorHourData sensorHourData = avgConcentrations.get(23);
            String str = sensorHourData.getTime();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date = null;
            try {
                date = sdf.parse(str);
            } catch (ParseException e) {
                e.printStackTrace();
                MyLogger.commLog().e(e);
            }
            long lastTime = 0;
            if (date != null) {
                lastTime = date.getTime();
            }
            long currentTime = System.currentTimeMillis();
            long dif = currentTime - lastTime;
            if (dif > 0) {
                // dif and the divisor are longs, so the quotient is already floored before
                // Math.ceil: last slot 10:00 with the clock at 12:30 gives 2, and under an hour
                // gives 0, leaving the list unchanged.
                int countHour = (int) Math.ceil(dif / (60 * 60 * 1000));
                for (int i = 0; i < countHour; i++) {
                    SensorHourData data = new SensorHourData();
                    // The slot times run from countHour - 1 hours ago up to the current hour, each
                    // truncated to the start of its hour.
                    data.setTime(getTime(currentTime - (countHour - 1 - i) * 3600 * 1000L));
                    // Null values mark the added hours as having no reading.
                    data.setAverage(null);
                    data.setMax(null);
                    data.setMin(null);
                    avgConcentrations.add(data);
                }

                // Dropping the first countHour entries restores 24; in the 12:30 example the old
                // 10:00 slot becomes the 22nd, followed by new 11:00 and 12:00 slots. After 24
                // hours or more only placeholders remain.
                int size = avgConcentrations.size();
                List<SensorHourData> datas = new ArrayList<SensorHourData>();
                for (int i = countHour; i < size; i++) {
                    datas.add(avgConcentrations.get(i));
                }
                avgConcentrations.clear();
                avgConcentrations.addAll(datas);
            } else {
                // A last slot at or after the current time empties the list.
                avgConcentrations.clear();
            }
        }
    }

    /**
     * Formats the instant as the start of its hour in the default time zone, in the pattern
     * handleLocalHourData parses, so 12:37:05 becomes 12:00:00.
     */
    private String getTime(long time) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        Date date = calendar.getTime();
        return simpleDateFormat.format(date.getTime());
    }

    /**
     * Each band includes its lower bound, so a CO average of exactly 30 ppm shows the second label
     * and 100 or more the fourth. Styles other than CO and formaldehyde keep their text and
     * visibility and get the first color.
     */
    public void setLevelBackColorByAvg(TextView concentration_arm_levle, float avg) {
        int color = Color.parseColor("#48bb44");
        if (mStyle == CoFormalinConstant.CO) {
            String coLevel = mCotenxt.getString(R.string.co_levle1);
            if (avg < CoFormalinConstant.CO_LEVEL1) {
                coLevel = mCotenxt.getString(R.string.co_levle1);
                color = Color.parseColor("#48bb44");
            } else if (CoFormalinConstant.CO_LEVEL1 <= avg &&
                    avg < CoFormalinConstant.CO_LEVEL2) {
                coLevel = mCotenxt.getString(R.string.co_levle2);
                color = Color.parseColor("#fe9f3a");
            } else if (CoFormalinConstant.CO_LEVEL2 <= avg &&
                    avg < CoFormalinConstant.CO_LEVEL3) {
                coLevel = mCotenxt.getString(R.string.co_levle3);
                color = Color.parseColor("#f4793a");
            } else {
                coLevel = mCotenxt.getString(R.string.co_levle4);
                color = Color.parseColor("#f55a49");
            }
            concentration_arm_levle.setVisibility(View.VISIBLE);
            concentration_arm_levle.setText(coLevel);
        } else if (mStyle == CoFormalinConstant.FORMALIN) {
            // These literals equal FORMAIL_LEVEL1 to LEVEL3; an average of 0.09 falls in the third
            // band.
            String formalinLevel = mCotenxt.getString(R.string.formalin_levle1);
            if (avg < 0.04) {
                formalinLevel = mCotenxt.getString(R.string.formalin_levle1);
                color = Color.parseColor("#48bb44");
            } else if (0.04 <= avg &&
                    avg < 0.08) {
                formalinLevel = mCotenxt.getString(R.string.formalin_levle2);
                color = Color.parseColor("#fe9f3a");
            } else if (0.08 <= avg &&
                    avg < 0.12) {
                formalinLevel = mCotenxt.getString(R.string.formalin_levle3);
                color = Color.parseColor("#f4793a");
            } else {
                formalinLevel = mCotenxt.getString(R.string.formalin_levle4);
                color = Color.parseColor("#f55a49");
            }
            concentration_arm_levle.setVisibility(View.VISIBLE);
            concentration_arm_levle.setText(formalinLevel);
        }
        // The background must already be a GradientDrawable or this cast throws
        // ClassCastException.
        GradientDrawable viewGrad = (GradientDrawable) concentration_arm_levle.getBackground();
        viewGrad.setColor(color);
    }

    /**
     * Works in hundredths of the display unit so rounding uses integer steps: formaldehyde rounds
     * the bottom to 0.05 and the span to 0.03, the other styles to 5 and 3 units. A null list
     * leaves the arrays unchanged.
     */
    public void calcuteLevel(List<? extends BaseAvgConcentration> avgConcentrations, int storageStyle) {
        if (avgConcentrations != null) {//最大值，最小值
            float currentMax = getMaxLevel(avgConcentrations);
            float currentmin = getMinLevel(avgConcentrations);
            int max = 0;
            int min = 0;
            if (currentmin >= 0) {
                //都是大于0的情况
                //fom max 0.005
                //温度最大值以0.5，湿度的最大值以0.5
                //原始的最大值
                if (mStyle == CoFormalinConstant.FORMALIN) {
                    // Adding 0.005 before truncating rounds to the nearest hundredth: 0.123 gives
                    // 12 and 0.126 gives 13.
                    max = (int) ((currentMax + 0.005f) * 100);
                } else {
                    // Other styles get half a unit of headroom: a maximum of 23.2 becomes about
                    // 2370.
                    max = (int) ((currentMax + 0.5f) * 100);
                }
            } else {
                if (mStyle == CoFormalinConstant.FORMALIN) {
                    //先算最大值
                    max = (int) ((currentMax + 0.005f) * 100);
                    //需要取得反值
                    min = Math.abs((int) (currentmin * 100));
                    // The bottom is handled as a magnitude, rounded up to the step and negated
                    // below: a formaldehyde minimum of -0.03 gives 3, then 5, so the bottom is
                    // -0.05; a temperature minimum of -3.2 gives 320, then 500, so -5.
                    int remainder = min % 5;
                    if (remainder != 0) {
                        min += (5 - remainder);
                    }
                } else {
                    //先算最大值
                    max = (int) ((currentMax + 0.5f) * 100);
                    //需要取得反值
                    min = Math.abs((int) (currentmin * 100));
                    int remainder = min % 500;
                    if (remainder != 0) {
                        min += (500 - remainder);
                    }
                }
                min = min > 0 ? -min : min;
            }

            //补齐级别
            if (mStyle == CoFormalinConstant.FORMALIN) {
                // The top is raised until the span divides into three equal bands: formaldehyde
                // top 12 over bottom 0 stays 12, giving 0.04, 0.08 and 0.12, and the 23.2
                // example's 2370 becomes 2400, giving 8, 16 and 24.
                if ((max - min) % 3 != 0) {
                    max += 3 - (max - min) % 3;
                }
            } else {
                if ((max - min) % 300 != 0) {
                    max += 300 - (max - min) % 300;
                }
            }
            // Reached when both ends are 0, as when formaldehyde readings stay under 0.005 or the
            // list is empty or all null; a top of 3 for formaldehyde gives bands 0.01 wide.
            if (max == 0 && max == min) {//防止最大值等于最小值
                //mStyle 1 co 2 fonalin 3 wendu 4 shidu
                if (mStyle == CoFormalinConstant.CO) {
                    max = 100 * 3;
                } else if (mStyle == CoFormalinConstant.FORMALIN) {
                    max = 3;
                } else if (mStyle == CoFormalinConstant.TEM) {
                    max = 300;
                } else if (mStyle == CoFormalinConstant.HUM) {
                    max = 300;
                } else {
                    max = 3;
                }
            }

            // level is one band's width in hundredths; an unknown storageStyle computes the
            // boundaries but stores nothing.
            int level = (max - min) / 3;

            if (storageStyle == CoFormalinConstant.HOUR) {
                hourLevel[0] = (float) min / 100;
                hourLevel[1] = (float) (min + level) / 100;
                hourLevel[2] = (float) (min + level * 2) / 100;
                hourLevel[3] = (float) (min + level * 3) / 100;
            } else if (storageStyle == CoFormalinConstant.DAY) {
                dayLevel[0] = (float) min / 100;
                dayLevel[1] = (float) (min + level) / 100;
                dayLevel[2] = (float) (min + level * 2) / 100;
                dayLevel[3] = (float) (min + level * 3) / 100;
            } else if (storageStyle == CoFormalinConstant.WEEK) {
                weekLevel[0] = (float) min / 100;
                weekLevel[1] = (float) (min + level) / 100;
                weekLevel[2] = (float) (min + level * 2) / 100;
                weekLevel[3] = (float) (min + level * 3) / 100;
            } else if (storageStyle == CoFormalinConstant.MONTH) {
                monthLevel[0] = (float) min / 100;
                monthLevel[1] = (float) (min + level) / 100;
                monthLevel[2] = (float) (min + level * 2) / 100;
                monthLevel[3] = (float) (min + level * 3) / 100;
            }
        }

    }


    /**
     * Returns {top, bottom} in that order; an unknown style, or one calcuteLevel has not filled,
     * gives {0, 0}.
     */
    public float[] getMaxAndMinLevelByStyle(int style) {
        float[] levels = new float[2];
        float max = 0;
        float min = 0;
        switch (style) {
            case 0:
                max = hourLevel[3];
                min = hourLevel[0];
                break;
            case 1:
                max = dayLevel[3];
                min = dayLevel[0];
                break;
            case 2:
                max = weekLevel[3];
                min = weekLevel[0];
                break;
            case 3:
                max = monthLevel[3];
                min = monthLevel[0];
                break;
        }
        levels[0] = max;
        levels[1] = min;
        return levels;
    }

    /**
     * Takes CO as is, formaldehyde divided by 100, temperature divided by 10, humidity as is, and
     * style 9 only from hour entries; hour entries give averages, others their maxima. Entries
     * isNull reports are still counted, and other styles read 0.
     */
    private float getMaxLevel(List<? extends BaseAvgConcentration> data) {
        // Float.MIN_VALUE is the smallest positive float, so the result never falls below it: an
        // empty list or all-negative readings give a maximum just above zero.
        float max = Float.MIN_VALUE;
        if (data != null) {
            int length = data.size();
            for (int i = 0; i < length; i++) {
                float temp = 0;
                BaseAvgConcentration concentration = data.get(i);
                if (mStyle == 1) {//CO
                    temp = concentration.getAvgCO();
                } else if (mStyle == 2) {//fo
                    temp = concentration.getAvgHCHO() / 100;
                } else if (mStyle == 3) { //tem
                    if (concentration instanceof AvgConcentrationHour) {//小时数据
                        temp = concentration.getAvgTemp() / 10;
                    } else {
                        temp = (float) concentration.getMaxTemp() / 10;
                    }
                } else if (mStyle == 4) { //hum
                    if (concentration instanceof AvgConcentrationHour) {//小时数据
                        temp = concentration.getAvgHumidity();
                    } else {
                        temp = concentration.getMaxHumidity();
                    }
                } else if (mStyle == 9) {
                    if (concentration instanceof AvgConcentrationHour) {
                        temp = concentration.getAvgDistributionBox();
                    }
                }
                if (!(max > temp)) {
                    max = temp;
                }
            }
        }
        return max;
    }

    /**
     * Like getMaxLevel but skips entries isNull reports and uses minima for non-hour temperature
     * and humidity. With no usable entry it returns Float.MAX_VALUE, which keeps calcuteLevel's
     * bottom at 0.
     */
    private float getMinLevel(List<? extends BaseAvgConcentration> data) {
        float min = Float.MAX_VALUE;
        if (data != null) {
            int length = data.size();
            for (int i = 0; i < length; i++) {
                float distance = 0;
                BaseAvgConcentration concentration = data.get(i);
                if (!concentration.isNull()) {
                    if (mStyle == 1) {//CO
                        distance = concentration.getAvgCO();
                    } else if (mStyle == 2) {//fo
                        distance = concentration.getAvgHCHO() / 100;
                    } else if (mStyle == 3) { //tem
                        if (concentration instanceof AvgConcentrationHour) {//小时数据
                            distance = concentration.getAvgTemp() / 10;
                        } else {
                            distance = (float) concentration.getMinTemp() / 10;
                        }
                    } else if (mStyle == 4) { //hum
                        if (concentration instanceof AvgConcentrationHour) {
                            distance = concentration.getAvgHumidity();
                        } else {
                            distance = concentration.getMinHumidity();
                        }
                    } else if (mStyle == 9) {
                        if (concentration instanceof AvgConcentrationHour) {
                            distance = concentration.getAvgDistributionBox();
                        }
                    }
                    if (!(min < distance)) {
                        min = distance;
                    }
                }
            }
        }
        return min;
    }

    /**
     * Bands: below 10, 10 to 17, 18 to 27, 28 to 36 inclusive, above 36; the else branch ensures
     * "--" is always replaced.
     */
    public String getTemLevel(int temavg) {//温度区间等级
        String level = "--";
        if (temavg < 10) {//过冷
            level = mCotenxt.getString(R.string.temp_level1);
        } else if (10 <= temavg && temavg < 18) {//较冷
            level = mCotenxt.getString(R.string.temp_level2);
        } else if (18 <= temavg && temavg < 28) {//适中
            level = mCotenxt.getString(R.string.temp_level3);
        } else if (28 <= temavg && temavg <= 36) {//较热
            level = mCotenxt.getString(R.string.temp_level4);
        } else {//过热
            level = mCotenxt.getString(R.string.temp_level5);
        }
        return level;
    }

    /**
     * Bands: below 20, 20 to 39, 40 to 69, 70 to 80 inclusive, above 80; every input gets a label.
     */
    public String getHumLevel(int humavg) {//湿度区间划分
        String level = "--";
        if (humavg < 20) {//干燥
            level = mCotenxt.getString(R.string.hum_level1);
        } else if (20 <= humavg && humavg < 40) {//较干
            level = mCotenxt.getString(R.string.hum_level2);
        } else if (40 <= humavg && humavg < 70) {//舒适
            level = mCotenxt.getString(R.string.hum_level3);
        } else if (70 <= humavg && humavg <= 80) {//较湿
            level = mCotenxt.getString(R.string.hum_level4);
        } else {//潮湿
            level = mCotenxt.getString(R.string.hum_level5);
        }
        return level;
    }

    /**
     * Lists the stored boundaries from top to bottom as text through
     * CoFormalinUtils.deleteEndZero, so the 0, 8, 16, 24 scale starts from "24.0". An unknown
     * style uses a fresh zero array and yields four entries built from 0.0.
     */
    public List<String> getListLevel(int storageStyle) {
        List<String> levelValues = new ArrayList<>();
        float[] levels = new float[4];
        if (storageStyle == CoFormalinConstant.HOUR) {
            levels = hourLevel;
        } else if (storageStyle == CoFormalinConstant.DAY) {
            levels = dayLevel;
        } else if (storageStyle == CoFormalinConstant.WEEK) {
            levels = weekLevel;
        } else if (storageStyle == CoFormalinConstant.MONTH) {
            levels = monthLevel;
        }
        int length = levels.length;
        for (int start = length - 1; start >= 0; start--) {
            levelValues.add(CoFormalinUtils.deleteEndZero(String.valueOf(levels[start])));
        }
        return levelValues;
    }
}
