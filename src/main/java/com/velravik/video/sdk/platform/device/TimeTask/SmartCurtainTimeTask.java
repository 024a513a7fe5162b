/*
 * Converts curtain timer tasks to and from fixed 6-byte records, and packs lists of them into one
 * byte array. A record holds the trigger time as minutes of the day in bytes 0 and 1, and the
 * enable flag and weekday bits in byte 2. Bytes 3 to 5 hold the track's open or close state, its
 * track number and its state value. handleTimeTasksToDatas encodes each task with
 * parseTimeTaskToByteData and lays the records end to end. handleDatasToTimeTasks cuts an array
 * into records and rebuilds each one through parseByteDataToTimeTask and the nested Builder.
 */
package com.velravik.video.sdk.platform.device.TimeTask;

import com.velravik.video.sdk.platform.device.smartcurtain.CurtainTrack;
import com.velravik.video.sdk.platform.device.superdevice.SupportControlCmd;
import com.velravik.video.sdk.utils.DanaLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SmartCurtainTimeTask extends AbstractTimeTask<SmartCurtainTimeTask> {


    /**
     * Size of one encoded task; both the record parser and the list splitter step through arrays
     * by this amount.
     */
    public static final int BYTE_LENGTH = 6;

    private static final String TAG = "SmartCurtainTimeTask";

    /**
     * Curtain action the timer runs; it must be set before encoding, because
     * parseTimeTaskToByteData reads it without a null check.
     */
    private CurtainTrack curtainTrack;

    protected SmartCurtainTimeTask() {
        super();
    }

    public void setCurtainTrack(CurtainTrack curtainTrack){
        this.curtainTrack = curtainTrack;
    }

    public CurtainTrack getCurtainTrack() {
        return curtainTrack;
    }

    /**
     * Writes the minutes big-endian: 450 (07:30) is 0x01C2, giving byte 0 = 0x01 and byte 1 =
     * 0xC2, and only the low 16 bits survive. A repeating task with a null week list, or any task
     * with no track, throws NullPointerException.
     */
    @Override
    public byte[] parseTimeTaskToByteData() {
        byte[] data = new byte[BYTE_LENGTH];
        int minutesOfDay = getMinutesOfDay();
        List<Week> weekList = getWeekList();
        DanaLog.d(TAG, "parseTimeTaskToByteData: data = "+ Arrays.toString(data));
        data[1] = (byte)(minutesOfDay & 0xff);
        data[0] = (byte)((minutesOfDay >> 8) & 0xff);
        if(isExecuteOnce()){
            // A one-time task stores only the enable bit, so any week list it carries is dropped
            // and decoding yields an empty list.
            data[2] = (byte)(((isEnable()?0x01:0x00)) & 0xff);
        }else {
            // Bit 0 is enable and bits 1 to 7 are Monday to Sunday; an enabled Monday and Friday
            // task gives 0x01 | 0x02 | 0x20 = 0x23.
            data[2] = (byte) (((isEnable() ? 0x01 : 0x00) |
                    ((weekList.contains(Week.MONDAY) ? 0x01 : 0x00) << 1) |
                    ((weekList.contains(Week.TUESDAY) ? 0x01 : 0x00) << 2) |
                    ((weekList.contains(Week.WEDNESDAY) ? 0x01 : 0x00) << 3) |
                    ((weekList.contains(Week.THURSDAY) ? 0x01 : 0x00) << 4) |
                    ((weekList.contains(Week.FRIDAY) ? 0x01 : 0x00) << 5) |
                    ((weekList.contains(Week.SATURDAY) ? 0x01 : 0x00) << 6) |
                    ((weekList.contains(Week.SUNDAY) ? 0x01 : 0x00) << 7)) & 0xff);
        }

        CurtainTrack track = getCurtainTrack();
        // Any state other than OPEN is written as the CLOSE code.
        data[3] = (byte)((track.getTrackState() == CurtainTrack.TrackState.OPEN ? CurtainTrack.TrackState.OPEN.getState() : CurtainTrack.TrackState.CLOSE.getState()) & 0xff);
        data[4] = (byte)(track.getTrackNo() & 0xff);
        data[5] = (byte)(track.getTrackStateValue() & 0xff);
        return data;
    }

    /**
     * Ignores this instance's fields and builds a fresh task; a record of any length other than 6
     * throws IllegalArgumentException.
     */
    @Override
    public SmartCurtainTimeTask parseByteDataToTimeTask(byte[] data) {
        if(data.length != BYTE_LENGTH) throw new IllegalArgumentException("data length is not match");
        DanaLog.d(TAG, "parseByteDataToTimeTask: data = "+ Arrays.toString(data));
        Builder builder = new Builder();
        CurtainTrack track = new CurtainTrack();
        track.setTrackStateValue(data[5] & 0xff);
        track.setTrackNo(data[4] & 0xff);
        // Only a state byte of 1 decodes to OPEN; every other value becomes CLOSE.
        track.setTrackState(((data[3] & 0xff) == 0x01 ? CurtainTrack.TrackState.OPEN : CurtainTrack.TrackState.CLOSE));
        builder.setCurtainTrack(track);
        builder.setEnable(((data[2] & 0x01)) == 0x01);
        List<Week> weekList = new ArrayList<>();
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
        // The 0xff00 mask drops the sign extension of byte 0 and the 0xff mask keeps byte 1
        // unsigned, so 0x01 and 0xC2 rebuild 450.
        int min = ((data[0] << 8) & 0xff00) | (data[1] & 0xff);
        builder.setMinutesOfDay(min);
        // A task counts as one-time exactly when no weekday bit is set, so a repeating task saved
        // with an empty week list comes back as one-time.
        builder.setIsExecuteOnce((weekList.size() == 0));
        builder.setWeekList(weekList);
        return builder.build();
    }

    /**
     * Returns null for null input and an empty list for an empty array; trailing bytes short of a
     * full record are ignored, so 14 bytes yield two tasks.
     */
    @Override
    protected List<SmartCurtainTimeTask> handleDatasToTimeTasks(byte[] datas) {
        if(datas != null) {
            List<SmartCurtainTimeTask> list = new ArrayList<>();
            SmartCurtainTimeTask task;
            int num = datas.length / BYTE_LENGTH;
            byte[] data;
            for (int i = 0; i < num; i++) {
                data = new byte[BYTE_LENGTH];
                for (int j = 0; j < BYTE_LENGTH; j++){
                    data[j] = datas[i*BYTE_LENGTH + j];
                }
                task = parseByteDataToTimeTask(data);
                list.add(task);
            }
            return list;
        }
        return null;
    }

    /**
     * Output length is tasks.size() * 6, with each task's record copied to offset i * 6; null
     * input returns null.
     */
    @Override
    protected byte[] handleTimeTasksToDatas(List<SmartCurtainTimeTask> tasks) {
        if(tasks != null){
            byte[] bs = new byte[tasks.size() * BYTE_LENGTH];
            byte[] data;
            for(int i = 0; i < tasks.size(); i++){
                data = tasks.get(i).parseTimeTaskToByteData();
                System.arraycopy(data,0,bs,i * BYTE_LENGTH, BYTE_LENGTH);
            }
            return bs;
        }
        return null;
    }

    @Override
    public SupportControlCmd getSupportControlCmd() {
        return SupportControlCmd.CONTROL_SMARTCURTAIN_DEFINITE_TIME;
    }

    public static class Builder{
        private int minutesOfDay;
        private List<Week> weekList;
        /**
         * Defaults are one-time and enabled; the week list and the track stay null unless set.
         */
        private boolean isExecuteOnce = true;
        private boolean enable = true;

        private CurtainTrack curtainTrack;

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

        public Builder setCurtainTrack(CurtainTrack track){
            this.curtainTrack = track;
            return this;
        }

        public SmartCurtainTimeTask build(){
            SmartCurtainTimeTask timeTask = new SmartCurtainTimeTask();
            timeTask.setIsExecuteOnce(isExecuteOnce);
            timeTask.setMinutesOfDay(minutesOfDay);
            timeTask.setWeekList(weekList);
            timeTask.setEnable(enable);
            timeTask.setCurtainTrack(curtainTrack);
            return timeTask;
        }

    }
}
