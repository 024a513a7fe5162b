/*
 * Holds one curtain track's number, working state and percentage value, and maps the integer state
 * codes 1, 2 and 3 to and from the TrackState enum. The result classes fill these objects from
 * flat integer lists, and SmartCurtain sends the enum's code when it controls a track.
 */
package com.velravik.video.sdk.platform.device.smartcurtain;

public class CurtainTrack{
	/**
 * 	窗帘轨道信息
 */

    private int trackNo;//窗帘轨道号
    private TrackState trackState;//轨道工作状态
    private int trackStateValue;//当前轨道状态的值，百分比，如取值1，且当前轨道状态为开合中，
                                // 则表示轨道打开到1%，或是窗帘已关闭1%;
                                // 或是当前轨道状态为停止，
                                // 则表示轨道已运行到1%
    
    public CurtainTrack(){
    	
    }
    
    public void setTrackNo(int trackNo){
    	this.trackNo = trackNo;
    }
    
    public int getTrackNo(){
    	return trackNo;
    }
    
    public void setTrackStateValue(int trackStateValue){
    	this.trackStateValue = trackStateValue;
    }
    
    public int getTrackStateValue(){
    	return trackStateValue;
    }
    
    public void setTrackState(TrackState trackState){
    	this.trackState = trackState;
    }
    
    public TrackState getTrackState(){
    	return trackState;
    }

    /**
 	*	轨道工作状态
 	*/
    public enum TrackState {

    	OPEN(1),//开合中
    	CLOSE(2),//关闭
    	STOP(3);  //停止
    	
    	private int state;

        TrackState(int state) {
            this.state = state;
        }

        public int getState() {
        	return state;
        }

        /**
         * Compares the code with the three constants in order. Any other value, such as 0 or 4,
         * returns null rather than throwing, so a track decoded from device data can end up with a
         * null state.
         */
        public static TrackState getTrackState(int state) {
            if (OPEN.state == state) {
                return OPEN;
            } else if (CLOSE.state == state) {
                return CLOSE;
            } else if(STOP.state == state){
                return STOP;
            } else{
                return null;
            }
        }

    }
    
}
