/*
 * Verifies a string against a verification string via a lazily created singleton: after checks in
 * i and a$1, a checksum over the verification string's first 27 characters selects two characters
 * of i.a that must equal its characters 27 and 28.
 */
package com.tencent.map.b;

public final class a {

	private static a a_12 = null;

	private a() {
	}

	// Combines the character codes of the string with its length into a hash.
	static int access$5500(a outer, String text) {
		int length = text.length();
		int sum = 0;
		for (int index = 0; index < length; index++) {
			sum += i.a(text.charAt(index));
		}
		return (length << 7) + length ^ sum;
	}

	public synchronized static a a() {
		if(a_12 == null) {
			a_12 = new a();
		}

		return a_12;
	}

	public final boolean a(String str, String strVerify) {
		if(!i.a(str) || !i.b(strVerify)) {
			return false;
		}
		
		if(!new a$1(this, (byte) 0).a(str, strVerify)) {
			return false;
		}
		
		int cr0= 0;
		for(int index=0; index<27; index++) {
			cr0 = i.b[0xFF&(cr0^i.a(strVerify.charAt(index)))]^0xFF&(cr0>>8);
		}

		int cr1 = 0;
		// Bits 0-4 of the checksum become cr1 and bits 5-9 become cr2, each an index from 0 to 31.
		for(int i=0; i<5; i++) {
			if(((cr0>>i)&(int)0x1)!=0)
				cr1 = cr1 | (0x1 << i);
		}

		int cr2 = 0;
		for(int i=0; i<5; i++) {
			if(((cr0>>(i+5))&(int)0x1) != 0)
				cr2 = cr2 | (0x1 << i);
		}
		
		boolean bVerified = false;

		if(strVerify.charAt(27) != i.a.charAt(cr1)) bVerified = false;
		else if(strVerify.charAt(28) != i.a.charAt(cr2)) bVerified = false;
		else bVerified = true;
		
		return bVerified;
	}
};
