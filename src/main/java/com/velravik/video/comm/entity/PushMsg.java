/*
 * Holds one pushed notification as a serializable bean: the reporting device, message type, text,
 * attachment and recording details, timestamps, alarm level, read flag, reporter names, doorbell
 * response and an optional nested share message. Plain getters and setters carry most fields.
 * deviceId and alarmDeviceId are coupled so that the alarm device falls back to the reporting
 * device, setDoorBellAction converts an integer code, and equality is decided by pushId alone.
 */
package com.velravik.video.comm.entity;

import android.text.TextUtils;

import com.velravik.video.comm.constant.AlarmLevel;
import com.velravik.video.comm.constant.DoorbellAction;
import com.velravik.video.comm.constant.PushMsgType;
import com.velravik.video.comm.constant.RecordStoreSite;
import com.velravik.video.sdk.platform.entity.ShareMessage;

import java.io.Serializable;

/**
 * 消息推送模型
 * 
 */
public class PushMsg implements Serializable {
	
	/**
	 * Identity of the notification; equals compares only this field.
	 */
	protected String pushId ; 
	protected int channel; 	          // 通道号
	protected String msgId ; 				// 获取推送内容时消息ID
	protected String deviceId ;			    // 消息发生设备
	/**
	 * Both deviceId and alarmDeviceId setters fall back to deviceId when this would otherwise be
	 * empty.
	 */
	protected String alarmDeviceId ;		// 消息对应设备（实际对应设备）
	protected PushMsgType msgType ;		    // 消息类型
	protected int pushStyle ; 
	protected String msgTitle ;			    // 消息简介	
	protected String msgBody ;			    // 消息内容
	protected boolean hasAttachment ;		// 是否有附件：可以是图片、音频、视频等
	protected String attType ;			    // 附件类型
	protected String attPath ;			    // 附件路径
	protected boolean hasRecord ;			// 是否有录像
	protected long recordStartTime ;		// 录像起始时间
	protected long recordTimeLen ;			// 录像时长
	protected RecordStoreSite recordSite ;	// 录像存储位置
	protected String recordPath ;			// 录像文件路径
	protected long createTime ;				// 消息生成时间戳
	protected long alarmTime ;				// 告警发送时间戳
	protected AlarmLevel alarmLevel ;		// 告警等级
	protected boolean isRead ;				// 是否已阅读
	protected String reporterName ;			// 通知账号本名
	protected String reporterLikeName ; 	// 通知账号昵称
	protected String reporterRemark ; 	    // 通知账号别名
	/**
	 * Null until setDoorBellAction receives a recognised code.
	 */
	protected DoorbellAction bellAction ; 	// 门铃响应协议
	/**
	 * Exposed through getPushShareMsg and setPushShareMsg rather than through accessors named
	 * after the field.
	 */
	protected PushMsgShareSub jsonMsg;      // 消息推送中的分享消息
	
	

	public int getPushStyle() {
		return pushStyle;
	}

	public void setPushStyle(int style) {
		this.pushStyle = style;
	}

	public PushMsgShareSub getPushShareMsg() {
		return jsonMsg;
	}

	public void setPushShareMsg(PushMsgShareSub data) {
		this.jsonMsg = data;
	}
	
	/**
	 * Share message carried inside a push: message id, numeric type, creation time as text,
	 * receiver id and the ShareMessage body. As a non-static inner class, each instance is created
	 * through an enclosing PushMsg, and serializing it also serializes that PushMsg.
	 */
	public class PushMsgShareSub implements Serializable{
		 private static final long serialVersionUID = 1L;
		 String  msg_id;
		 int   msg_type;
		 String  create_time;
		 String receiver_id;
		 ShareMessage shareMsgEntity;
		
		public String getMsg_id() {
			return msg_id;
		}
		public void setMsg_id(String msg_id) {
			this.msg_id = msg_id;
		}
		public int getMsg_type() {
			return msg_type;
		}
		public void setMsg_type(int msg_type) {
			this.msg_type = msg_type;
		}
		public String getCreate_time() {
			return create_time;
		}
		public void setCreate_time(String create_time) {
			this.create_time = create_time;
		}
		public String getReceiver_id() {
			return receiver_id;
		}
		public void setReceiver_id(String receiver_id) {
			this.receiver_id = receiver_id;
		}
		public ShareMessage getShareMsgEntity() {
			return shareMsgEntity;
		}
		public void setShareMsgEntity(ShareMessage shareMsgEntity) {
			this.shareMsgEntity = shareMsgEntity;
		}
		 
		
	}

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId( String msgId ) {
        this.msgId = msgId;
    }

    public String getPushId() {
        return pushId;
    }

    public void setPushId(String pushId) {
        this.pushId = pushId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    /**
     * Sets the reporting device and, if no alarm device has been given yet, uses it as the alarm
     * device too.
     */
    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
        // Only fills an empty alarmDeviceId, so an explicit one set earlier survives:
        // setAlarmDeviceId("B") then setDeviceId("A") keeps B, while setDeviceId("A") alone gives
        // A for both.
        if(TextUtils.isEmpty( alarmDeviceId )){
            alarmDeviceId = deviceId ;
        }
    }

    public int getChannel() {
          return channel;
      }

    public void setChannel(int channle) {
          this.channel = channle;
      }


    
    public String getAlarmDeviceId() {
        return alarmDeviceId;
    }

    /**
     * Order matters: a null or zero-length value copies the current deviceId, which is still null
     * if setDeviceId has not run yet, and a later setDeviceId then fills it in.
     */
    public void setAlarmDeviceId( String alarmDeviceId ) {
        this.alarmDeviceId = alarmDeviceId ;
        if( TextUtils.isEmpty( alarmDeviceId ) ){
            this.alarmDeviceId = deviceId ;
        }
    }

    public PushMsgType getMsgType() {
        return msgType;
    }

    public void setMsgType(PushMsgType msgType) {
        this.msgType = msgType;
    }

    public String getMsgTitle() {
        return msgTitle;
    }

    public void setMsgTitle(String msgTitle) {
        this.msgTitle = msgTitle;
    }

    public String getMsgBody() {
        return msgBody;
    }

    public void setMsgBody(String msgBody) {
        this.msgBody = msgBody;
    }

    public boolean isHasAttachment() {
        return hasAttachment;
    }

    public void setHasAttachment(boolean hasAttachment) {
        this.hasAttachment = hasAttachment;
    }

    public String getAttType() {
        return attType;
    }

    public void setAttType(String attType) {
        this.attType = attType;
    }

    public String getAttPath() {
        return attPath;
    }

    public void setAttPath(String attPath) {
        this.attPath = attPath;
    }

    public boolean isHasRecord() {
        return hasRecord;
    }

    public void setHasRecord(boolean hasRecord) {
        this.hasRecord = hasRecord;
    }

    public long getRecordStartTime() {
        return recordStartTime;
    }

    public void setRecordStartTime(long recordStartTime) {
        this.recordStartTime = recordStartTime;
    }

    public long getRecordTimeLen() {
        return recordTimeLen;
    }

    public void setRecordTimeLen(long recordTimeLen) {
        this.recordTimeLen = recordTimeLen;
    }

    public RecordStoreSite getRecordSite() {
        return recordSite;
    }

    public void setRecordSite(RecordStoreSite recordSite) {
        this.recordSite = recordSite;
    }

    public String getRecordPath() {
        return recordPath;
    }

    public void setRecordPath(String recordPath) {
        this.recordPath = recordPath;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getAlarmTime() {
        return alarmTime;
    }

    public void setAlarmTime(long alarmTime) {
        this.alarmTime = alarmTime;
    }

    public AlarmLevel getAlarmLevel() {
        return alarmLevel;
    }

    public void setAlarmLevel(AlarmLevel alarmLevel) {
        this.alarmLevel = alarmLevel;
    }

    public boolean isRead() {
        return isRead;
    }

    public void setRead(boolean isRead) {
        this.isRead = isRead;
    }

    public String getReporterAccName() {
        return reporterName;
    }

    public void setReporterAcc( String accName ) {
        this.reporterName = accName ;
    }


    /**
     * 通知端账号昵称
     */
    public String getReporterAccLikeName() {
        return reporterLikeName;
    }
    public void setReporterAccLikeName( String accLikeName ) {
        this.reporterLikeName = accLikeName ;
    }

    /**
     * 通知端账号别名
     */
    public String getReporterAccRemark() {
        return reporterRemark;
    }

    public void setReporterAccRemark(String accRemark) {
        this.reporterRemark = accRemark ;
    }

    /**
     * 门铃事件响应协议
     */
    public DoorbellAction getDoorBellAction() {
        return bellAction;
    }
    /**
     * Converts an integer code to a DoorbellAction; -1 leaves the current value untouched.
     */
    public void setDoorBellAction( int state ) {
        if( state != -1 ){
            // Any other unmatched code, such as 5, sets the action to null through
            // getDoorbellAction.
            this.bellAction = DoorbellAction.getDoorbellAction(state);
        }
    }

    /**
     * Two messages are equal when the other's pushId is non-null and equal to this one's, and
     * every other field is ignored. A message with a null pushId is therefore equal only to
     * itself.
     */
    @Override
    public boolean equals( Object o ) {
        if( o == null )
            return false ;
        if( o == this)
            return true ;
        
        if( o instanceof PushMsg ){
            PushMsg pushMsg = (PushMsg)o ;
            // Calls equals on the other message's id, so a null pushId on this side yields false
            // instead of throwing.
            if( pushMsg.getPushId() != null && pushMsg.getPushId().equals(pushId) ){
                return true ;
            }
        }
        
        return false ;
    }


}
