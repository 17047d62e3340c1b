/*
 * Fills the five dependency fields of an existing CacheManager. injectMembers takes one value from
 * each stored provider and passes it to the matching static setter. CacheManager_Factory calls
 * those same setters right after construction, so both paths share the field assignments. The
 * memory cache is handed over as a lazy handle rather than an instance, which defers its creation
 * until first use.
 */
package com.jalletia.devring.cache;

import android.app.Application;

import androidx.collection.ArrayMap;

import com.jalletia.devring.cache.support.DiskCache;
import com.jalletia.devring.cache.support.MemoryCache;
import com.jalletia.devring.cache.support.SpCache;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CacheManager_MembersInjector implements MembersInjector<CacheManager> {
  private final Provider<Application> mContextProvider;

  private final Provider<CacheConfig> mCacheConfigProvider;

  private final Provider<ArrayMap<String, SpCache>> mMapSpCacheProvider;

  private final Provider<ArrayMap<String, DiskCache>> mMapDiskCacheProvider;

  private final Provider<MemoryCache> mMemoryCacheProvider;

  public CacheManager_MembersInjector(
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

  /**
   * This static entry point does the same as the constructor but returns the injector typed as the
   * MembersInjector interface.
   */
  public static MembersInjector<CacheManager> create(
      Provider<Application> mContextProvider,
      Provider<CacheConfig> mCacheConfigProvider,
      Provider<ArrayMap<String, SpCache>> mMapSpCacheProvider,
      Provider<ArrayMap<String, DiskCache>> mMapDiskCacheProvider,
      Provider<MemoryCache> mMemoryCacheProvider) {
    return new CacheManager_MembersInjector(
        mContextProvider,
        mCacheConfigProvider,
        mMapSpCacheProvider,
        mMapDiskCacheProvider,
        mMemoryCacheProvider);
  }

  @Override
  public void injectMembers(CacheManager instance) {
    // The assignments run in a fixed order, but each setter writes only its own field, so none of
    // them depends on another being set first.
    injectMContext(instance, mContextProvider.get());
    injectMCacheConfig(instance, mCacheConfigProvider.get());
    injectMMapSpCache(instance, mMapSpCacheProvider.get());
    injectMMapDiskCache(instance, mMapDiskCacheProvider.get());
    // Each call creates a new lazy handle. Whether two managers' handles yield the same
    // MemoryCache depends on what the provider returns.
    injectMMemoryCache(instance, dagger.internal.DoubleCheck.lazy(mMemoryCacheProvider));
  }

  public static void injectMContext(CacheManager instance, Application mContext) {
    instance.mContext = mContext;
  }

  public static void injectMCacheConfig(CacheManager instance, CacheConfig mCacheConfig) {
    instance.mCacheConfig = mCacheConfig;
  }

  public static void injectMMapSpCache(CacheManager instance, ArrayMap<String, SpCache> mMapSpCache) {
    instance.mMapSpCache = mMapSpCache;
  }

  public static void injectMMapDiskCache(CacheManager instance,
      ArrayMap<String, DiskCache> mMapDiskCache) {
    instance.mMapDiskCache = mMapDiskCache;
  }

  /**
   * Stores the lazy handle, not a MemoryCache, so readers must call get() on it to obtain the
   * cache.
   */
  public static void injectMMemoryCache(CacheManager instance,
      dagger.Lazy<MemoryCache> mMemoryCache) {
    instance.mMemoryCache = mMemoryCache;
  }
}
