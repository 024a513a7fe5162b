package com.tencent.map.b;

/**
 * Tables and checks of the map key verification: the 32-character alphabet of keys, the CRC-8
 * table of their checksum and the character values the checksums are taken over.
 */
final class i {
	/** The characters a key is written in; the checksum characters index into it. */
	static final String a = "0123456789ABCDEFGHJKLMNPQRSTUVWX";

	/** CRC-8 table (polynomial 0x31, reflected). */
	static final int[] b = new int[256];

	static {
		for (int n = 0; n < 256; n++) {
			int crc = n;
			for (int k = 0; k < 8; k++) {
				crc = (crc & 1) != 0 ? (crc >>> 1) ^ 0x8C : crc >>> 1;
			}
			b[n] = crc;
		}
	}

	private i() {
	}

	/** The value of a character in the checksums. */
	static int a(char c) {
		return c & 0xFF;
	}

	/** A name to verify: not empty and printable. */
	static boolean a(String str) {
		if (str == null || str.length() == 0) {
			return false;
		}
		for (int index = 0; index < str.length(); index++) {
			char c = str.charAt(index);
			if (c < 0x20 || c > 0x7E) {
				return false;
			}
		}
		return true;
	}

	/** A key: 29 characters or more, all of the alphabet. */
	static boolean b(String strVerify) {
		if (strVerify == null || strVerify.length() < 29) {
			return false;
		}
		for (int index = 0; index < strVerify.length(); index++) {
			if (a.indexOf(strVerify.charAt(index)) < 0) {
				return false;
			}
		}
		return true;
	}
}
