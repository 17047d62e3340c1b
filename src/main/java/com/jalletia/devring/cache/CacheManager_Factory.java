/*
 * Creates CacheManager objects with five dependencies: the application, the cache config,
 * string-keyed maps of SpCache and DiskCache, and the memory cache. get() builds a bare manager,
 * then fills each field through the static setters of CacheManager_MembersInjector, taking one
 * value from each provider per call. Only the memory cache is wrapped in a lazy handle, so its
 * provider is not called until the manager first asks for it.
 */
package com.jalletia.devring.cache;

import android.app.Application;

import androidx.collection.ArrayMap;

import com.jalletia.devring.cache.support.DiskCache;
import com.jalletia.devring.cache.support.MemoryCache;
import com.jalletia.devring.cache.support.SpCache;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CacheManager_Factory implements Factory<CacheManager> {
  private final Provider<Application> mContextProvider;

  private final Provider<CacheConfig> mCacheConfigProvider;

  private final Provider<ArrayMap<String, SpCache>> mMapSpCacheProvider;

  private final Provider<ArrayMap<String, DiskCache>> mMapDiskCacheProvider;

  private final Provider<MemoryCache> mMemoryCacheProvider;

  public CacheManager_Factory(
      Provider<Application> mContextProvider,
      Provider<CacheConfig> mCacheConfigProvider,
      Provider<ArrayMap<String, SpCache>> mMapSpCacheProvider,
      Provider<ArrayMap<String, DiskCache>> mMapDiskCacheProvider,
      Provider<MemoryCache> mMemoryCacheProvider) {
    this.mContextProvider = mContextProvider;
    this.mCacheConfigProvider = mCacheConfigProvider;
    this.mMapSpCacheProvider = mMapSpCacheProvider;
    this.mMapDiskCacheProvider = mMapDiskCacheProvider;
    this.mMemoryCacheProvider = mMemoryCacheProvider;
  }

  @Override
  public CacheManager get() {
    // Each call makes a new manager, and fields are set only after construction, so none of them
    // is available to the constructor.
    CacheManager instance = newCacheManager();
    CacheManager_MembersInjector.injectMContext(instance, mContextProvider.get());
    CacheManager_MembersInjector.injectMCacheConfig(instance, mCacheConfigProvider.get());
    CacheManager_MembersInjector.injectMMapSpCache(instance, mMapSpCacheProvider.get());
    CacheManager_MembersInjector.injectMMapDiskCache(instance, mMapDiskCacheProvider.get());
    // DoubleCheck.lazy wraps the provider so that the first get() on the handle calls it once and
    // later calls return that same MemoryCache; each manager built here receives its own handle.
    CacheManager_MembersInjector.injectMMemoryCache(instance, dagger.internal.DoubleCheck.lazy(mMemoryCacheProvider));
    return instance;
  }

  public static CacheManager_Factory create(
      Provider<Application> mContextProvider,
      Provider<CacheConfig> mCacheConfigProvider,
      Provider<ArrayMap<String, SpCache>> mMapSpCacheProvider,
      Provider<ArrayMap<String, DiskCache>> mMapDiskCacheProvider,
      Provider<MemoryCache> mMemoryCacheProvider) {
    return new CacheManager_Factory(
        mContextProvider,
        mCacheConfigProvider,
        mMapSpCacheProvider,
        mMapDiskCacheProvider,
        mMemoryCacheProvider);
  }

  public static CacheManager newCacheManager() {
    return new CacheManager();
  }
}
