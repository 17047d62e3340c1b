/*
 * Tracks whether the app is in the foreground by counting activities that are started but not yet
 * stopped, using one set of lifecycle callbacks registered by getAppBackground. No transition is
 * detected until getAppBackground has been called with the Application. When the count rises from
 * zero, it reloads the stored auth tokens, starts a refresh on a separate thread and notifies each
 * AppStateListener of foreground. When the count falls back to zero, it stops WindowShowService
 * and notifies each listener of background. The same callbacks also keep AppActivityStack's shared
 * activityStack in step with activity creation and destruction.
 */
package com.belvodex.im.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.selsatec.android.AppActivityStack;
import com.belvodex.im.auth.AuthTokenManager;
import com.belvodex.im.auth.AuthTokenStore;
import com.belvodex.im.window.WindowShowService;

import java.util.ArrayList;
import java.util.Stack;

/**
 *  类描述：关注应用前台/后台回调
 */
public class AppWatchForeAndBack {
    /**
     * Created lazily by the add and remove methods, so it stays null until one of them is called;
     * that is why both notification loops check getListenerList() for null.
     */
    private ArrayList<AppStateListener> mListenerList;
    /**
     * Volatile so that the double-checked locking in getInstance never hands another thread a
     * partly built instance.
     */
    public static volatile AppWatchForeAndBack appWatchForeAndBack;
    /**
     * Started-minus-stopped activity count; the app counts as foreground while it is above zero.
     * Example: A starts (1), B starts (2), A stops (1), so the app is still foreground; B stops
     * (0), so it is background.
     */
    public int mActivityCount = 0;

    /**
     * The outer null check skips locking once the instance exists; the inner check inside the lock
     * stops two racing threads from each creating one.
     */
    public static AppWatchForeAndBack getInstance() {
        if (appWatchForeAndBack == null) {
            synchronized (AppWatchForeAndBack.class) {
                if (appWatchForeAndBack == null) {
                    appWatchForeAndBack = new AppWatchForeAndBack();
                }
            }
        }
        return appWatchForeAndBack;
    }

    /**
     * Duplicates are allowed, so a listener added twice is notified twice;
     * ArrayList.remove(Object) in the remove method drops only one occurrence.
     */
    public void addAppForegroundListener(AppStateListener appStateListener) {
        if (mListenerList == null) {
            mListenerList = new ArrayList<>();
        }
        mListenerList.add(appStateListener);
    }

    public void removeAppForegroundListener(AppStateListener appStateListener) {
        if (mListenerList == null) {
            mListenerList = new ArrayList<>();
        }
        mListenerList.remove(appStateListener);
    }

    /**
     * Resets the count to zero before registering, which assumes no activity is started at that
     * moment; each call registers a further callback set on the application.
     */
    public void getAppBackground(Application application){
        mActivityCount=0;
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                //把当前的activity添加到集合中
                AppActivityStack.getInstance();
                // Creates the shared stack on first use so the add below has a target.
                if (AppActivityStack.activityStack == null) {
                    AppActivityStack.activityStack = new Stack<>();
                }
                Log.d("a",
                        "\u3010AM+\u3011activity" + activity.getClass().getCanonicalName() + "(hash="
                        + activity.hashCode() + ")\u6b63\u5728\u88ab\u52a0\u5165\u5168\u5c40\u7ba1\u7406\u5217\u8868.");
                // The activity stays in the shared stack from creation until onActivityDestroyed
                // removes it.
                AppActivityStack.activityStack.add(activity);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                //把当前的activity从集合中移除
                AppActivityStack.getInstance();
                if (activity != null) {
                    Log.d("a",
                            "\u3010AM-\u3011finishActivity\uff1aactivity" + activity.getClass().getCanonicalName()
                            + "(hash=" + activity.hashCode()
                            + ")\u6b63\u5728\u4ece\u5168\u5c40\u7ba1\u7406\u5217\u8868\u4e2d\u79fb\u9664.A");
                    AppActivityStack.activityStack.remove(activity);
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityStarted(Activity activity) {
                // Checked before the increment, so only the 0-to-1 transition counts as coming to
                // the foreground; later starts just raise the count.
                if (mActivityCount == 0) {
                    Log.e("zq","程序已到前台");
                    // Foreground: reload the stored token first, then refresh it
                    // off the UI thread if a token is present.
                    try {
                        AuthTokenManager.hydrateFromCurrentUser();
                        if (AuthTokenStore.hasRefreshToken()
                                || !TextUtils.isEmpty(AuthTokenStore.getAccessToken())) {
                            // Throwables raised inside the thread are only logged, so listener
                            // notification below neither waits for nor depends on the refresh
                            // result.
                            new Thread(() -> {
                                try { AuthTokenManager.refreshIfNeeded(); }
                                catch (Throwable t) { Log.w("AuthToken", "foreground ensureAccessValid failed", t); }
                            }, "oauth2-fg-refresh").start();
                        }
                    } catch (Throwable t) {
                        // Catching Throwable here means a token failure still lets the listener
                        // loop below run.
                        Log.w("AuthToken", "foreground token check skipped", t);
                    }
                    if(getListenerList()!=null){
                        for (AppStateListener appStateListener : getListenerList()) {
                            // Each listener gets its own try block, so one that throws does not
                            // keep the rest from being notified.
                            try {
                                appStateListener.onAppForeground();
                            }catch (Throwable e){
                                Log.w("AppWatchForeAndBack", "onAppForeground listener failed", e);
                            }

                        }
                    }
                }
                mActivityCount++;
                Log.e("zq","onActivityStarted-->"+mActivityCount);
            }

            @Override
            public void onActivityStopped(Activity activity) {
                // Decremented before the check, so stopping the last started activity brings the
                // count to zero and isAppForeground then returns false.
                mActivityCount--;
                Log.e("APPLICATION","onActivityStopped-->"+mActivityCount);
                //应用程序进入后台时
                if(!isAppForeground()){
                    Log.e("zq","程序已到后台");
                    // The stopping activity serves as the Context for stopping the window service.
                    Intent intent = new Intent(activity, WindowShowService.class);
                    activity.stopService(intent);
                    if(getListenerList()!=null){
                        for (AppStateListener appStateListener : getListenerList()) {
                            try {
                                appStateListener.onAppBackground();
                            }catch (Throwable e){
                                Log.w("AppWatchForeAndBack", "onAppBackground listener failed", e);
                            }
                        }
                    }
                }

            }
        });

    }


    /**
     * 判断是否处于前台
     */
    public boolean isAppForeground() {
        // Returns true only for a positive count; zero or any negative value reports background.
        boolean bool = false;
        if (mActivityCount > 0) {
            bool = true;
        }
        Log.e("AppUtiles","app是否处于前台:  " + bool);
        return bool;
    }

    private ArrayList<AppStateListener> getListenerList() {
        return mListenerList;
    }

    public interface AppStateListener {
        /**
         * 应用程序进入前台
         */
        void onAppForeground();

        /**
         * 应用程序进入后台
         */
        void onAppBackground();
    }


}
