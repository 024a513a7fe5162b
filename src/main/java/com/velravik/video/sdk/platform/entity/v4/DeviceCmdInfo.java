/*
 * Mutable model of what commands a device offers: product types, a product configuration object, a
 * device id, a configuration string and a list of DeviceCmd entries. Each DeviceCmd names one
 * SupportControlCmd, its argument type, optional integer, decimal or enum ranges, and CmdRestrict
 * rules linking it to another command. All nested types are non-static inner classes, so a
 * DeviceCmd is created from a DeviceCmdInfo instance and each range or restriction from a
 * DeviceCmd instance.
 */
package com.velravik.video.sdk.platform.entity.v4;

import com.velravik.video.sdk.platform.constant.v4.DeviceCmdArgType;
import com.velravik.video.sdk.platform.constant.v4.ProductType;
import com.velravik.video.sdk.platform.device.superdevice.SupportControlCmd;

import java.util.List;

/**
 * 平台下发的设备可用命令：适用的产品型号、产品配置与各命令的参数范围
 */
public class DeviceCmdInfo {

	private List<com.velravik.video.sdk.platform.constant.v4.ProductType> productType;

	private Object productConfig;

	public List<com.velravik.video.sdk.platform.constant.v4.ProductType> getProductType() {
		return productType;
	}

	public void setProductType(List<com.velravik.video.sdk.platform.constant.v4.ProductType> productType) {
		this.productType = productType;
	}

	/** SmartSocktProductConfig 或 SmartSwitchProductConfig，按产品型号而定 */
	public Object getProductConfig() {
		return productConfig;
	}

	public void setProductConfig(Object productConfig) {
		// Accepts any object; nothing here checks it against productType, so readers must test the
		// type with instanceof before casting.
		this.productConfig = productConfig;
	}

	/**
	 * 一个命令与其参数的取值范围
	 */
	public class DeviceCmd {
		/**
		 * The three range fields are independent of deviceCmdArgType here; each stays null unless
		 * its setter runs, so check for null before reading bounds.
		 */
		private SupportControlCmd supportCmd;
		private DeviceCmdArgType deviceCmdArgType;
		private IntRange integerRange;
		private DoubleRange doubleRange;
		private EnumRange enumRange;
		private List<CmdRestrict> cmdRestrict;

		public SupportControlCmd getSupportCmd() {
			return supportCmd;
		}

		public void setSupportCmd(SupportControlCmd supportCmd) {
			this.supportCmd = supportCmd;
		}

		public DeviceCmdArgType getDeviceCmdArgType() {
			return deviceCmdArgType;
		}

		public void setDeviceCmdArgType(DeviceCmdArgType deviceCmdArgType) {
			this.deviceCmdArgType = deviceCmdArgType;
		}

		public IntRange getIntegerRange() {
			return integerRange;
		}

		public void setIntegerRange(IntRange integerRange) {
			this.integerRange = integerRange;
		}

		public DoubleRange getDoubleRange() {
			return doubleRange;
		}

		public void setDoubleRange(DoubleRange doubleRange) {
			this.doubleRange = doubleRange;
		}

		public EnumRange getEnumRange() {
			return enumRange;
		}

		public void setEnumRange(EnumRange enumRange) {
			this.enumRange = enumRange;
		}

		public List<CmdRestrict> getCmdRestrict() {
			return cmdRestrict;
		}

		public void setCmdRestrict(List<CmdRestrict> cmdRestrict) {
			this.cmdRestrict = cmdRestrict;
		}

		/** 整数参数：最小、最大、步长 */
		public class IntRange {
			/**
			 * Bounds and step are long and default to 0; nothing here checks that minVal is at
			 * most maxVal or that stepLength is positive.
			 */
			private long minVal;
			private long maxVal;
			/**
			 * For minVal 0, maxVal 100 and stepLength 10, the min-max-step reading gives eleven
			 * values: 0, 10, and so on up to 100.
			 */
			private long stepLength;

			public long getMinVal() {
				return minVal;
			}

			public void setMinVal(long minVal) {
				this.minVal = minVal;
			}

			public long getMaxVal() {
				return maxVal;
			}

			public void setMaxVal(long maxVal) {
				this.maxVal = maxVal;
			}

			public long getStepLength() {
				return stepLength;
			}

			public void setStepLength(long stepLength) {
				this.stepLength = stepLength;
			}
		}

		/** 小数参数：最小、最大、步长 */
		public class DoubleRange {
			/**
			 * Same shape as IntRange with double fields; steps such as 0.1 are not exact in
			 * binary, so comparing stepped values needs a tolerance.
			 */
			private double minVal;
			private double maxVal;
			private double stepLength;

			public double getMinVal() {
				return minVal;
			}

			public void setMinVal(double minVal) {
				this.minVal = minVal;
			}

			public double getMaxVal() {
				return maxVal;
			}

			public void setMaxVal(double maxVal) {
				this.maxVal = maxVal;
			}

			public double getStepLength() {
				return stepLength;
			}

			public void setStepLength(double stepLength) {
				this.stepLength = stepLength;
			}
		}

		/** 枚举参数：可取的值 */
		public class EnumRange {
			/**
			 * Boxed Integers, so entries may be null; the list is stored without copying.
			 */
			private List<Integer> enumRangeValue;

			public List<Integer> getEnumRangeValue() {
				return enumRangeValue;
			}

			public void setEnumRangeValue(List<Integer> enumRangeValue) {
				this.enumRangeValue = enumRangeValue;
			}
		}

		/** 另一命令的第restrictArgIndex个参数取restrictArgValue时，本命令只可取suportArgValues */
		public class CmdRestrict {
			private SupportControlCmd supportCmd;
			/**
			 * Picks which argument of the other command is tested; nothing here bounds it to that
			 * command's argument count.
			 */
			private int restrictArgIndex;
			/**
			 * Held as double even when the restricting argument is integral, so 1 is stored as
			 * 1.0.
			 */
			private double restrictArgValue;
			private List<Double> suportArgValues;

			public SupportControlCmd getSupportCmd() {
				return supportCmd;
			}

			public void setSupportCmd(SupportControlCmd supportCmd) {
				this.supportCmd = supportCmd;
			}

			public int getRestrictArgIndex() {
				return restrictArgIndex;
			}

			public void setRestrictArgIndex(int restrictArgIndex) {
				this.restrictArgIndex = restrictArgIndex;
			}

			public double getRestrictArgValue() {
				return restrictArgValue;
			}

			public void setRestrictArgValue(double restrictArgValue) {
				this.restrictArgValue = restrictArgValue;
			}

			public List<Double> getSuportArgValues() {
				return suportArgValues;
			}

			public void setSuportArgValues(List<Double> suportArgValues) {
				this.suportArgValues = suportArgValues;
			}
		}
		/**
		 * This per-command product list uses the imported v4 ProductType and has a setter only.
		 */
		private List<ProductType> prodectType;

	public void setProdectType(List<ProductType> prodectType) {
		this.prodectType = prodectType;
	}

}
	private List<DeviceCmd> deviceCmdList;

	public void setDeviceCmdList(List<DeviceCmd> deviceCmdList) {
		this.deviceCmdList = deviceCmdList;
	}

	private String deviceId;

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	/**
	 * Stored as a plain string with a getter; DeviceConfig keeps the same pair.
	 */
	private String deviceConfig;

	public void setDeviceConfig(String deviceConfig) {
		this.deviceConfig = deviceConfig;
	}

	public String getDeviceConfig() {
		return deviceConfig;
	}

}
