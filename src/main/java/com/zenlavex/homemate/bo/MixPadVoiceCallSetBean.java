/*
 * Holds a device's voice call settings as three separately replaceable parts: which call-page
 * controls are shown and for which devices, whether and after what delay calls are answered
 * automatically, and a do-not-disturb window. Each part is a non-static inner class, so it can
 * only be created through an instance of the outer bean, as the field initialisers do. The outer
 * equals and clone hand off to the matching methods of the three parts. A field added to a part
 * must therefore also go into that part's equals and clone, or the outer comparison and copy will
 * not cover it.
 */
package com.zenlavex.homemate.bo;

import com.zenlavex.homemate.common.debug.log.AppLogger;
import com.zenlavex.homemate.util.StringUtil2;

import java.io.Serializable;
import java.util.Arrays;

public class MixPadVoiceCallSetBean implements Serializable,Cloneable{

    /**
     * Key strings spelled exactly like the three part field names below.
     */
    public static final String PARAM_KEY_VISIBILITY = "visibility";

    public static final String PARAM_KEY_ANSWER = "answer";

    public static final String PARAM_KEY_NOTDISTURBTIME = "notDisturbTime";

    /**
     * Values for the defaultSetting field of Visibility and NotDisturbTime; an int field starts at
     * 0, so a new part reads as DEFAULT_SETTING_YES until a caller sets it.
     */
    public static final int DEFAULT_SETTING_YES = 0;
    public static final int DEFAULT_SETTING_NO = 1;

    /**
     * Each bean starts with its own fresh parts, so the getters return non-null parts until a
     * setter stores null.
     */
    private Visibility visibility = new Visibility();
    private Answer answer = new Answer();
    private NotDisturbTime notDisturbTime = new NotDisturbTime();


    public Visibility getVisibility() {
        return visibility;
    }

    /**
     * Stores the reference as given, so the caller and this bean share one part object and edits
     * through either are seen by both.
     */
    public void setVisibility(Visibility visibility) {
        this.visibility = visibility;
    }

    public Answer getAnswer() {
        return answer;
    }

    public void setAnswer(Answer answer) {
        this.answer = answer;
    }

    public NotDisturbTime getNotDisturbTime() {
        return notDisturbTime;
    }

    public void setNotDisturbTime(NotDisturbTime notDisturbTime) {
        this.notDisturbTime = notDisturbTime;
    }

    @Override
    public boolean equals(Object o) {
        // A null argument is unequal; otherwise the three parts are compared in order and the
        // check stops at the first mismatch.
        if (o == null) {
            return false;
        }
        MixPadVoiceCallSetBean b = (MixPadVoiceCallSetBean) o;
        // Calls equals on this bean's own parts, so it relies on them being non-null.
        return this.visibility.equals(b.visibility) && this.answer.equals(b.answer) && this.notDisturbTime.equals(b.notDisturbTime);
    }

    @Override
    public MixPadVoiceCallSetBean clone() {
        // b stays null only if super.clone throws, which Object.clone does only for classes that
        // don't implement Cloneable, and this one does.
        MixPadVoiceCallSetBean b = null;
        try {
            // super.clone copies field references, so at this point the copy and the original
            // still share the same three part objects.
            b = (MixPadVoiceCallSetBean) super.clone();
            // Replacing each part with its own clone ends that sharing, so editing the copy's
            // answer or do-not-disturb window leaves the original unchanged.
            b.setVisibility(b.getVisibility().clone());
            b.setAnswer(b.getAnswer().clone());
            b.setNotDisturbTime(b.getNotDisturbTime().clone());
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            AppLogger.getInstance().logException(e);
        }
        return b;
    }

    /**
     * 是否显示某些控件
     */
    public class Visibility implements Serializable,Cloneable {
        /**
         * Values for visible; a new Visibility starts at 0, which is OPERATE_VIEW_GONE.
         */
        public static final int OPERATE_VIEW_GONE = 0;//通话被限制
        public static final int OPERATE_VIEW_VISIBLE = 1;//不受限制

        private int visible;//是否显示通话页面某些控件
        /**
         * Null until set, since no initialiser gives it an array.
         */
        private String[] deviceArray;//设备列表
        private int defaultSetting;//是否使用默认设置

        public int getVisible() {
            return visible;
        }

        public void setVisible(int visible) {
            this.visible = visible;
        }

        public String[] getDeviceArray() {
            return deviceArray;
        }

        /**
         * Stores the caller's array itself, so later writes into that array show up here.
         */
        public void setDeviceArray(String[] deviceArray) {
            this.deviceArray = deviceArray;
        }

        public int getDefaultSetting() {
            return defaultSetting;
        }

        public void setDefaultSetting(int defaultSetting) {
            this.defaultSetting = defaultSetting;
        }

        @Override
        public String toString() {
            // The device array is printed under the label uidArray and the fields run together,
            // e.g. Visibility{visible=1uidArray=[a, b]defaultSetting=0.
            return "Visibility{" +
                    "visible=" + visible + ""+
                    "uidArray=" + Arrays.toString(deviceArray) + ""+
                    "defaultSetting=" + defaultSetting ;
        }

        @Override
        public boolean equals(Object o) {
            if (o == null) {
                return false;
            }
            Visibility b = (Visibility)o;
            // Arrays.equals compares the devices element by element in order, so the same devices
            // listed in another order make the parts unequal; two null arrays count as equal.
            return (this.visible == b.visible)&&(this.defaultSetting == b.defaultSetting)&& Arrays.equals(this.deviceArray, b.deviceArray);
        }

        @Override
        public Visibility clone(){
            Visibility b = null;
            try {
                // super.clone copies the deviceArray reference, so the clone shares its array with
                // the original: replacing the array through setDeviceArray on one leaves the other
                // alone, but writing into its elements affects both.
                b = (Visibility) super.clone();
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
                AppLogger.getInstance().logException(e);
            }
            return b;
        }
    }


    /**
     * 是否自动应答
     */
    public class Answer implements Serializable,Cloneable {

        //自动应答
        public static final int NOT_AUTO_ANSWER = 0;//不自动应答
        /**
         * Values for autoAnswer; a new Answer starts at 0, which is NOT_AUTO_ANSWER.
         */
        public static final int AUTO_ANSWER = 1;//自动应答
        /**
         * A new Answer's delayAnswerTime is still 0 until a caller stores this or another value.
         */
        public static final int AUTO_ANSWER_DELAY_TIME = 3;//自动应答延时时间，默认3s

        private int autoAnswer;
        private int delayAnswerTime;//自动应答延时时间(秒)

        public int getAutoAnswer() {
            return autoAnswer;
        }

        public void setAutoAnswer(int autoAnswer) {
            this.autoAnswer = autoAnswer;
        }

        public int getDelayAnswerTime() {
            return delayAnswerTime;
        }

        public void setDelayAnswerTime(int delayAnswerTime) {
            this.delayAnswerTime = delayAnswerTime;
        }

        @Override
        public String toString() {
            return "Answer{" +
                    "autoAnswer=" + autoAnswer+""+
                    "delayAnswerTime=" + delayAnswerTime;
        }

        @Override
        public boolean equals(Object o) {
            if (o == null) {
                return false;
            }
            Answer b = (Answer) o;
            // Both fields are compared directly.
            return (this.autoAnswer == b.autoAnswer) && (this.delayAnswerTime == b.delayAnswerTime);
        }

        @Override
        public Answer clone(){
            Answer b = null;
            try {
                // Both fields are ints, so this field-by-field copy is already fully independent
                // of the original.
                b = (Answer) super.clone();
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
                AppLogger.getInstance().logException(e);
            }
            return b;
        }
    }

    /**
     * 是否开启勿扰功能
     */
    public class NotDisturbTime implements Serializable,Cloneable {

        //勿扰设置
        public static final int NOT_DISTURB_ENABLE = 1;
        /**
         * Values for enabled; a new NotDisturbTime starts at 0, which is NOT_DISTURB_UNAVAILABLE.
         */
        public static final int NOT_DISTURB_UNAVAILABLE = 0;

        private int enabled;//是否开启勿扰功能
        /**
         * Stored as text and not checked by the setters, so any string, including null, can be
         * held here.
         */
        private String startTime;//勿扰开始时间（单位：秒）
        private String endTime;//勿扰结束时间（单位：秒）
        private int defaultSetting;//是否使用默认设置

        public int getEnabled() {
            return enabled;
        }

        public void setEnabled(int enabled) {
            this.enabled = enabled;
        }

        public String getStartTime() {
            return startTime;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public int getDefaultSetting() {
            return defaultSetting;
        }

        public void setDefaultSetting(int defaultSetting) {
            this.defaultSetting = defaultSetting;
        }

        @Override
        public String toString() {
            return "NotDisturbTime{" +
                    "enabled=" + enabled +""+
                    "startTimeSec=" + startTime +""+
                    "endTimeSec=" + endTime +""+
                    "defaultSetting"+defaultSetting ;
        }

        @Override
        public boolean equals(Object o) {
            if (o == null) {
                return false;
            }
            NotDisturbTime b = (NotDisturbTime)o;
            // The int fields are compared with == and the two time strings go through
            // StringUtil2.isEqual.
            return (this.enabled == b.enabled)&& StringUtil2.isEqual(this.startTime, b.startTime)&&StringUtil2.isEqual(this.endTime, b.endTime)&&(this.defaultSetting == b.defaultSetting);
        }

        @Override
        public NotDisturbTime clone(){
            NotDisturbTime b = null;
            try {
                // Strings are immutable, so sharing the start and end times after this shallow
                // copy lets neither object change the other's times.
                b = (NotDisturbTime) super.clone();
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
                AppLogger.getInstance().logException(e);
            }
            return b;
        }
    }
}
