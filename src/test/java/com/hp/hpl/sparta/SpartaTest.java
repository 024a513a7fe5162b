/*
 * Checks that Sparta.intern returns one shared instance for equal strings, namely the first one
 * interned, and that getCache hands out a new empty map on each call.
 */
package com.hp.hpl.sparta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import org.junit.Test;

/**
 * The XML library's string interning and caches.
 */
public class SpartaTest {
    @Test
    public void equalStringsShareTheFirstInstanceAndEachCacheIsNew() {
        String first = new String("element-name");
        String second = new String("element-name");
        assertSame(Sparta.intern(first), Sparta.intern(second));
        // first was interned before second, so the shared instance that later equal strings map to
        // is first itself.
        assertSame(first, Sparta.intern(second));

        Sparta.CacheMap a = Sparta.getCache();
        a.put("k", "v");
        Sparta.CacheMap b = Sparta.getCache();
        assertNotSame(a, b);
        assertEquals(0, b.size());
        assertEquals("v", a.get("k"));
    }
}
