package com.seldeno.app.data;

import java.util.HashMap;
import java.util.List;

/**
 * The IR codes of one remote: its id, type, carrier frequency, its keys and the extra data
 * (exts) that an air conditioner's code engine reads.
 */
public class IrData implements SerializableEx {
	private static final long serialVersionUID = 1L;
	public int      rid;//遥控器id
	public int      type;//遥控器类型
	public int      fre;//遥控器频率
	public String   remoteName;
	public List<IrKey> keys;//按键
	public HashMap<Integer, String> exts;//空调扩展数据

	public static class IrKey implements SerializableEx {
		private static final long serialVersionUID = 1L;
		public int      fid;//按键id
		public String   fkey;//按键标识
		public String   fname;//按键名称
		public String   pulse;//红外码，逗号分隔的脉冲
		public int      format;
		public int      scode;
		public int      dcode;
	}
}
