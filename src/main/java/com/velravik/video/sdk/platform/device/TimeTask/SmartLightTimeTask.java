/*
 * Converts smart light timer tasks to and from fixed 8-byte records, and packs lists of them into
 * one byte array. A record carries the trigger time as minutes of the day in bytes 0 and 1, and
 * the enable flag and weekday bits in byte 2. Bytes 3 to 7 hold the switch state, the brightness,
 * and the red, green and blue values. handleTimeTasksToDatas encodes each task with
 * parseTimeTaskToByteData and joins the records. handleDatasToTimeTasks splits an array into
 * records and rebuilds each one through parseByteDataToTimeTask and the nested Builder.
 */
package com.velravik.video.sdk.platform.device.TimeTask;

import com.velravik.video.sdk.platform.device.superdevice.SupportControlCmd;
import com.velravik.video.sdk.platform.device.superdevice.constant.Switch;
import com.velravik.video.sdk.utils.DanaLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SmartLightTimeTask extends AbstractTimeTask<SmartLightTimeTask> {


    /**
     * Size of one encoded light task; list packing and splitting step through arrays in units of
     * this.
     */
    public static final int BYTE_LENGTH = 8;

    private static final String TAG = SmartLightTimeTask.class.getSimpleName();

    /**
     * Brightness and the colour channels are kept as given but encoded as one unsigned byte each,
     * so only 0 to 255 round-trips; 300 would be written as 44.
     */
    private int brightness = 0;

    /**
     * Must be non-null when encoding, because its state code is read into byte 3.
     */
    private Switch mSwitch;

    private int r = 0;
    private int g = 0;
    private int b = 0;


    protected SmartLightTimeTask() {
        super();
    }

    public void setRGBColor(int r, int g, int b){
        this.r = r;
        this.g = g;
        this.b = b;
    }

    /**
     * Fills the caller's array at indexes 0, 1 and 2 rather than returning a new one; an array
     * shorter than 3 throws IllegalArgumentException.
     */
    public void getRGBColor(int[] colors){
        if(colors.length < 3) throw new IllegalArgumentException("colors length is too small");
        colors[0] = r;
        colors[1] = g;
        colors[2] = b;
    }

    public void setBrightness(int brightness) {
        this.brightness = brightness;
    }

    public int getBrightness() {
        return brightness;
    }

    public void setSwitch(Switch mSwitch) {
        this.mSwitch = mSwitch;
    }

    public Switch getSwitch() {
        return mSwitch;
    }

    /**
     * Time bytes are big-endian: 1290 minutes (21:30) is 0x050A, so byte 0 = 0x05 and byte 1 =
     * 0x0A. A repeating task with a null week list, or a task with no switch, throws
     * NullPointerException.
     */
    @Override
    public byte[] parseTimeTaskToByteData() {
        byte[] data = new byte[BYTE_LENGTH];
        int minutesOfDay = getMinutesOfDay();
        List<Week> weekList = getWeekList();
        data[1] = (byte)(minutesOfDay & 0xff);
        data[0] = (byte)((minutesOfDay >> 8) & 0xff);
        DanaLog.d(TAG, "handleTimeTasksToDatas: parseTimeTaskToByteData: data[0] and data[1]");
        if(isExecuteOnce()){
            // One-time tasks keep only the enable bit, so their week list is not stored.
            data[2] = (byte)(((isEnable()?0x01:0x00)) & 0xff);
        }else {
            // Bit 0 is enable and bits 1 to 7 are Monday to Sunday; an enabled Saturday and Sunday
            // task gives 0x01 | 0x40 | 0x80 = 0xC1.
            data[2] = (byte) (((isEnable() ? 0x01 : 0x00) |
                    ((weekList.contains(Week.MONDAY) ? 0x01 : 0x00) << 1) |
                    ((weekList.contains(Week.TUESDAY) ? 0x01 : 0x00) << 2) |
                    ((weekList.contains(Week.WEDNESDAY) ? 0x01 : 0x00) << 3) |
                    ((weekList.contains(Week.THURSDAY) ? 0x01 : 0x00) << 4) |
                    ((weekList.contains(Week.FRIDAY) ? 0x01 : 0x00) << 5) |
                    ((weekList.contains(Week.SATURDAY) ? 0x01 : 0x00) << 6) |
                    ((weekList.contains(Week.SUNDAY) ? 0x01 : 0x00) << 7)) & 0xff);
        }
        DanaLog.d(TAG, "handleTimeTasksToDatas: parseTimeTaskToByteData: data[2]");
        data[3] = (byte)(getSwitch().getState() & 0xff);
        DanaLog.d(TAG, "handleTimeTasksToDatas: parseTimeTaskToByteData: data[3]");
        data[4] = (byte)(getBrightness()& 0xff);
        DanaLog.d(TAG, "handleTimeTasksToDatas: parseTimeTaskToByteData: data[4]");
        int[] colors = new int[3];
        // Colours are read back through the array getter, so bytes 5 to 7 are red, green and blue
        // in that order.
        getRGBColor(colors);
        data[5] = (byte)(colors[0] & 0xff);
        data[6] = (byte)(colors[1] & 0xff);
        data[7] = (byte)(colors[2] & 0xff);
        DanaLog.d(TAG, "handleTimeTasksToDatas: parseTimeTaskToByteData: data[5] , data[6] and data[7]");
        return data;
    }

    /**
     * Builds a new task from the record without using this instance's fields; any length other
     * than 8 throws IllegalArgumentException.
     */
    @Override
    public SmartLightTimeTask parseByteDataToTimeTask(byte[] data) {
        if(data.length != BYTE_LENGTH) throw new IllegalArgumentException("data length is not match");
        Builder builder = new Builder();
        // Each byte is masked with 0xff so values above 127 come back positive; byte 0xC8 gives
        // 200 rather than -56.
        builder.setRGBColor((data[5] & 0xff),(data[6] & 0xff),(data[7] & 0xff));
        builder.setBrightness((data[4] & 0xff));
        builder.setSwitch(Switch.getSwitch((data[3] & 0xff)));
        builder.setEnable(((data[2] & 0x01)) == 0x01);
        List<Week> weekList = new ArrayList<>();
        // After each shift, & 0x01 isolates a single weekday bit even when the signed byte is
        // negative and its sign was extended.
        if(((data[2]>>1) & 0x01) == 0x01) {
            weekList.add(Week.MONDAY);
        }
        if(((data[2]>>2) & 0x01) == 0x01){
            weekList.add(Week.TUESDAY);
        }
        if(((data[2]>>3) & 0x01) == 0x01){
            weekList.add(Week.WEDNESDAY);
        }
        if(((data[2]>>4) & 0x01) == 0x01){
            weekList.add(Week.THURSDAY);
        }
        if(((data[2]>>5) & 0x01) == 0x01){
            weekList.add(Week.FRIDAY);
        }
        if(((data[2]>>6) & 0x01) == 0x01){
            weekList.add(Week.SATURDAY);
        }
        if(((data[2]>>7) & 0x01) == 0x01){
            weekList.add(Week.SUNDAY);
        }
        // The 0xff00 mask removes sign extension from byte 0, so 0x05 and 0x0A give back 1290.
        int min = ((data[0] << 8) & 0xff00) | (data[1] & 0xff);
        builder.setMinutesOfDay(min);
        // No weekday bits means one-time, so a repeating task with an empty week list decodes as
        // one-time.
        builder.setIsExecuteOnce((weekList.size() == 0));
        builder.setWeekList(weekList);

        return builder.build();
    }

    /**
     * Null input gives null and an empty array gives an empty list; each 8-byte slice is copied
     * out and parsed, and a remainder shorter than 8 bytes is ignored.
     */
    @Override
    protected List<SmartLightTimeTask> handleDatasToTimeTasks(byte[] datas) {
        if(datas != null) {
            List<SmartLightTimeTask> list = new ArrayList<>();
            SmartLightTimeTask task;
            int num = datas.length / BYTE_LENGTH;
            DanaLog.d(TAG, "handleDatasToTimeTasks: tasks num = " + num);
            byte[] data;
            for (int i = 0; i < num; i++) {
                data = new byte[BYTE_LENGTH];
                for(int j = 0; j < BYTE_LENGTH; j++){
                    data[j] = datas[i*BYTE_LENGTH + j];
                }
                DanaLog.d(TAG, "handleDatasToTimeTasks: tasks i = " + i + "; data = "+ Arrays.toString(data));
                task = parseByteDataToTimeTask(data);
                list.add(task);
                DanaLog.d(TAG, "handleDatasToTimeTasks: tasks add data");
            }
            return list;
        }
        return null;
    }

    /**
     * Allocates tasks.size() * 8 bytes and copies each task's record to offset i * 8; null input
     * returns null.
     */
    @Override
    protected byte[] handleTimeTasksToDatas(List<SmartLightTimeTask> tasks) {
        if(tasks != null){
            DanaLog.d(TAG, "handleTimeTasksToDatas: tasks != null");
            byte[] bs = new byte[tasks.size() * BYTE_LENGTH];
            byte[] data;
            for(int i = 0; i < tasks.size(); i++){
                DanaLog.d(TAG, "handleTimeTasksToDatas: tasks i = "+ i);
                data = tasks.get(i).parseTimeTaskToByteData();
                DanaLog.d(TAG, "handleTimeTasksToDatas: parseToByteData");
                System.arraycopy(data, 0, bs, i * BYTE_LENGTH, BYTE_LENGTH);
                DanaLog.d(TAG, "handleTimeTasksToDatas: arrayCopy");
            }
            return bs;
        }
        return null;
    }

    @Override
    public SupportControlCmd getSupportControlCmd() {
        return SupportControlCmd.CONTROL_SMART_LIGHT_DEFINITE_TIME;
    }

    public static class Builder{
        private int minutesOfDay;
        private List<Week> weekList;
        /**
         * Defaults are one-time, enabled, and brightness and colour 0; the week list and switch
         * stay null unless set, and without a switch the built task fails to encode.
         */
        private boolean isExecuteOnce = true;
        private boolean enable = true;

        private int brightness = 0;
        private Switch mSwitch;
        private int r = 0;
        private int g = 0;
        private int b = 0;

        public Builder setWeekList(List<Week> list){
            this.weekList = list;
            return this;
        }

        public Builder setMinutesOfDay(int min){
            this.minutesOfDay = min;
            return this;
        }

        public Builder setIsExecuteOnce(boolean flag){
            this.isExecuteOnce = flag;
            return this;
        }

        public Builder setEnable(boolean enable) {
            this.enable = enable;
            return this;
        }

        public Builder setBrightness(int brightness){
            this.brightness = brightness;
            return this;
        }

        public Builder setRGBColor(int r, int g, int b){
            this.r = r;
            this.g = g;
            this.b = b;
            return this;
        }

        public Builder setSwitch(Switch mSwitch) {
            this.mSwitch = mSwitch;
            return this;
        }

        public SmartLightTimeTask build(){
            SmartLightTimeTask timeTask = new SmartLightTimeTask();
            timeTask.setIsExecuteOnce(isExecuteOnce);
            timeTask.setMinutesOfDay(minutesOfDay);
            timeTask.setWeekList(weekList);
            timeTask.setEnable(enable);
            timeTask.setRGBColor(r,g,b);
            timeTask.setSwitch(mSwitch);
            timeTask.setBrightness(brightness);
            return timeTask;
        }

    }
}
