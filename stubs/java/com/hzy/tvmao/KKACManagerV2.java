// Stand-in for the Kookong IR SDK's air conditioner engine (com.hzy.tvmao.KKACManagerV2, not
// served by Maven Central). It keeps the state of one air conditioner remote (power, mode,
// temperature, wind speed, up-down wind), reads and writes it as a string and builds the IR
// pattern (comma separated pulse lengths, NEC style) that sends the whole state.
package com.hzy.tvmao;

import com.hzy.tvmao.ir.ac.ACStateV2;
import com.seldeno.app.data.IrData;

import java.util.HashMap;
import java.util.List;

public class KKACManagerV2 {
    static final int EXT_CODE = 1;
    static final int EXT_MIN_TEMP = 2;
    static final int EXT_MAX_TEMP = 3;

    private int mRid;
    private int mCode;
    private int mMinTemp = 16;
    private int mMaxTemp = 30;
    private ACStateV2 mState = new ACStateV2();

    public void initIRData(int rid, HashMap<Integer, String> exts, List<IrData.IrKey> keys) {
        mRid = rid;
        mCode = rid & 0xff;
        if (exts != null) {
            mCode = parse(exts.get(EXT_CODE), mCode);
            mMinTemp = parse(exts.get(EXT_MIN_TEMP), mMinTemp);
            mMaxTemp = parse(exts.get(EXT_MAX_TEMP), mMaxTemp);
        }
        mState = new ACStateV2();
        mState.temp = Math.max(mMinTemp, Math.min(mMaxTemp, mState.temp));
    }

    private static int parse(String value, int def) {
        try {
            return value == null ? def : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** Restores a state written by getACStateV2InString(); a bad string leaves the state as it is. */
    public void setACStateV2FromString(String state) {
        if (state == null) {
            return;
        }
        String[] parts = state.split(",");
        if (parts.length != 5) {
            return;
        }
        try {
            ACStateV2 s = new ACStateV2();
            s.powerState = Integer.parseInt(parts[0].trim());
            s.modelType = Integer.parseInt(parts[1].trim());
            s.temp = Integer.parseInt(parts[2].trim());
            s.windSpeed = Integer.parseInt(parts[3].trim());
            s.udDirect = Integer.parseInt(parts[4].trim());
            mState = s;
        } catch (NumberFormatException ignored) {
        }
    }

    public String getACStateV2InString() {
        return mState.powerState + "," + mState.modelType + "," + mState.temp + "," + mState.windSpeed + "," + mState.udDirect;
    }

    public void changePowerState() {
        mState.powerState = mState.powerState == 0 ? 1 : 0;
    }

    public void changeACModel() {
        mState.modelType = (mState.modelType + 1) % 5;
    }

    public void changeWindSpeed() {
        if (isWindSpeedCanControl()) {
            mState.windSpeed = (mState.windSpeed + 1) % 4;
        }
    }

    public void changeUDWindDirect(ACStateV2.UDWindDirectKey key) {
        if (key == ACStateV2.UDWindDirectKey.UDDIRECT_KEY_SWING) {
            mState.udDirect = mState.udDirect == 0 ? 1 : 0;
        } else {
            mState.udDirect = 1;
        }
    }

    public int getCurModelType() {
        return mState.modelType;
    }

    public int getCurTemp() {
        return mState.temp;
    }

    public int getCurUDDirect() {
        return mState.udDirect;
    }

    public ACStateV2.UDWindDirectType getCurUDDirectType() {
        return ACStateV2.UDWindDirectType.UDDIRECT_FULL;
    }

    public int getCurWindSpeed() {
        return mState.windSpeed;
    }

    public int getMaxTemp() {
        return mMaxTemp;
    }

    public int getMinTemp() {
        return mMinTemp;
    }

    /** 0 = on, 1 = off. */
    public int getPowerState() {
        return mState.powerState;
    }

    /** Temperature can be set in cool, heat and dry, not in auto or fan mode. */
    public boolean isTempCanControl() {
        return mState.modelType == 0 || mState.modelType == 1 || mState.modelType == 4;
    }

    /** Wind speed is fixed in dry mode. */
    public boolean isWindSpeedCanControl() {
        return mState.modelType != 4;
    }

    public void setTargetTemp(int temp) {
        if (isTempCanControl()) {
            mState.temp = Math.max(mMinTemp, Math.min(mMaxTemp, temp));
        }
    }

    public String getACIRPattern() {
        int data = (mState.powerState == 0 ? 0x80 : 0) | (mState.modelType << 4) | (mState.windSpeed << 2) | mState.udDirect;
        return necPulse(mCode, ((mState.temp - mMinTemp) << 8 | data) & 0xffff);
    }

    /** NEC-style frame: 9000/4500 lead, 16 address bits, 16 data bits, stop pulse. */
    static String necPulse(int address, int data) {
        StringBuilder sb = new StringBuilder("9000,4500");
        long frame = ((long) (address & 0xffff) << 16) | (data & 0xffff);
        for (int i = 31; i >= 0; i--) {
            sb.append(",560,").append(((frame >> i) & 1) == 1 ? 1690 : 560);
        }
        sb.append(",560");
        return sb.toString();
    }
}
