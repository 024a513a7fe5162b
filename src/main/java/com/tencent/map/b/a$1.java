package com.tencent.map.b;

/**
 * The binding check of a map key: its first two characters carry the hash of the name it was
 * issued for (ten bits, five per character, in the key alphabet).
 */
final class a$1 {
	private final a outer;

	a$1(a outer, byte unused) {
		this.outer = outer;
	}

	final boolean a(String str, String strVerify) {
		int hash = a.access$5500(outer, str) & 0x3FF;
		return strVerify.charAt(0) == i.a.charAt(hash >> 5)
				&& strVerify.charAt(1) == i.a.charAt(hash & 0x1F);
	}
}
