/*
 * Supplies CacheConfig by asking ConfigModule.cacheConfig() anew on each get() call, so callers
 * share one value only if that method returns one object.
 */
package com.jalletia.devring.di.module;

import com.jalletia.devring.cache.CacheConfig;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ConfigModule_CacheConfigFactory implements Factory<CacheConfig> {
    private final ConfigModule module;

    public ConfigModule_CacheConfigFactory(ConfigModule module) {
        this.module = module;
    }

    public static ConfigModule_CacheConfigFactory create(ConfigModule module) {
        return new ConfigModule_CacheConfigFactory(module);
    }

    /**
     * Lets code that already holds a ConfigModule get the same null-checked CacheConfig without
     * building a factory.
     */
    public static CacheConfig proxyCacheConfig(ConfigModule configModule) {
        CacheConfig instance = configModule.cacheConfig();
        Preconditions.checkNotNull(instance);
        return instance;
    }

    @Override
    public CacheConfig get() {
        CacheConfig instance = module.cacheConfig();
        Preconditions.checkNotNull(instance);
        return instance;
    }
}
