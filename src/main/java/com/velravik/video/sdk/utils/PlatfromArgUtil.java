/*
 * Turns the delimited strings the platform returns for a device command into typed objects on a
 * DeviceCmd or DeviceCmdInfo, and later checks a control value against them. handleDeviceCmdArg
 * stores an int, double or enum range and sets the argument type, which isCtrCmdArgLegal reads
 * back, so parsing must come before checking. handleDeviceProductCodeArg's list is meant for
 * DeviceCmdInfo's product types, which handleDeviceProductConfigArg reads to pick the config
 * format. isCtrCmdArgLegal reports rejected values to the caller's PlatformResultHandler through
 * handleOtherFailure.
 */
package com.velravik.video.sdk.utils;

import android.text.TextUtils;

import com.velravik.video.sdk.http.exception.HttpClientException;
import com.velravik.video.sdk.http.exception.HttpClientException.ClientException;
import com.velravik.video.sdk.http.exception.HttpException;
import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.v4.CmdType;
import com.velravik.video.sdk.platform.constant.v4.DeviceCmdArgType;
import com.velravik.video.sdk.platform.constant.v4.ProductType;
import com.velravik.video.sdk.platform.device.smartsocket.SmartSocktProductConfig;
import com.velravik.video.sdk.platform.device.smartswitch.SmartSwitchProductConfig;
import com.velravik.video.sdk.platform.device.superdevice.SupportControlCmd;
import com.velravik.video.sdk.platform.entity.v4.DeviceCmdInfo;
import com.velravik.video.sdk.platform.entity.v4.DeviceCmdInfo.DeviceCmd;
import com.velravik.video.sdk.platform.entity.v4.DeviceCmdInfo.DeviceCmd.CmdRestrict;
import com.velravik.video.sdk.platform.entity.v4.DeviceCmdInfo.DeviceCmd.DoubleRange;
import com.velravik.video.sdk.platform.entity.v4.DeviceCmdInfo.DeviceCmd.EnumRange;
import com.velravik.video.sdk.platform.entity.v4.DeviceCmdInfo.DeviceCmd.IntRange;
import com.velravik.video.sdk.platform.handler.PlatformResultHandler;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class PlatfromArgUtil {

	/**
	 * These tags are compared case-insensitively against the first non-empty entry of
	 * cmd_arg_type.
	 */
	private static final String ENUM_TYPE = "enum";

	private static final String DOUBLE_TYPE = "doublerange";

	private static final String INT_TYPE = "intrange";

	/**
	 * 处理平台返回的设备命令的参数间限制
	 * 
	 * @param deviceCmd
	 * @param strRestrict
	 */
	public static void handleDeviceRestrictCmdArg(DeviceCmd deviceCmd,
			String strRestrict) {
		// Each comma-separated entry has the form cmd-argIndex-argValue$v1-v2-..., so "A-0-1$2-3"
		// gives a restriction on command A whose argument 0 equals 1.0, with supported values 2.0
		// and 3.0.
		if (!TextUtils.isEmpty(strRestrict)) {
			String[] restrictCmds = strRestrict.split(";");
			if (restrictCmds != null && restrictCmds.length != 0) {
				// 只取第一个值
				String restrictCmd = restrictCmds[0];
				DanaLog.d(TAG, "restrictCmd = " + restrictCmd);
				String[] restrictArgs = restrictCmd.split(",");
				if (restrictArgs != null && restrictArgs.length != 0) {
					List<CmdRestrict> cmdRestricts = new ArrayList<CmdRestrict>();
					for (int i = 0; restrictArgs != null
							&& i < restrictArgs.length; i++) {
						String str = restrictArgs[i];
						DanaLog.d(TAG, "restrictArg = " + str);
						// The dollar sign is escaped because split takes a regex, in which a bare
						// $ matches the end of input.
						String[] arg = str.split("\\$");
						if (arg != null && arg.length != 0) {
							String restrictCmdArg = arg[0];
							DanaLog.d(TAG, "restrictCmdArg = "
									+ restrictCmdArg);
							String restrictSupArg = arg[1];
							DanaLog.d(TAG, "restrictSupArg = "
									+ restrictSupArg);
							// Because a dash separates the fields, a negative argValue or
							// supported value cannot be written in this format.
							String[] cmdrestrictArgs = restrictCmdArg
									.split("-");
							String[] restrictSupArgs = restrictSupArg
									.split("-");
							CmdRestrict restrict = deviceCmd.new CmdRestrict();
							String cmd = cmdrestrictArgs[0];
							DanaLog.d(TAG, "cmd = " + cmd);
							String argIndex = cmdrestrictArgs[1];
							DanaLog.d(TAG, "argIndex = " + argIndex);
							String argValue = cmdrestrictArgs[2];
							DanaLog.d(TAG, "argValue = " + argValue);
							// The command string is looked up together with the CONTROL command
							// type's value.
							restrict.setSupportCmd(SupportControlCmd
									.getSupportControlCmd(CmdType.CONTROL
											.getValue(), cmd));
							restrict.setRestrictArgIndex(Integer
									.parseInt(argIndex));
							restrict.setRestrictArgValue(Double
									.parseDouble(argValue));
							List<Double> supArgs = new ArrayList<Double>();
							for (int j = 0; restrictSupArgs != null
									&& j < restrictSupArgs.length; j++) {
								DanaLog.d(TAG, "supArgs[" + j + "] = "
										+ restrictSupArgs[j]);
								supArgs.add(Double
										.parseDouble(restrictSupArgs[j]));
							}
							restrict.setSuportArgValues(supArgs);
							cmdRestricts.add(restrict);
						} else {
							// An entry of just "$" splits to an empty array, and returning here
							// skips setCmdRestrict, so restrictions parsed from earlier entries
							// are dropped too.
							return;
						}
					}
					// The new list replaces whatever restriction list deviceCmd held before.
					deviceCmd.setCmdRestrict(cmdRestricts);
				}
			}
		}
	}

	/**
	 * Log tag used by every DanaLog call in this class.
	 */
	private static final String TAG = "CmdArgCheckUtil";

	/**
	 * 不同命令的参数形式，存在不同的对象中
	 * 
	 * @param deviceCmd
	 * @param cmd_arg_type
	 * @param args_value
	 */
	public static void handleDeviceCmdArg(DeviceCmd deviceCmd,
			String cmd_arg_type, String args_value) {
		// With either input empty, deviceCmd is left unchanged.
		if (TextUtils.isEmpty(cmd_arg_type) || TextUtils.isEmpty(args_value)) {
			return;
		}
		// Types and values are parallel semicolon lists, and the loop takes the first index where
		// both are non-empty; types ";intrange" with values ";0,100,5" select index 1.
		String[] types = cmd_arg_type.split(";");
		String[] vals = args_value.split(";");
		String type = null;
		String val = null;
		for (int i = 0; i < types.length; i++) {
			if (TextUtils.isEmpty(types[i]) || TextUtils.isEmpty(vals[i])) {
				continue;
			} else {
				type = types[i];
				val = vals[i];
				break;
			}
		}
		if (TextUtils.isEmpty(type) || TextUtils.isEmpty(val)) {
			return;
		}
		// For ranges the first three numbers are min, max and step, so "0,100,5" gives min 0, max
		// 100, step 5 and later numbers are ignored; an enum keeps every number.
		String[] strVal = val.split(",");
		if (INT_TYPE.equalsIgnoreCase(type)) {
			List<Long> intVal = new ArrayList<Long>();
			for (String s : strVal) {
				// A non-numeric value throws NumberFormatException, which this method does not
				// catch.
				intVal.add(Long.parseLong(s));
			}
			deviceCmd.setDeviceCmdArgType(DeviceCmdArgType.INT_RANGE);
			IntRange integerRange = deviceCmd.new IntRange();
			integerRange.setMinVal(intVal.get(0).longValue());
			integerRange.setMaxVal(intVal.get(1).longValue());
			integerRange.setStepLength(intVal.get(2).longValue());
			deviceCmd.setIntegerRange(integerRange);
		} else if (DOUBLE_TYPE.equalsIgnoreCase(type)) {
			List<Double> doubleVal = new ArrayList<Double>();
			for (String s : strVal) {
				doubleVal.add(Double.parseDouble(s));
			}
			deviceCmd.setDeviceCmdArgType(DeviceCmdArgType.DOUBLE_RANGE);
			DoubleRange doubleRange = deviceCmd.new DoubleRange();
			doubleRange.setMinVal(doubleVal.get(0).doubleValue());
			doubleRange.setMaxVal(doubleVal.get(1).doubleValue());
			doubleRange.setStepLength(doubleVal.get(2).doubleValue());
			deviceCmd.setDoubleRange(doubleRange);
		} else if (ENUM_TYPE.equalsIgnoreCase(type)) {
			List<Integer> enumVal = new ArrayList<Integer>();
			for (String s : strVal) {
				enumVal.add(Integer.parseInt(s));
			}
			deviceCmd.setDeviceCmdArgType(DeviceCmdArgType.ENUM_RANGE);
			EnumRange enumRange = deviceCmd.new EnumRange();
			enumRange.setEnumRangeValue(enumVal);
			deviceCmd.setEnumRange(enumRange);
		}
	}

	public static void handleOtherFailure(PlatformResultHandler callback,
			PlatformResult result, HttpException e) {
		// With a null callback the failure is not reported anywhere.
		if (callback != null) {
			callback.onOtherFailure(result, e);
		}
	}

	/**
	 * 根据对应命令id检查发送给开发者服务器命令值是否合法
	 * 
	 * @param <T>
	 * @param cmd
	 * @param deviceCmd
	 * @param cmdValue
	 * @return
	 */
	public static <T> boolean isCtrCmdArgLegal(SupportControlCmd cmd,
			DeviceCmd deviceCmd, T cmdValue, PlatformResult result,
			PlatformResultHandler callback) {
		// flag becomes true only when a check passes, so every path that calls handleOtherFailure
		// returns false.
		boolean flag = false;
		try {
			// Validation runs only when cmd matches the command stored on deviceCmd. A
			// differing command is reported as ParameterException.
			if (cmd != null && deviceCmd != null
					&& cmd.equals(deviceCmd.getSupportCmd())) {
				DeviceCmdArgType type = deviceCmd.getDeviceCmdArgType();
				if (DeviceCmdArgType.INT_RANGE.equals(type)) {
					// A cmdValue that is not an Integer throws ClassCastException, which the catch
					// below reports as OtherException.
					Integer iVal = (Integer) cmdValue;
					IntRange integerRange = deviceCmd.getIntegerRange();
					long minVal = integerRange.getMinVal();
					long maxVal = integerRange.getMaxVal();
					long stepLength = integerRange.getStepLength();
					// With min 0, max 100 and step 5, 25 passes, while 27 fails because 27 % 5 is
					// 2; a step of 0 throws ArithmeticException, which is caught, so the value is
					// rejected.
					if (iVal >= minVal && iVal <= maxVal
							&& (iVal - minVal) % stepLength == 0) {
						flag = true;
					} else {
						handleOtherFailure(callback,
								result,
								new HttpClientException(
										ClientException.OtherException));
					}
				} else if (DeviceCmdArgType.DOUBLE_RANGE.equals(type)) {
					Double doubleVal = (Double) cmdValue;
					DoubleRange doubleRange = deviceCmd.getDoubleRange();
					double minVal = doubleRange.getMinVal();
					double maxVal = doubleRange.getMaxVal();
					double stepLength = doubleRange.getStepLength();
					// The remainder is taken on decimal values, so e.g. min 0, step 0.1 accepts
					// 0.3. A step of 0 throws ArithmeticException, which is caught, so every value
					// is rejected.
					if (doubleVal < minVal || doubleVal > maxVal
							|| BigDecimal.valueOf(doubleVal).subtract(BigDecimal.valueOf(minVal))
									.remainder(BigDecimal.valueOf(stepLength)).signum() != 0) {
						handleOtherFailure(callback,
								result,
								new HttpClientException(
										ClientException.OtherException));
					} else {
						flag = true;
					}
				} else if (DeviceCmdArgType.ENUM_RANGE.equals(type)) {
					Integer enumVal = (Integer) cmdValue;
					EnumRange enumRange = deviceCmd.getEnumRange();
					List<Integer> enumRangeVal = enumRange.getEnumRangeValue();
					// contains uses Integer.equals, so values match by number, not by identity.
					if (enumRangeVal != null && enumRangeVal.contains(enumVal)) {
						flag = true;
					} else {
						handleOtherFailure(callback,
								result,
								new HttpClientException(
										ClientException.OtherException));
					}
				} else {
					// A null or unrecognised argument type is rejected with OtherException.
					handleOtherFailure(callback, result, new HttpClientException(ClientException.OtherException));
				}
			} else {
				handleOtherFailure(callback,
						result,
						new HttpClientException(
								ClientException.ParameterException));
			}
		} catch (NumberFormatException e) {
			// A missing range object for the stored type also ends up here as a caught
			// NullPointerException, reported as OtherException.
			handleOtherFailure(callback, result, new HttpClientException(ClientException.OtherException));
		} catch (Exception e) {
			handleOtherFailure(callback, result, new HttpClientException(ClientException.OtherException));
		}
		return flag;
	}

	/**
	 * 处理平台返回的设备命令中对设备适用的产品型号字段
	 * 
	 * @param str
	 * @return
	 */
	public static List<ProductType> handleDeviceProductCodeArg(String str) {
		// The result is never null: empty input gives an empty list, and codes that getProductType
		// maps to null are skipped.
		List<ProductType> list = new ArrayList<ProductType>();
		try {
			if(!TextUtils.isEmpty(str)){
				String[] split = str.split(",");
				for (String s : split) {
					ProductType type = ProductType.getProductType(s);
					if (type != null) {
						list.add(type);
					}
				}
			}
		} catch (Exception e) {
		}
		// Any exception during parsing leaves the types collected so far in the returned list.
		return list;
	}

	/**
	 * 处理平台返回的设备命令中的产品配置信息
	 * 
	 * @param deviceCmdInfo
	 * @param str
	 */
	public static void handleDeviceProductConfigArg(DeviceCmdInfo deviceCmdInfo, String str) {
		// Only the first product type chooses the config format, so the product types must already
		// be set on deviceCmdInfo.
		List<ProductType> type = deviceCmdInfo.getProductType();
		if (type != null && type.size() != 0) {
			ProductType productType = type.get(0);
			if (ProductType.SMART_SOCKET.equals(productType) && !TextUtils.isEmpty(str)) {
				SmartSocktProductConfig config = new SmartSocktProductConfig();
				try {
					JSONObject content = new JSONObject(str);
					// The config is a JSON string nested under this key, so it is parsed twice; a
					// missing key gives "", whose parse throws JSONException, which is caught, and
					// no config is stored.
					str = content.optString("60609");
					content = new JSONObject(str);
					// Missing fields default to 0 from optInt and "" from optString rather than
					// failing.
					config.setJackNumber(content.optInt("jack_number"));
					config.setUsbNumber(content.optInt("usb_number"));
					config.setJackNamePrefix(content.optString("jack_name_prefix"));
					config.setUsbNamePrefix(content.optString("usb_name_prefix"));
					// The config is stored only after both JSON parses succeed.
					deviceCmdInfo.setProductConfig(config);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (ProductType.SMART_SWITCH.equals(productType) && !TextUtils.isEmpty(str)) {
				SmartSwitchProductConfig config = new SmartSwitchProductConfig();
				try {
					JSONObject content = new JSONObject(str);
					// Same two-step parse as the socket branch, under the switch's own key.
					str = content.optString("60615");
					content = new JSONObject(str);
					config.setSwitchNumber(content.optInt("switch_number"));
					// The name prefix is read from its own "switch_name_prefix" key.
					config.setSwitchNamePrefix(content.optString("switch_name_prefix"));
					deviceCmdInfo.setProductConfig(config);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

}
