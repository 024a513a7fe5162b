package com.seldeno.app.data;

import java.util.List;

/**
 * The set-top boxes (IPTV brands) of an operator.
 */
public class StbList implements SerializableEx {
	private static final long serialVersionUID = 1L;
	public List<Stb> stbList;

	public static class Stb implements SerializableEx {
		private static final long serialVersionUID = 1L;
		public int      bid;
		public String   bname;
	}
}
