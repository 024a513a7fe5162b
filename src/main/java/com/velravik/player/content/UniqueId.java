/*
 * Gives each playback source a value identity: equals, hashCode and toString all go through key(),
 * a string built from getUniqueId(). The single-string ids share the Text base. The two
 * array-based ids override key() so that it renders their contents. Two ids are equal only when
 * they are of exactly the same class and have the same key, so a DeviceId and a CloudId holding
 * the same text stay distinct.
 */
package com.velravik.player.content;

import java.util.Arrays;

/**
 * 播放器中一路播放的标识：设备、通道、分屏通道矩阵、云录像、SD卡录像或本地录像
 */
public abstract class UniqueId {

    public abstract Object getUniqueId();

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || o.getClass() != getClass()) {
            return false;
        }
        return key().equals(((UniqueId) o).key());
    }

    @Override
    public int hashCode() {
        return key().hashCode();
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "(" + key() + ")";
    }

    /**
     * The default key is String.valueOf of the id, so a null id yields the text "null". The array
     * subclasses override this because an array's own string form is based on identity rather than
     * contents.
     */
    String key() {
        return String.valueOf(getUniqueId());
    }

    private abstract static class Text extends UniqueId {
        private final String id;

        Text(String id) {
            this.id = id;
        }

        @Override
        public Object getUniqueId() {
            return id;
        }
    }

    public static class DeviceId extends Text {
        public DeviceId(String deviceId) {
            super(deviceId);
        }
    }

    public static class CloudId extends Text {
        public CloudId(String cloudId) {
            super(cloudId);
        }
    }

    public static class SdId extends Text {
        public SdId(String sdId) {
            super(sdId);
        }
    }

    public static class LocalRecordId extends Text {
        public LocalRecordId(String localId) {
            super(localId);
        }
    }

    /** 一台多通道设备的若干通道（从1开始） */
    public static class ChannelNumber extends UniqueId {
        private final int[] channels;

        public ChannelNumber(int[] channels) {
            this.channels = channels;
        }

        @Override
        public Object getUniqueId() {
            return channels;
        }

        @Override
        String key() {
            // Example: channels {1, 2} give "[1, 2]", so two separate arrays holding the same
            // channels make equal ids. The array is not copied, so the key follows its contents at
            // the time of the call.
            return Arrays.toString(channels);
        }
    }

    /** 分屏设备的通道矩阵：每行一屏，行内为合在这一屏的通道 */
    public static class MultiChannelNumber extends UniqueId {
        private final int[][] matrix;

        public MultiChannelNumber(int[][] matrix) {
            this.matrix = matrix;
        }

        @Override
        public Object getUniqueId() {
            return matrix;
        }

        @Override
        String key() {
            return Arrays.deepToString(matrix);
        }
    }
}
