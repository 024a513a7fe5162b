package com.seldeno.app.data;

import java.util.List;

/**
 * The TV operators (service providers) of an area.
 */
public class SpList implements SerializableEx {
	private static final long serialVersionUID = 1L;
	public List<Sp> spList;

	public static class Sp implements SerializableEx {
		private static final long serialVersionUID = 1L;
		public int      spId;
		public String   spName;
		public int      type;//0 有线，1 IPTV
	}
}
