// Stand-in for the DevRing framework's memory cache (com.jalletia.devring): an LRU map of objects.
package com.jalletia.devring.cache.support;

import android.util.LruCache;

public class MemoryCache extends LruCache<String, Object> {

    private static final int MAX_ENTRIES = 100;

    public MemoryCache() {
        super(MAX_ENTRIES);
    }
}
