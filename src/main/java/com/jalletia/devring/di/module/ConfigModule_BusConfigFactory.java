/*
 * Hands out the BusConfig that ConfigModule builds: get() and the static proxyBusConfig both call
 * busConfig() on a module and reject a null result before returning it, so nothing is cached here.
 */
package com.jalletia.devring.di.module;

import com.jalletia.devring.bus.BusConfig;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ConfigModule_BusConfigFactory implements Factory<BusConfig> {
    /**
     * Module that get() asks on every call; it is fixed at construction.
     */
    private final ConfigModule module;

    public ConfigModule_BusConfigFactory(ConfigModule module) {
        this.module = module;
    }

    public static ConfigModule_BusConfigFactory create(ConfigModule module) {
        return new ConfigModule_BusConfigFactory(module);
    }

    public static BusConfig proxyBusConfig(ConfigModule configModule) {
        BusConfig instance = configModule.busConfig();
        Preconditions.checkNotNull(instance);
        return instance;
    }

    @Override
    public BusConfig get() {
        BusConfig instance = module.busConfig();
        Preconditions.checkNotNull(instance);
        return instance;
    }
}
