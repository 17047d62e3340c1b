// Stand-in for the DevRing framework's entry point (com.jalletia.devring), which no registry serves:
// it builds the framework's object graph from the in-tree Dagger factories and hands out its managers.
package com.jalletia.devring;

import android.app.Application;

import com.jalletia.devring.bus.support.IBusManager;
import com.jalletia.devring.cache.CacheConfig;
import com.jalletia.devring.cache.CacheManager;
import com.jalletia.devring.di.component.RingComponent;
import com.jalletia.devring.di.module.ConfigModule;
import com.jalletia.devring.di.module.OtherModule;
import com.jalletia.devring.di.module.RingModule;
import com.jalletia.devring.http.HttpConfig;
import com.jalletia.devring.http.HttpManager;
import com.jalletia.devring.image.support.IImageManager;
import com.jalletia.devring.image.support.ImageConfig;
import com.jalletia.devring.other.ActivityListManager;
import com.jalletia.devring.other.OtherConfig;
import com.jalletia.devring.other.PermissionManager;
import com.jalletia.devring.other.RingLog;
import com.jalletia.devring.other.toast.RingToast;

public final class DevRing {

    private static Application sApplication;
    private static RingComponent sRingComponent;

    /**
     * Builds the object graph; the configure*() calls and create() come after this.
     */
    public static void init(Application application) {
        sApplication = application;
        sRingComponent = new RingComponent(application, new ConfigModule(), new RingModule(), new OtherModule());
        application.registerActivityLifecycleCallbacks(sRingComponent.activityLifeCallback());
    }

    public static HttpConfig configureHttp() {
        return sRingComponent.httpConfig();
    }

    public static ImageConfig configureImage() {
        return sRingComponent.imageConfig();
    }

    public static CacheConfig configureCache() {
        return sRingComponent.cacheConfig();
    }

    public static OtherConfig configureOther() {
        return sRingComponent.otherConfig();
    }

    /**
     * The given bus replaces the framework's own EventBus-based one.
     */
    public static void configureBus(IBusManager busManager) {
        sRingComponent.ringModule().setBusManager(busManager);
    }

    /**
     * Applies the configuration: logging, toast style, crash diary and the image loader's caches.
     */
    public static void create(boolean isDebug) {
        RingLog.setEnabled(isDebug);
        OtherConfig otherConfig = sRingComponent.otherConfig();
        RingToast.init(sApplication, otherConfig.getToastStyle());
        if (otherConfig.isUseCrashDiary()) {
            sRingComponent.crashDiary().init(sApplication);
        }
        sRingComponent.imageManager().init(sApplication, sRingComponent.imageConfig());
    }

    public static Application application() {
        return sApplication;
    }

    public static RingComponent ringComponent() {
        return sRingComponent;
    }

    public static CacheManager cacheManager() {
        return sRingComponent.cacheManager();
    }

    public static IBusManager busManager() {
        return sRingComponent.busManager();
    }

    public static IImageManager imageManager() {
        return sRingComponent.imageManager();
    }

    public static HttpManager httpManager() {
        return sRingComponent.httpManager();
    }

    public static ActivityListManager activityListManager() {
        return sRingComponent.activityListManager();
    }

    public static PermissionManager permissionManager() {
        return sRingComponent.permissionManager();
    }
}
