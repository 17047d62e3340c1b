// Stand-in for the DevRing framework's cache manager (com.jalletia.devring): named
// SharedPreferences-based caches, created on first use and kept.
package com.jalletia.devring.cache;

import android.app.Application;

import androidx.collection.ArrayMap;

import com.jalletia.devring.cache.support.DiskCache;
import com.jalletia.devring.cache.support.MemoryCache;
import com.jalletia.devring.cache.support.SpCache;

import dagger.Lazy;

public class CacheManager {

    private static final String DEFAULT_SP_NAME = "devring_sp_cache";

    Application mContext;
    CacheConfig mCacheConfig;
    ArrayMap<String, SpCache> mMapSpCache;
    ArrayMap<String, DiskCache> mMapDiskCache;
    Lazy<MemoryCache> mMemoryCache;

    public SpCache spCache() {
        return spCache(DEFAULT_SP_NAME);
    }

    public synchronized SpCache spCache(String name) {
        SpCache spCache = mMapSpCache.get(name);
        if (spCache == null) {
            spCache = new SpCache(mContext, name);
            mMapSpCache.put(name, spCache);
        }
        return spCache;
    }
}
