package com.seldeno.app.data;

import java.util.List;

/**
 * The remote ids that fit a device type and brand (or operator).
 */
public class RemoteList implements SerializableEx {
	private static final long serialVersionUID = 1L;
	public List<Integer> rids;
}
