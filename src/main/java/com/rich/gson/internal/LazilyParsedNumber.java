/*
 * Keeps a JSON number as its original text and parses it only when a numeric value is requested,
 * parsing again on each call.
 */
package com.rich.gson.internal;

import java.math.BigDecimal;

public final class LazilyParsedNumber extends Number {
    private final String value;

    public LazilyParsedNumber(String value) {
        this.value = value;
    }

    /**
     * Tries int, then long, then BigDecimal: "3000000000" overflows int, parses as a long, and the
     * cast wraps it to -1294967296, while "1.5" fails both and BigDecimal truncates it to 1.
     */
    @Override // java.lang.Number
    public int intValue() {
        try {
            return Integer.parseInt(this.value);
        } catch (NumberFormatException e) {
            try {
                return (int) Long.parseLong(this.value);
            } catch (NumberFormatException e2) {
                return new BigDecimal(this.value).intValue();
            }
        }
    }

    @Override // java.lang.Number
    public long longValue() {
        try {
            return Long.parseLong(this.value);
        } catch (NumberFormatException e) {
            return new BigDecimal(this.value).longValue();
        }
    }

    @Override // java.lang.Number
    public float floatValue() {
        return Float.parseFloat(this.value);
    }

    @Override // java.lang.Number
    public double doubleValue() {
        return Double.parseDouble(this.value);
    }

    public String toString() {
        return this.value;
    }

    /**
     * Java serialization writes a BigDecimal in place of this object, so this class is not needed
     * to read it back.
     */
    private Object writeReplace() {
        return new BigDecimal(this.value);
    }

    public int hashCode() {
        return this.value.hashCode();
    }

    /**
     * Compares the text, so "1" and "1.0" are unequal; this stays consistent with hashCode, which
     * uses the same string.
     */
    @Override // java.lang.Object
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof LazilyParsedNumber)) {
            return false;
        }
        LazilyParsedNumber that = (LazilyParsedNumber) obj;
        if (this.value == that.value || this.value.equals(that.value)) {
            return true;
        }
        return false;
    }
}
