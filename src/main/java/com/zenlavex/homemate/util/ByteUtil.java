/*
 * Packs and unpacks air-conditioner panel state held in the ints value1 and value2. value1 holds
 * the mode in bits 0-2, on/off in bit 3 and a wind code in bits 4-6. value2 holds the current
 * temperature in bits 8-15, a lock flag in bit 7, flags in bits 6 and 5, and a set-temperature
 * index in bits 0-4. Each getter shifts and masks one field, and each setter rewrites only that
 * field's bits, using do0 and do1 to clear or set one bit counted from 1.
 */
package com.zenlavex.homemate.util;

public class ByteUtil {
	//-------------------空调-------------------------------

	/**
	 * 设置空调-值4
	 *
	 * @return
	 */
	public static int setValue4(int value4) {
		// Returns its argument unchanged, as does setValue3.
		return value4;
	}

	public static int setValue3(int value3) {
		return value3;
	}

	//位从1开始计数，清除指定位
	public static int do0(int source, int clearbit) {
		int b = 1;
		// The mask is the single target bit XORed with Integer.MAX_VALUE. Example: do0(0b1011, 2)
		// clears the 0b10 bit and returns 0b1001.
		int snum = (b << (clearbit - 1)) ^ (Integer.MAX_VALUE);
		return source & snum;
	}

	//位从1开始计数，置位指定位
	public static int do1(int source, int setbit) {
		int b = 1;
		// Example: do1(0b1001, 2) ORs in 0b10 and returns 0b1011.
		int snum = (b << (setbit - 1));
		return source | snum;
	}

	public void formValue4getInfo(int value4) {
	}

	public static void formValue3getInfo(int value3) {

	}

	/**
	 * 从value2中获取信息
	 *
	 * @param value2
	 * @return {当前温度, 位7, 位6, 位5, 设定温度}
	 */
	public static int[] formValue2getInfos(int value2) {
		int[] value2ByteInfos = new int[5];
		int current_Temperature;
		// Takes 8 bits after shifting by 8. Example: 0x1A95 gives current temperature 26, bit 7
		// set, bits 6 and 5 clear and a set temperature of 21.
		current_Temperature = (value2 >> 8) & 0b011111111;
		//位7
		int b7 = (value2 >> 7) & 1;
		//位6
		int b6 = (value2 >> 6) & 1;
		//位5
		int b5 = (value2 >> 5) & 1;
		int lastSetTemperature = value2 & 0b011111;//低5位
		value2ByteInfos[0] = current_Temperature;
		value2ByteInfos[1] = b7;
		value2ByteInfos[2] = b6;
		value2ByteInfos[3] = b5;
		value2ByteInfos[4] = lastSetTemperature;
		return value2ByteInfos;
	}


	/**
	 * 从value2 中提取当前温度
	 *
	 * @param value2
	 * @return
	 */
	public static int formValue2getTemperature(int value2) {
		int current_Temperature;
		current_Temperature = (value2 >> 8) & 0b011111111;
		return current_Temperature;
	}

	/**
	 * 从value2 中提取设定温度
	 *
	 * @param value2
	 * @return
	 */
	public static int formValue2getSetTemperature(int value2) {
		int lastSetTemperature = value2 & 0b011111;
		// Indexes of 22 and above lie outside the 0-21 range that setTemperatureToValue2 writes,
		// and are returned as 0.
		if (lastSetTemperature >= 22) {
			lastSetTemperature = 0;
		}

		return lastSetTemperature;
	}

	/**
	 * 将温度设置写入value2的低5位
	 *
	 * @param value2
	 * @param temperature Ac温度设置范围
	 * @return
	 */
	public static int setTemperatureToValue2(int value2, int temperature) {
		// Each case writes temperature in binary into 1-based bits 1-5 and leaves all higher bits
		// as they were; values outside 0-21 leave value2 unchanged. Example: 13 sets bits 1, 3 and
		// 4 and clears bits 2 and 5, so the low field reads 01101, which is 13.
		switch (temperature) {
			case 0:
				value2 = do0(do0(do0(do0(do0(value2, 5), 4), 3), 2), 1);
				break;
			case 1:
				value2 = do1(do0(do0(do0(do0(value2, 5), 4), 3), 2), 1);
				break;
			case 2:
				value2 = do0(do1(do0(do0(do0(value2, 5), 4), 3), 2), 1);
				break;
			case 3:
				value2 = do1(do1(do0(do0(do0(value2, 5), 4), 3), 2), 1);
				break;
			case 4:
				value2 = do0(do0(do1(do0(do0(value2, 5), 4), 3), 2), 1);
				break;
			case 5:
				value2 = do1(do0(do1(do0(do0(value2, 5), 4), 3), 2), 1);
				break;
			case 6:
				value2 = do0(do1(do1(do0(do0(value2, 5), 4), 3), 2), 1);
				break;
			case 7:
				value2 = do1(do1(do1(do0(do0(value2, 5), 4), 3), 2), 1);
				break;
			case 8:
				value2 = do0(do0(do0(do1(do0(value2, 5), 4), 3), 2), 1);
				break;
			case 9:
				value2 = do1(do0(do0(do1(do0(value2, 5), 4), 3), 2), 1);
				break;
			case 10:
				value2 = do0(do1(do0(do1(do0(value2, 5), 4), 3), 2), 1);
				break;
			case 11:
				value2 = do1(do1(do0(do1(do0(value2, 5), 4), 3), 2), 1);
				break;
			case 12:
				value2 = do0(do0(do1(do1(do0(value2, 5), 4), 3), 2), 1);
				break;
			case 13:
				value2 = do1(do0(do1(do1(do0(value2, 5), 4), 3), 2), 1);
				break;
			case 14:
				value2 = do0(do1(do1(do1(do0(value2, 5), 4), 3), 2), 1);
				break;
			case 15:
				value2 = do1(do1(do1(do1(do0(value2, 5), 4), 3), 2), 1);
				break;
			case 16:
				value2 = do0(do0(do0(do0(do1(value2, 5), 4), 3), 2), 1);
				break;
			case 17:
				value2 = do1(do0(do0(do0(do1(value2, 5), 4), 3), 2), 1);
				break;
			case 18:
				value2 = do0(do1(do0(do0(do1(value2, 5), 4), 3), 2), 1);
				break;
			case 19:
				value2 = do1(do1(do0(do0(do1(value2, 5), 4), 3), 2), 1);
				break;
			case 20:
				value2 = do0(do0(do1(do0(do1(value2, 5), 4), 3), 2), 1);
				break;
			case 21:
				value2 = do1(do0(do1(do0(do1(value2, 5), 4), 3), 2), 1);
				break;
			default:
				break;
		}
		return value2;
	}

	/**
	 * 从Value2解析锁定
	 *
	 * @param value2
	 * @return
	 */
	public static int fromValue2getLockStatus(int value2) {
		int lockstatus = 0;
		// Reads 0-based bit 7, which is the same bit that setLockStatusToValue2 writes as 1-based
		// bit 8.
		lockstatus = (value2 >> 7) & 1;
		return lockstatus == 0 ? 0 : 1;
	}

	/**
	 * 设置锁定状态
	 *
	 * @param value2
	 * @param lockstatus
	 * @return
	 */
	public static int setLockStatusToValue2(int value2, int lockstatus) {
		// Any lockstatus other than 1 clears the bit.
		value2 = lockstatus == 1 ? do1(value2, 8) : do0(value2, 8);
		return value2;
	}

	/**
	 * 从value1中获取信息
	 *
	 * @param value1
	 * @return {位0-2, 位3, 位4-6, 位7}
	 */
	public static int[] fromValue1getInfos(int value1) {
		int[] value1ByteInfos = new int[4];
		//位7
		int b7 = (value1 >>> 7) & 1;

		//位4-6, 风速
		int b6b5b4 = (value1 >>> 4) & 0b111;

		//位3
		int b3 = (value1 >>> 3) & 1;

		//位0-2，模式
		int b2b1b0 = value1 & 0b111;
		// Entries are stored low field first: mode, bit 3, wind code, bit 7.
		value1ByteInfos[0] = b2b1b0;
		value1ByteInfos[1] = b3;
		value1ByteInfos[2] = b6b5b4;
		value1ByteInfos[3] = b7;
		return value1ByteInfos;

	}

	/**
	 * 从value1中获取风速 位4-6
	 */
	public static int fromValue1getWindLevel(int value1) {

		//位4-6, 风速{5,6,7,8,9,10,11}
		int b6b5b4 = (value1 >>> 4) & 0b111;

		// Wind codes 0-6 map to levels 5-11; code 7 has no case and keeps the starting 5. Example:
		// value1 0x35 has code 3, which gives level 8.
		int current_windLevel = 5;

		switch (b6b5b4) {
			case 0:
				current_windLevel = 5;
				break;
			case 1:
				current_windLevel = 6;
				break;
			case 2:
				current_windLevel = 7;
				break;
			case 3:
				current_windLevel = 8;
				break;

			case 4:
				current_windLevel = 9;

				break;
			case 5:
				current_windLevel = 10;
				break;

			case 6:
				current_windLevel = 11;
				break;
			default:
				break;
		}
		return current_windLevel;
	}

	public static int setWindLevelToValue1(int value1, int windLevel) {
		// Writes level minus 5 into 1-based bits 5-7, matching fromValue1getWindLevel; levels
		// outside 5-11 leave value1 unchanged. Example: level 9 sets only bit 7, which is code 4.
		switch (windLevel) {
			case 5:
				value1 = do0(do0(do0(value1, 7), 6), 5);
				break;
			case 6:
				value1 = do1(do0(do0(value1, 7), 6), 5);
				break;
			case 7:
				value1 = do0(do1(do0(value1, 7), 6), 5);
				break;
			case 8:
				value1 = do1(do1(do0(value1, 7), 6), 5);
				break;

			case 9:
				value1 = do0(do0(do1(value1, 7), 6), 5);
				break;
			case 10:
				value1 = do1(do0(do1(value1, 7), 6), 5);
				break;

			case 11:
				value1 = do0(do1(do1(value1, 7), 6), 5);
				break;
			default:
				break;
		}
		return value1;
	}

	/**
	 * 从value1 中获取模式 位0-2
	 */
	public static int fromValue1getModel(int value1) {

		//位0-2，模式
		int b2b1b0 = value1 & 0b111;

		// Codes 0-4 are returned as they are; codes 5, 6 and 7 fall to the default and return 0.
		int current_model = 0;
		switch (b2b1b0) {
			case 0:
				current_model = 0;
				break;
			case 1:
				current_model = 1;
				break;
			case 2:
				current_model = 2;
				break;
			case 3:
				current_model = 3;
				break;
			case 4:
				current_model = 4;
				break;
			default:
				break;
		}
		return current_model;
	}

	public static int setModelToValue1(int value1, int model) {

		// Writes models 0-4 into 1-based bits 1-3; any other model leaves value1 unchanged.
		switch (model) {
			case 0:
				value1 = do0(do0(do0(value1, 3), 2), 1);
				break;
			case 1:
				value1 = do1(do0(do0(value1, 3), 2), 1);
				break;
			case 2:
				value1 = do0(do1(do0(value1, 3), 2), 1);
				break;
			case 3:
				value1 = do1(do1(do0(value1, 3), 2), 1);
				break;
			case 4:
				value1 = do0(do0(do1(value1, 3), 2), 1);
				break;
			default:
				break;
		}
		return value1;
	}

	/**
	 * 从value1中获取开关状态 位3
	 */
	public static int fromValue1getOnOffStatus(int value1) {
		// BindTool's AC panel case reads a 0 here as off.
		int onoff = 0;
		onoff = (value1 >>> 3) & 1;
		return onoff == 0 ? 0 : 1;
	}

	/**
	 * 设置开关状态
	 *
	 * @param onoff 1时置位，否则清零
	 */
	public static int setOnOffStatusToValue1(int value1, int onoff) {
		//与fromValue1getOnOffStatus保持一致
		value1 = onoff == 1 ? do1(value1, 4) : do0(value1, 4);
		return value1;
	}
}
