// Stand-in for the DevRing framework's Dagger component (com.jalletia.devring): it wires the in-tree
// module factories by hand (no annotation processor runs), with one instance per graph where the
// framework keeps one.
package com.jalletia.devring.di.component;

import android.app.Application;

import androidx.collection.ArrayMap;

import com.jalletia.devring.base.activity.ActivityLifeCallback;
import com.jalletia.devring.base.activity.ActivityLifeCallback_Factory;
import com.jalletia.devring.base.activity.IActivityLife;
import com.jalletia.devring.base.fragment.FragmentLifeCallback;
import com.jalletia.devring.base.fragment.FragmentLifeCallback_Factory;
import com.jalletia.devring.base.fragment.IFragmentLife;
import com.jalletia.devring.bus.BusConfig;
import com.jalletia.devring.bus.EventBusManager;
import com.jalletia.devring.bus.EventBusManager_Factory;
import com.jalletia.devring.bus.support.IBusManager;
import com.jalletia.devring.cache.CacheConfig;
import com.jalletia.devring.cache.CacheManager;
import com.jalletia.devring.cache.CacheManager_Factory;
import com.jalletia.devring.cache.support.MemoryCache;
import com.jalletia.devring.di.module.ConfigModule;
import com.jalletia.devring.di.module.ConfigModule_BusConfigFactory;
import com.jalletia.devring.di.module.ConfigModule_CacheConfigFactory;
import com.jalletia.devring.di.module.ConfigModule_CrashDiaryConfigFactory;
import com.jalletia.devring.di.module.ConfigModule_ImageConfigFactory;
import com.jalletia.devring.di.module.OtherModule;
import com.jalletia.devring.di.module.OtherModule_ActivityListManagerFactory;
import com.jalletia.devring.di.module.OtherModule_CrashDiaryFactory;
import com.jalletia.devring.di.module.OtherModule_IActivityLifeFactory;
import com.jalletia.devring.di.module.OtherModule_IActivityLifesFactory;
import com.jalletia.devring.di.module.OtherModule_IFragmentLifeFactory;
import com.jalletia.devring.di.module.OtherModule_IFragmentLifesFactory;
import com.jalletia.devring.di.module.OtherModule_PermissionManagerFactory;
import com.jalletia.devring.di.module.RingModule;
import com.jalletia.devring.di.module.RingModule_BusManagerFactory;
import com.jalletia.devring.di.module.RingModule_DiskCachesFactory;
import com.jalletia.devring.di.module.RingModule_HttpCacheInterceptorFactory;
import com.jalletia.devring.di.module.RingModule_ImageManagerFactory;
import com.jalletia.devring.di.module.RingModule_ListenersFactory;
import com.jalletia.devring.di.module.RingModule_MemoryCacheFactory;
import com.jalletia.devring.di.module.RingModule_OkClientBuilderFactory;
import com.jalletia.devring.di.module.RingModule_OkHttpClientFactory;
import com.jalletia.devring.di.module.RingModule_RetrofitBuilderFactory;
import com.jalletia.devring.di.module.RingModule_RetrofitFactory;
import com.jalletia.devring.di.module.RingModule_SpCachesFactory;
import com.jalletia.devring.http.HttpConfig;
import com.jalletia.devring.http.HttpConfig_Factory;
import com.jalletia.devring.http.HttpManager;
import com.jalletia.devring.http.HttpManager_Factory;
import com.jalletia.devring.http.support.body.ProgressListener;
import com.jalletia.devring.http.support.interceptor.HttpCacheInterceptor;
import com.jalletia.devring.http.support.interceptor.HttpHeaderInterceptor;
import com.jalletia.devring.http.support.interceptor.HttpLoggingInterceptor;
import com.jalletia.devring.http.support.interceptor.HttpProgressInterceptor;
import com.jalletia.devring.image.support.IImageManager;
import com.jalletia.devring.image.support.ImageConfig;
import com.jalletia.devring.other.ActivityListManager;
import com.jalletia.devring.other.CrashDiary;
import com.jalletia.devring.other.OtherConfig;
import com.jalletia.devring.other.PermissionManager;

import java.lang.ref.WeakReference;
import java.util.List;

import javax.inject.Provider;

import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

public final class RingComponent {

    private final RingModule ringModule;

    private final Provider<BusConfig> busConfigProvider;
    private final Provider<CacheConfig> cacheConfigProvider;
    private final Provider<OtherConfig> otherConfigProvider;
    private final Provider<ImageConfig> imageConfigProvider;
    private final Provider<HttpConfig> httpConfigProvider;
    private final Provider<OkHttpClient> okHttpClientProvider;
    private final Provider<HttpManager> httpManagerProvider;
    private final Provider<CacheManager> cacheManagerProvider;
    private final Provider<IBusManager> busManagerProvider;
    private final Provider<IImageManager> imageManagerProvider;
    private final Provider<ActivityListManager> activityListManagerProvider;
    private final Provider<CrashDiary> crashDiaryProvider;
    private final Provider<PermissionManager> permissionManagerProvider;
    private final Provider<ActivityLifeCallback> activityLifeCallbackProvider;

    public RingComponent(Application application, ConfigModule configModule, RingModule ringModule, OtherModule otherModule) {
        this.ringModule = ringModule;
        Provider<Application> applicationProvider = InstanceFactory.create(application);

        busConfigProvider = DoubleCheck.provider(ConfigModule_BusConfigFactory.create(configModule));
        cacheConfigProvider = DoubleCheck.provider(ConfigModule_CacheConfigFactory.create(configModule));
        otherConfigProvider = DoubleCheck.provider(ConfigModule_CrashDiaryConfigFactory.create(configModule));
        imageConfigProvider = DoubleCheck.provider(ConfigModule_ImageConfigFactory.create(configModule));

        Provider<OkHttpClient.Builder> okClientBuilderProvider = DoubleCheck.provider(RingModule_OkClientBuilderFactory.create(ringModule));
        Provider<Retrofit.Builder> retrofitBuilderProvider = DoubleCheck.provider(RingModule_RetrofitBuilderFactory.create(ringModule));
        httpConfigProvider = DoubleCheck.provider(HttpConfig_Factory.create(okClientBuilderProvider, retrofitBuilderProvider));
        final Provider<ArrayMap<String, List<WeakReference<ProgressListener>>>> listenersProvider = DoubleCheck.provider(RingModule_ListenersFactory.create(ringModule));
        Provider<HttpProgressInterceptor> progressInterceptorProvider = DoubleCheck.provider(new Provider<HttpProgressInterceptor>() {
            @Override
            public HttpProgressInterceptor get() {
                return new HttpProgressInterceptor(listenersProvider.get());
            }
        });
        Provider<HttpLoggingInterceptor> loggingInterceptorProvider = new Provider<HttpLoggingInterceptor>() {
            @Override
            public HttpLoggingInterceptor get() {
                return new HttpLoggingInterceptor();
            }
        };
        Provider<HttpHeaderInterceptor> headerInterceptorProvider = new Provider<HttpHeaderInterceptor>() {
            @Override
            public HttpHeaderInterceptor get() {
                return new HttpHeaderInterceptor(httpConfigProvider.get());
            }
        };
        Provider<HttpCacheInterceptor> cacheInterceptorProvider = RingModule_HttpCacheInterceptorFactory.create(ringModule, applicationProvider, httpConfigProvider);
        okHttpClientProvider = DoubleCheck.provider(RingModule_OkHttpClientFactory.create(ringModule, applicationProvider, okClientBuilderProvider,
                httpConfigProvider, loggingInterceptorProvider, cacheInterceptorProvider, headerInterceptorProvider, progressInterceptorProvider));
        // Not kept: each get() builds a Retrofit on the current base URL.
        Provider<Retrofit> retrofitProvider = RingModule_RetrofitFactory.create(ringModule, retrofitBuilderProvider, okHttpClientProvider, httpConfigProvider);
        Provider<MemoryCache> memoryCacheProvider = DoubleCheck.provider(RingModule_MemoryCacheFactory.create(ringModule));
        httpManagerProvider = DoubleCheck.provider(HttpManager_Factory.create(progressInterceptorProvider, retrofitProvider, memoryCacheProvider, httpConfigProvider));

        cacheManagerProvider = DoubleCheck.provider(CacheManager_Factory.create(applicationProvider, cacheConfigProvider,
                DoubleCheck.provider(RingModule_SpCachesFactory.create(ringModule)),
                DoubleCheck.provider(RingModule_DiskCachesFactory.create(ringModule)), memoryCacheProvider));

        Provider<EventBusManager> eventBusManagerProvider = DoubleCheck.provider(EventBusManager_Factory.create(busConfigProvider));
        // Asked each time, so a bus set by DevRing.configureBus() after the graph is built is used.
        busManagerProvider = RingModule_BusManagerFactory.create(ringModule, eventBusManagerProvider);
        imageManagerProvider = DoubleCheck.provider(RingModule_ImageManagerFactory.create(ringModule));

        activityListManagerProvider = DoubleCheck.provider(OtherModule_ActivityListManagerFactory.create(otherModule));
        crashDiaryProvider = DoubleCheck.provider(OtherModule_CrashDiaryFactory.create(otherModule));
        permissionManagerProvider = DoubleCheck.provider(OtherModule_PermissionManagerFactory.create(otherModule));
        Provider<FragmentLifeCallback> fragmentLifeCallbackProvider = DoubleCheck.provider(FragmentLifeCallback_Factory.create(
                DoubleCheck.provider(OtherModule_IFragmentLifesFactory.create(otherModule)), OtherModule_IFragmentLifeFactory.create(otherModule)));
        Provider<ArrayMap<String, IActivityLife>> activityLifesProvider = DoubleCheck.provider(OtherModule_IActivityLifesFactory.create(otherModule));
        Provider<IActivityLife> activityLifeProvider = OtherModule_IActivityLifeFactory.create(otherModule);
        activityLifeCallbackProvider = DoubleCheck.provider(ActivityLifeCallback_Factory.create(activityLifesProvider, activityLifeProvider, fragmentLifeCallbackProvider));
    }

    public RingModule ringModule() {
        return ringModule;
    }

    public CacheConfig cacheConfig() {
        return cacheConfigProvider.get();
    }

    public OtherConfig otherConfig() {
        return otherConfigProvider.get();
    }

    public ImageConfig imageConfig() {
        return imageConfigProvider.get();
    }

    public HttpConfig httpConfig() {
        return httpConfigProvider.get();
    }

    public OkHttpClient okHttpClient() {
        return okHttpClientProvider.get();
    }

    public HttpManager httpManager() {
        return httpManagerProvider.get();
    }

    public CacheManager cacheManager() {
        return cacheManagerProvider.get();
    }

    public IBusManager busManager() {
        return busManagerProvider.get();
    }

    public IImageManager imageManager() {
        return imageManagerProvider.get();
    }

    public ActivityListManager activityListManager() {
        return activityListManagerProvider.get();
    }

    public CrashDiary crashDiary() {
        return crashDiaryProvider.get();
    }

    public PermissionManager permissionManager() {
        return permissionManagerProvider.get();
    }

    public ActivityLifeCallback activityLifeCallback() {
        return activityLifeCallbackProvider.get();
    }
}
