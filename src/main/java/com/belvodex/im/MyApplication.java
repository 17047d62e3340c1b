/*
 * Starts the app process as its Application. attachBaseContext stores the static instance and
 * applies the saved night mode and locale. onCreate then initializes MMKV, repeats the theme and
 * locale setup, blocks rooted devices and stops early outside the main process. In the main
 * process it starts NTP and DevRing, loads user info and calls init(), which reads the API, file
 * and IM hosts from MMKV into ServerConfig, ApiUrls and IMConfigEntity. initDevring then builds
 * the HTTP client from those values, with an interceptor that rewrites POST hosts, attaches bearer
 * tokens and retries once after a token refresh.
 */
package com.belvodex.im;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.camera.camera2.Camera2Config;
import androidx.camera.core.CameraXConfig;
import androidx.multidex.MultiDex;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.ixlefen.EmojiConfig;
import com.ixlefen.ImageLoader;
import com.selsatec.android.ApplicationRoot;
import com.selsatec.android.AppActivityStack;
import com.github.promeg.pinyinhelper.Pinyin;
import com.github.promeg.pinyinhelper.ThemeAndFingerprint;
import com.belvodex.im.auth.AuthTokenManager;
import com.belvodex.im.auth.AuthTokenStore;
import com.belvodex.im.bean.lines.LineUtils;
import com.belvodex.im.configure.ApiUrls;
import com.belvodex.im.configure.AppConfigManager;
import com.belvodex.im.configure.ServerConfig;
import com.belvodex.im.logic.chat_friend.utils.NotificationPromptHelper;
import com.belvodex.im.logic.map.BdLocationHelper;
import com.belvodex.im.logic.map.MapHelper;
import com.belvodex.im.logic.voice.JitsiCallManager;
import com.belvodex.im.manager.UserInforManager;
import com.belvodex.im.network.http.bigfile.BigFileDownloadManager;
import com.belvodex.im.network.http.bigfile.BigFileUploadManager;
import com.belvodex.im.utils.AppWatchForeAndBack;
import com.belvodex.im.utils.HttpSecurityUtils;
import com.belvodex.im.utils.PreferenceUtils;
import com.belvodex.im.utils.RootDetectUtils;
import com.belvodex.im.utils.bls.BlsLogger;
import com.belvodex.im.utils.bugly.Reporter;
import com.belvodex.im.utils.language.LocalUtil;
import com.belvodex.im.utils.sortlist.CnCityDict;
import com.jalletia.devring.DevRing;
import com.jalletia.devring.ntp.NtpSync;
import com.jalletia.devring.other.toast.ToastBlackStyle;
import com.jalletia.devring.util.FileUtil;
import com.luck.picture.lib.app.IApp;
import com.luck.picture.lib.engine.PictureSelectorEngine;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.tencent.mmkv.MMKV;

import app.bus.EventBusManager2;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.Proxy;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.TimeUnit;

import net.ralvolio.mobileimsdk.android.conf.IMConfigEntity;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import okio.BufferedSource;


/**
 * Implements IApp through getAppContext and getPictureSelectorEngine, and CameraXConfig.Provider
 * through getCameraXConfig.
 */
public class MyApplication extends ApplicationRoot implements IApp, CameraXConfig.Provider {

    /**
     * Starts at -1 and becomes 1 in onCreate when the "app_hearth_ok" preference is true; no other
     * value is assigned here.
     */
    public static int appHearthCheckFlag = -1;
    /**
     * Assigned in attachBaseContext and again in onCreate, so it stays null only before the base
     * context is attached.
     */
    private static MyApplication self;
    /**
     * Read and written only through its getter and setter; nothing in this class changes it.
     */
    private boolean needRefreshPhotoListForUpdate = false;
    /**
     * This and the two fields below are created only in onCreate's main-process branch. Their
     * getters return null in other processes, on rooted devices, and before onCreate finishes.
     */
    private BigFileUploadManager bigFileUploadManager = null;
    private BigFileDownloadManager bigFileDownloadManager = null;
    private IMClientManager imClientManager = null;

    /**
     * 是否关闭实时音视频服务。
     */
    public static final boolean NO_REAL_TIME_VOICE_VEDIO_SERVICE = false;

    /**
     * 地图sdk提供对象。
     */
    private BdLocationHelper mBdLocationHelper;

    /**
     * Returns null until attachBaseContext has run.
     */
    public static MyApplication getInstance() {
        return self;
    }


    /**
     * 检测设备是否被Root，如果是，直接阻断继续运行。
     *
     * @return true=已经Root（已执行退出等销毁）；false=未Root（可继续正常流程）
     */
    public static boolean blockIfRooted() {
        // A null instance means the check runs before attachBaseContext, so it reports not rooted
        // rather than failing.
        Context ctx = self;
        if (ctx == null) return false;
        // 若被Root，则阻断运行，直接退出进程
        if (RootDetectUtils.isDeviceRooted(ctx)) {
            // Each shutdown step has its own try block, so a failing toast or activity-stack exit
            // still lets the process kill and System.exit run, in that order.
            try {
                Toast.makeText(ctx.getApplicationContext(),
                        R.string.security_rooted_device_blocked,
                        Toast.LENGTH_LONG).show();
            } catch (Throwable ignored) {
            }
            try {
                AppActivityStack.getInstance().exitApp(ctx);
            } catch (Throwable ignored) {

            }
            try {
                android.os.Process.killProcess(android.os.Process.myPid());
            } catch (Throwable ignored) {

            }
            try {
                System.exit(0);
            } catch (Throwable ignored) {
            }
            // Returned only if the process survives the kill and exit, so that callers such as
            // onCreate stop initializing.
            return true;
        }
        return false;
    }

    @Override
    public void attachBaseContext(Context base) {
        // Set first so getInstance works during attachment. The theme is read from the base
        // context because this context is not attached yet. "light" maps to night mode off, "dark"
        // to on, and anything else to following the system.
        self = this;
        /* 初始化夜晚模式*/
        String theme = ThemeAndFingerprint.getThemeMode(base);
        if ("light".equals(theme)) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        } else if ("dark".equals(theme)) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        } else {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM );
        }

        //用于多国语言
        super.attachBaseContext(LocalUtil.setLocal(base));
        // 应用中有超过65536个方法时启用multidex功能
        MultiDex.install(this);

    }

    /**
     * 关闭AndroidP的弹窗（反射、隐藏api）。
     */
    private void closeAndroidPDialog(){

        // The two reflective steps sit in separate try blocks, so a missing class on one platform
        // version does not skip the other; failures are only printed.
        try {
            Class aClass = Class.forName("android.content.pm.PackageParser$Package");
            Constructor declaredConstructor = aClass.getDeclaredConstructor(String.class);
            declaredConstructor.setAccessible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Fetches the current ActivityThread and sets its mHiddenApiWarningShown field to
            // true, so the platform treats the hidden-API warning dialog as already shown.
            Class cls = Class.forName("android.app.ActivityThread");
            Method declaredMethod = cls.getDeclaredMethod("currentActivityThread");
            declaredMethod.setAccessible(true);
            Object activityThread = declaredMethod.invoke(null);
            Field mHiddenApiWarningShown = cls.getDeclaredField("mHiddenApiWarningShown");
            mHiddenApiWarningShown.setAccessible(true);
            mHiddenApiWarningShown.setBoolean(activityThread, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public Context getAppContext() {
        // The application object itself serves as the context.
        return this;
    }

    public void init() {
        // 优先使用已保存的配置，没有则回退到默认值
        AppConfigManager.getInstance();
        // Each host comes from default MMKV and falls back to the literal default when no value
        // has been saved.
        ServerConfig.apiHost = MMKV.defaultMMKV().decodeString("app_release_base_url", "https://api.chatapp.example");

        // 上传/下载使用同一套公共主机
        AppConfigManager.getInstance();
        MMKV bfuConf = MMKV.defaultMMKV();
        String storedUpload = bfuConf.decodeString("app_release_base_upload_url", "https://file.chatapp.example");
        // The stored upload endpoint goes through preferHttpsEndpoint. Only a non-empty result
        // that differs from the stored value reaches the two bfuConf calls; an unchanged value
        // skips them.
        String preferredUpload = HttpSecurityUtils.preferHttpsEndpoint(storedUpload);
        if (!TextUtils.isEmpty(preferredUpload) && !preferredUpload.equals(storedUpload)) {
            bfuConf.i("app_release_base_upload_url", preferredUpload);
            bfuConf.r();
        }
        // fileHost takes whatever preferHttpsEndpoint returned, even when that differs from the
        // stored value.
        ServerConfig.fileHost = preferredUpload;
        // 以配置的公共域名为前缀
        ApiUrls.uploadUrl = ServerConfig.fileHost + ApiUrls.uploadPath;
        ApiUrls.downloadUrl = ServerConfig.fileHost + ApiUrls.downloadPath;


        // IM: 使用已保存的配置，没有则回退到默认值
        AppConfigManager.getInstance();
        // The IM server address has its own MMKV key and default, separate from the API and file
        // hosts.
        IMConfigEntity.serverHost = MMKV.defaultMMKV().decodeString("app_release_base_im_url", "wss://im.chatapp.example:9001");
        AppConfigManager.getInstance();
        Integer.parseInt(MMKV.defaultMMKV().decodeString("app_release_base_im_port", "9903"));

        // Must run after apiHost is assigned above, because initDevring derives the base URL from
        // it.
        initDevring();
    }

    //初始化框架的一些工具。
    public void initDevring() {

        // 设置默认的请求地址
        ApiUrls.apiRoot = ServerConfig.apiHost + "/";
        // Called after apiRoot is updated, so the reset uses the new root.
        LineUtils.resetUrl();

        // 初始化框架-------------------------------------------------------------------------------
        DevRing.configureHttp().setBaseUrl(ApiUrls.apiRoot)
                .setConnectTimeout(30)    // 设置超时时间
                .setIsUseCookie(true)   // 框架提供的 cookie 持久化方案
                .setIsCookiePersistent(true) // 是否启用 cookie 持久化
                .setMapHeader(ApiUrls.getHeaders())
                .setIsUseCache(true)   // 开启缓存策略
                .setCacheFolder(FileUtil.getDirectory(FileUtil.getExternalCacheDir(this), "json_catch")) // 设置缓存目录
                .setIsUseLog(false);    // 不显示请求日志

        // Extends the builder held by DevRing's HTTP configuration rather than building a separate
        // client.
        final OkHttpClient.Builder okHttpClientBuilder = DevRing.configureHttp().getOkHttpClientBuilder();
        okHttpClientBuilder.writeTimeout(30, TimeUnit.SECONDS);
        okHttpClientBuilder.readTimeout(30, TimeUnit.SECONDS);
        // NO_PROXY makes OkHttp connect directly, ignoring any system proxy.
        okHttpClientBuilder.proxy(Proxy.NO_PROXY);

        // The interceptor sets Accept-Language, rewrites POST hosts, adds a bearer token for
        // first-party paths and removes legacy headers. It then inspects the response and retries
        // once if it looks like an auth failure.
        okHttpClientBuilder.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request original = chain.request();
                Request.Builder headerBuilder = original.newBuilder();
                headerBuilder.header("Accept-Language", LocalUtil.getSetLanguageStr(getInstance()));
                HttpUrl httpurl = original.url();

                // POST 请求改写到配置的 API 主机，并强制使用 https
                if (TextUtils.equals(original.method(), "POST")) {
                    String hostStr = ServerConfig.apiHost;
                    HttpUrl hp = null;
                    if (!TextUtils.isEmpty(hostStr)) {
                        hp = HttpUrl.parse(hostStr.contains("://") ? hostStr : ("http://" + hostStr));
                    }
                    String scheme;
                    String host;
                    int port;
                    if (hp != null) {
                        scheme = hp.scheme();
                        host = hp.host();
                        port = hp.port();
                    } else {
                        String h = hostStr.replace("http://", "").replace("https://", "");
                        if (h != null && h.contains("/")) h = h.substring(0, h.indexOf('/'));
                        boolean safe = hostStr.startsWith("https");
                        scheme = "https";
                        host = h;
                        port = 443;
                        try { port = Integer.parseInt("443"); } catch (Exception ignored) {}
                    }
                    if (!TextUtils.isEmpty(host)) {
                        String finalScheme = "https".equalsIgnoreCase(scheme) ? scheme : "https";
                        int finalPort = "https".equalsIgnoreCase(scheme) ? port : 443;
                        httpurl = httpurl.newBuilder()
                                .scheme(finalScheme)
                                .host(host)
                                .port(finalPort)
                                .build();
                    }
                }

                // Computed on the possibly rewritten URL. Only first-party hosts get token
                // hydration and a bearer header, while every request still has its legacy headers
                // removed below.
                boolean isFirstPartyApi = HttpSecurityUtils.isFirstPartyHost(httpurl);
                if (isFirstPartyApi) {
                    AuthTokenManager.hydrateFromCurrentUser();
                }

                // 登录、验证码、配置等接口不加 Authorization；没有任何令牌时也不加
                if (isFirstPartyApi) {
                    String path;
                    // A bearer is attached only if the path avoids the listed login, registration,
                    // captcha, QR and config endpoints, and an access or refresh token exists.
                    boolean attachBearer = httpurl != null && HttpSecurityUtils.isFirstPartyHost(httpurl)
                            && (path = httpurl.encodedPath()) != null
                            && !path.contains("/api/auth/login")
                            && !path.contains("/api/auth/refresh")
                            && !path.contains("/api/auth/addUser")
                            && !path.contains("/api/general/getSmsCode")
                            && !path.contains("/api/general/getImgCode")
                            && !path.contains("/api/general/getQRcode")
                            && !path.contains("/api/config/appConfig")
                            && !path.contains("/api/auth/query")
                            && !path.contains("/api/auth/qrcode")
                            && (!TextUtils.isEmpty(AuthTokenStore.getAccessToken())
                                    || AuthTokenStore.hasRefreshToken());
                    if (attachBearer) {
                        // 确保访问令牌有效后再附加
                        AuthTokenManager.refreshIfNeeded();
                        String bearer = AuthTokenManager.getBearerToken();
                        if (!TextUtils.isEmpty(bearer)) {
                            headerBuilder.header("Authorization", bearer);
                        } else {
                            Log.w("AuthToken",
                                    "Bearer skipped after ensureAccessValid, hasRefresh=" +
                                            AuthTokenStore.hasRefreshToken() +
                                            " path=" + httpurl.encodedPath());
                        }
                    }
                }
                // These headers are stripped from every request, whatever its host.
                headerBuilder.removeHeader("userUid");
                headerBuilder.removeHeader("time");
                headerBuilder.removeHeader("secret");
                headerBuilder.removeHeader("accessToken");
                headerBuilder.removeHeader("modleType");
                // The original method and body are reapplied together with the rewritten URL.
                Request.Builder requestBuilder = headerBuilder
                        .method(original.method(), original.body())
                        .url(httpurl);
                Request firstRequest = requestBuilder.build();

                Response response = chain.proceed(firstRequest);

                // Active 401 handling: if we see unauthorized-like content, try one refresh+retry
                Request retryRequest = null;
                if (response != null && response.body() != null) {
                    try {
                        BufferedSource source = response.body().source();
                        source.request(64 * 1024); // buffer up to 64KB
                        okio.Buffer buffer = source.getBuffer().clone();
                        String body = buffer.readUtf8();
                        // Treated as an auth failure when status 401 or 5001 appears as a number
                        // with or without a space, or as a quoted string, or when one of the
                        // token-expired or token-missing phrases is present.
                        boolean looks401 = body != null && (
                                body.contains("\"status\":401") ||
                                body.contains("\"status\": 401") ||
                                body.contains("\"status\":\"401\"") ||
                                body.contains("\"status\":5001") ||
                                body.contains("\"status\": 5001") ||
                                body.contains("\"status\":\"5001\"") ||
                                body.contains("访问令牌已过期") ||
                                body.contains("tokenExpired") ||
                                body.contains("tokenMissing") ||
                                body.contains("缺少访问令牌")
                        );
                        if (looks401) {
                            AuthTokenManager.hydrateFromCurrentUser();
                            // When shouldRetryOnError rejects the body, the original response is
                            // returned untouched.
                            boolean shouldRetry = AuthTokenManager.shouldRetryOnError(body);
                            if (!shouldRetry) {
                                return response;
                            }
                            // A retry request is built only after a successful refresh. It reuses
                            // firstRequest, so the rewrite and body carry over, with the new
                            // bearer if one exists.
                            boolean refreshed = AuthTokenManager.refreshWithTimeout(true);
                            if (refreshed) {
                                Request.Builder retryBuilder = firstRequest.newBuilder();
                                String bearer2 = AuthTokenManager.getBearerToken();
                                if (!TextUtils.isEmpty(bearer2)) {
                                    retryBuilder.header("Authorization", bearer2);
                                }
                                retryRequest = retryBuilder.build();
                            }
                        }
                    } catch (Throwable ignored) {}
                }

                // The first response is closed before the single retry. The retried response is
                // returned without further inspection, so there is never a second retry.
                if (retryRequest != null) {
                    response.close();
                    return chain.proceed(retryRequest);
                }

                return response;
            }
        });


        // 初始化图片显示框架--------------------------------------------------------------------------
        DevRing.configureImage().setLoadingResId(R.drawable.common_default_img_no_border_50dp_3x) // 设置加载中图片地址
                .setErrorResId(R.drawable.common_default_img_no_border_fail_50dp_3x) // 设置加载错误图片地址
                .setIsShowTransition(true)  // 设置是否添加 crossFade 动画
                .setIsUseMemoryCache(true) // 设置是否使用内存缓存
                .setIsUseDiskCache(true) // 设置是否使用本地缓存
                .setDiskCacheFile(FileUtil.getDirectory(FileUtil.getExternalCacheDir(this), ".nomedia"));



        // 初始化 RxBus--------------------------------------------------------------------------------
        DevRing.configureBus(new EventBusManager2());

        // 初始化 框架其他功能--------------------------------------------------------------------------
        DevRing.configureOther()
                .setIsUseCrashDiary(false)    // 不使用崩溃日记
                .setToastStyle(new ToastBlackStyle());

        // Called after all the configure steps above, so the framework starts with the HTTP,
        // image, bus and other settings in place.
        DevRing.create(false);  // 初始化框架
    }

    // 是否为主进程（用于避免在非UI进程重复初始化）
    public boolean isMainProcess() {
        try {
            // From API 28, the process name comes directly from Application.getProcessName; a name
            // like "com.x:push" differs from the package name and returns false.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                String procName = Application.getProcessName();
                return getApplicationInfo().packageName.equals(procName);
            }
        } catch (Throwable ignored) {
        }
        // On older versions, the running processes are scanned for this pid. If the lookup fails
        // or finds no match, the method falls through to true.
        int pid = android.os.Process.myPid();
        try {
            ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
            if (am != null) {
                List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
                if (processes != null) {
                    for (ActivityManager.RunningAppProcessInfo pi : processes) {
                        if (pi.pid == pid) {
                            return getApplicationInfo().packageName.equals(pi.processName);
                        }
                    }
                }
            }
        } catch (Throwable ignored) {
        }
        return true; // 兜底认为是主进程
    }

    /**
     * 退出登陆和程序。
     */
    public void appExit(){
        // A logged-in user is logged out first, and the activities are closed and notifications
        // cleared only in the logout callback. Without a user, the app exits at once and
        // notifications are left alone.
        if(UserInforManager.getInstance().hasUserInfo()){
            IMClientManager.logout(this, new Observer(){

                @Override
                public void update(Observable o, Object arg)
                {
                    AppActivityStack.getInstance().exitApp(getInstance());
                    NotificationPromptHelper.cancalAllNotification(getInstance());//清理掉所有的通知
                }
            });
        }else{
            AppActivityStack.getInstance().exitApp(getInstance());
        }
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Reapplies the saved locale after any system configuration change, such as a language
        // switch.
        super.onConfigurationChanged(newConfig);
        //用于多国语言切换监听
        LocalUtil.setLocal(this);
    }

    @Override
    public void onCreate() {

        // 初始化 MMKV
        MMKV.initialize(this);

        String theme =  ThemeAndFingerprint.getThemeMode(this);
        if ("light".equals(theme)) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        } else if ("dark".equals(theme)) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        } else {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
        }
        super.onCreate();
        // 保存 Application 实例
        self = this;
        LocalUtil.setLocal(this);
        // Only a stored true raises the flag; otherwise it keeps its earlier value.
        if (PreferenceUtils.getBoolean(this, "app_hearth_ok", false)) {
            appHearthCheckFlag = 1;
        }

        // 尽早汇聚设备基础信息
        AuthTokenManager.ensureDeviceInfo();
        // 早期Root检测：若被Root直接结束，避免进一步初始化
        if (blockIfRooted()) {
            return;
        }

        // 注册生命周期监听：每次Activity创建或恢复时再次校验Root，若检测到则立即结束当前Activity
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                if (blockIfRooted()) {
                    try { activity.finish(); } catch (Throwable ignored) {}
                }
            }
            @Override
            public void onActivityStarted(Activity activity) { }
            @Override
            public void onActivityResumed(Activity activity) {
                if (blockIfRooted()) {
                    try { activity.finish(); } catch (Throwable ignored) {}
                }
            }
            @Override
            public void onActivityPaused(Activity activity) { }
            @Override
            public void onActivityStopped(Activity activity) { }
            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) { }
            @Override
            public void onActivityDestroyed(Activity activity) { }
        });

        // 如果不是主进程，跳过重量级初始化
        if (!isMainProcess()) {
            // Non-main processes stop here. The HTTP client, IM manager, file managers and SDK
            // setup below exist only in the main process.
            return;
        }

        closeAndroidPDialog();
        AppWatchForeAndBack.getInstance().getAppBackground(this);
        // 初始化可信时间（Ntp）
        NtpSync.getInstance().initNtp(this);
        NtpSync.getInstance().start(true);
        // DevRing.init runs before configureCache here and before init() configures HTTP through
        // initDevring.
        DevRing.init(this); // 初始化框架
        DevRing.configureCache().setDiskCacheFolder( // 配置缓存处理类
                FileUtil.getDirectory(FileUtil.getExternalCacheDir(this), "disk_cache"));


        //先初始化用户
        try {
            // Errors while loading the user are ignored, so startup continues without a loaded
            // user.
            UserInforManager.getInstance().getUserInfo();
        }catch (Throwable throwable){
        }


        // 初始化应用级配置
        init();

        //bug框架初始化。
        Reporter.init(this);

        BlsLogger.init(this);

        //IM相关初始化代码。放在MyApplication.init()后面。
        imClientManager = new IMClientManager(this);

        // 刷新布局的全局配置
        installView();


        //文件上传/下载管理器
        bigFileUploadManager = new BigFileUploadManager(this);
        bigFileDownloadManager = new BigFileDownloadManager(this);


        // 初始化Emoji显示框架-------------------------------------------------------------------------
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.placeholder(R.drawable.chatting_send_pic_defalt);
        requestOptions.skipMemoryCache(false);
        requestOptions.diskCacheStrategy(DiskCacheStrategy.DATA);
        final ImageLoader imageLoader = new ImageLoader() {
            @Override
            public void displayImage(Context context, String imageUrl, ImageView imageView) {
                Glide.with(context).load(imageUrl).apply(requestOptions).into(imageView);
            }
        };
        EmojiConfig.context = this;
        EmojiConfig.context = this.getApplicationContext();
        // The display density is passed to EmojiConfig along with the image loader.
        EmojiConfig.density = getApplicationContext().getResources().getDisplayMetrics().density;
        EmojiConfig.imageLoader = imageLoader;

        //汉字转拼音初始化（加载城市词典并构建分词用的 Trie）
        Pinyin.Config config = Pinyin.newConfig()
                .with(CnCityDict.getInstance(this));
        // The pinyin converter is configured with the city dictionary before any pinyin conversion
        // is used for sorting.
        Pinyin.init(config);

        // 初始化地图API
        initMap();

        // 初始化Jitsi Meet生命周期监听器
        try {
            // Only the singleton is obtained, and the log records that no lifecycle listener is
            // registered. Exceptions are logged, not rethrown.
            JitsiCallManager.getInstance();
            Log.d("JitsiMeetLauncher", "Jitsi 未启用，跳过生命周期监听注册");
        } catch (Exception e) {
            Log.e("MyApplication", "初始化 Jitsi Meet 监听器失败", e);
        }
    }

    // 地图SDK
    private void initMap() {
        // 地图SDK全局context。
        MapHelper.initContext(this);
        // 地图SDK提供的工具对象。
        MapHelper.setMapType(MapHelper.MapType.BAIDU);
    }

    /**
     * 定位SDK的核心定位类： 地图SDK 百度坐标系。获取对象。
     */
    public BdLocationHelper getBdLocationHelper(){
        // Created on the first call and reused after that.
        if(mBdLocationHelper == null){
            mBdLocationHelper = new BdLocationHelper(this);
        }
        return mBdLocationHelper;

    }

    /**
     * The creators are static and apply to every SmartRefreshLayout in the app that sets no header
     * or footer itself.
     */
    private void installView(){
        //设置全局的Header构建器
        SmartRefreshLayout.setDefaultRefreshHeaderCreator((context, layout) -> {
            //如果全局的方法没有指定Header，则会调用这个方法
            ClassicsHeader classicsHeader=new ClassicsHeader(context);
            classicsHeader.setSpinnerStyle(SpinnerStyle.FixedBehind);//设置 Header 为 固定在后面 样式
            return classicsHeader;
        });
        //设置全局的Footer构建器
        SmartRefreshLayout.setDefaultRefreshFooterCreator((context, layout) -> {
            //如果全局的方法没有指定Footer，则会调用这个方法
            SmartRefreshLayout refreshLayout = (SmartRefreshLayout) layout;
            // 打开刷新布局及其内容包装上的加载开关
            refreshLayout.setEnableLoadMoreWhenContentNotFull(true);
            ClassicsFooter classicsFooter=new ClassicsFooter(context);
            classicsFooter.setSpinnerStyle(SpinnerStyle.Scale);//设置 Footer 为 拉伸 样式
            return classicsFooter;
        });
    }

    public boolean isNeedRefreshPhotoListForUpdate() {
        return needRefreshPhotoListForUpdate;
    }

    public void setNeedRefreshPhotoListForUpdate(boolean isNeedRefreshPhotoListForUpdate) {
        this.needRefreshPhotoListForUpdate = isNeedRefreshPhotoListForUpdate;
    }

    public BigFileUploadManager getBigFileUploadManager() {
        return bigFileUploadManager;
    }

    public BigFileDownloadManager getBigFileDownloadManager() {
        return bigFileDownloadManager;
    }

    public IMClientManager getIMClientManager() {
        return imClientManager;
    }

    @NonNull
    @Override
    public CameraXConfig getCameraXConfig() {
        // CameraX uses the default Camera2 configuration.
        return Camera2Config.defaultConfig();
    }

    @Override
    public PictureSelectorEngine getPictureSelectorEngine() {
        // Returns a new engine instance on each call.
        return new PictureSelectorEngineImp();
    }

}
