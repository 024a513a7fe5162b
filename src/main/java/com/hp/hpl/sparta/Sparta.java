/*
 * Holds two process-wide, replaceable hooks: a string interner and a factory for cache maps. The
 * static initializer installs defaults backed by Hashtable. The static setters replace them for
 * every later caller, so a replacement must be installed before the code that depends on it runs.
 */
package com.hp.hpl.sparta;

import java.util.Hashtable;

public class Sparta {
    private static StringInterner interner;

    private static CacheProvider cacheProvider;

    /**
     * Needs no body, because Hashtable already has public get, put and size methods matching the
     * signatures CacheMap declares.
     */
    private static class HashtableCache extends Hashtable implements CacheMap {

    }

    public interface CacheMap {
        Object get(Object obj);

        Object put(Object obj, Object obj2);

        int size();
    }

    public interface CacheProvider {
        CacheMap createCache();
    }

    public interface StringInterner {
        String intern(String str);
    }

    static {
        interner = new StringInterner() {
            private final Hashtable table = new Hashtable();

            @Override
            public String intern(String s) {
                // Returns the first stored instance equal to s: two separately built "ab" strings
                // both give back whichever was interned first. Hashtable rejects null keys, so
                // intern(null) throws here.
                String t = (String) this.table.get(s);
                if (t == null) {
                    this.table.put(s, s);
                    return s;
                }
                return t;
            }
        };
        cacheProvider = new CacheProvider() {
            @Override
            public CacheMap createCache() {
                return new HashtableCache();
            }
        };
    }

    public static String intern(String str) {
        return interner.intern(str);
    }

    public static void setInterner(StringInterner i) {
        interner = i;
    }

    /**
     * Each call creates a new, empty map; callers do not share a cache.
     */
    static CacheMap getCache() {
        return cacheProvider.createCache();
    }

    public static void setCacheProvider(CacheProvider p) {
        cacheProvider = p;
    }
}
