/*
 * Provides ImageConfig from ConfigModule.imageConfig(); the instance get() and the static
 * proxyImageConfig, which takes a module as its argument, apply the same null check.
 */
package com.jalletia.devring.di.module;

import com.jalletia.devring.image.support.ImageConfig;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ConfigModule_ImageConfigFactory implements Factory<ImageConfig> {
    /**
     * Set once in the constructor; create(...) is only a static shorthand for that constructor and
     * adds no checks, so a null module fails later, on the first get().
     */
    private final ConfigModule module;

    public ConfigModule_ImageConfigFactory(ConfigModule module) {
        this.module = module;
    }

    public static ConfigModule_ImageConfigFactory create(ConfigModule module) {
        return new ConfigModule_ImageConfigFactory(module);
    }

    public static ImageConfig proxyImageConfig(ConfigModule configModule) {
        ImageConfig instance = configModule.imageConfig();
        Preconditions.checkNotNull(instance);
        return instance;
    }

    @Override
    public ImageConfig get() {
        ImageConfig instance = module.imageConfig();
        Preconditions.checkNotNull(instance);
        return instance;
    }
}
