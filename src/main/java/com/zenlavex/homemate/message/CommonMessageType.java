/*
 * Lists the six message categories, each with a display-name resource, an index passed to the DAO
 * and the server, and a selected flag. The indexes match declaration order, 0 to 5, and the
 * fragment treats index 0 as the all-messages case. The setters change the shared enum constant
 * itself, so any change is seen everywhere that type is used for the rest of the process.
 */
package com.zenlavex.homemate.message;

import com.zenlavex.homemate.R;

public enum CommonMessageType {
       /**
     * 全部消息
     */
    MESSAGE_ALL(R.string.message_type_all,0,true),
           /**
            * 警报消息
            */
           MESSAGE_ALARM(R.string.message_type_alarm,1,false),
           /**
            * 系统消息
            */
           MESSAGE_SYSTEM(R.string.message_type_system,2,false),
           /**
            * 电量消息
            */
           MESSAGE_LOW_POWER(R.string.message_type_low_power,3,false),
           /**
            * 设备状态改变的消息
            */
           MESSAGE_DEVICE_STATE(R.string.message_type_device_state,4,false),
           /**
            * 定时提醒消息
            */
           MESSAGE_TIMING_REMIND(R.string.message_type_timing_remind,5,false);

           /**
            *  消息类型名字
            */
           private int messageTypeNameResId;
           /**
            * 消息类型索引
            */
          private int messageTypeIndex;
           /**
            * 是否被选中
            */
          private boolean isMessageTypeSelect;

        /**
         * Runs once per constant when the enum class loads; later changes happen only through the
         * setters.
         */
        CommonMessageType(int messageTypeNameResId, int messageTypeIndex, boolean isMessageTypeSelect) {
        this.messageTypeNameResId = messageTypeNameResId;
        this.messageTypeIndex = messageTypeIndex;
        this.isMessageTypeSelect = isMessageTypeSelect;
        }

        public int getMessageTypeNameResId() {
        return messageTypeNameResId;
        }

        public void setMessageTypeNameResId(int messageTypeNameResId) {
        this.messageTypeNameResId = messageTypeNameResId;
       }

        public int getMessageTypeIndex() {
        return messageTypeIndex;
        }

        public void setMessageTypeIndex(int messageTypeIndex) {
        this.messageTypeIndex = messageTypeIndex;
        }

        /**
         * Read by CommonMessageTypeAdapter to choose between the selected and normal row styles.
         */
        public boolean isMessageTypeSelect() {
        return isMessageTypeSelect;
         }

       public void setMessageTypeSelect(boolean messageTypeSelect) {
       isMessageTypeSelect = messageTypeSelect;
    }
}
