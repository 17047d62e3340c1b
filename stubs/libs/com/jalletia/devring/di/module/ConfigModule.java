// Stand-in for the DevRing framework's configuration module (com.jalletia.devring): one config
// object per part of the framework, filled in by the app through DevRing.configure*().
package com.jalletia.devring.di.module;

import com.jalletia.devring.bus.BusConfig;
import com.jalletia.devring.cache.CacheConfig;
import com.jalletia.devring.image.support.ImageConfig;
import com.jalletia.devring.other.OtherConfig;

public class ConfigModule {

    public BusConfig busConfig() {
        return new BusConfig();
    }

    public CacheConfig cacheConfig() {
        return new CacheConfig();
    }

    public OtherConfig crashDiaryConfig() {
        return new OtherConfig();
    }

    public ImageConfig imageConfig() {
        return new ImageConfig();
    }
}
