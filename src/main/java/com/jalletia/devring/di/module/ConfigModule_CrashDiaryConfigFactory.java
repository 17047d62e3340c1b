/*
 * Provides OtherConfig by calling crashDiaryConfig() on the held ConfigModule each time get()
 * runs, and throws a NullPointerException through Preconditions.checkNotNull if that method
 * returns null.
 */
package com.jalletia.devring.di.module;

import com.jalletia.devring.other.OtherConfig;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ConfigModule_CrashDiaryConfigFactory implements Factory<OtherConfig> {
    private final ConfigModule module;

    public ConfigModule_CrashDiaryConfigFactory(ConfigModule module) {
        this.module = module;
    }

    public static ConfigModule_CrashDiaryConfigFactory create(ConfigModule module) {
        return new ConfigModule_CrashDiaryConfigFactory(module);
    }

    public static OtherConfig proxyCrashDiaryConfig(ConfigModule configModule) {
        OtherConfig instance = configModule.crashDiaryConfig();
        Preconditions.checkNotNull(instance);
        return instance;
    }

    @Override
    public OtherConfig get() {
        // No result is stored, so a caller that needs one shared OtherConfig relies on
        // crashDiaryConfig() returning the same object.
        OtherConfig instance = module.crashDiaryConfig();
        Preconditions.checkNotNull(instance);
        return instance;
    }
}
