// Stand-in for the DevRing framework's activity lifecycle callback (com.jalletia.devring): gives
// each activity its own IActivityLife and, for activities that ask, follows their fragments.
package com.jalletia.devring.base.activity;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.collection.ArrayMap;
import androidx.fragment.app.FragmentActivity;

import com.jalletia.devring.base.fragment.FragmentLifeCallback;

import javax.inject.Provider;

import dagger.Lazy;

public class ActivityLifeCallback implements Application.ActivityLifecycleCallbacks {

    ArrayMap<String, IActivityLife> mMapActivityLife;
    Provider<IActivityLife> mActivityLifeProvider;
    Lazy<FragmentLifeCallback> mFragmentLifeCallbackProvider;

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        IActivityLife activityLife = mActivityLifeProvider.get();
        mMapActivityLife.put(activity.toString(), activityLife);
        activityLife.onCreate(activity, savedInstanceState);
        if (activity instanceof FragmentActivity && activity instanceof IBaseActivity
                && ((IBaseActivity) activity).isUseFragment()) {
            ((FragmentActivity) activity).getSupportFragmentManager()
                    .registerFragmentLifecycleCallbacks(mFragmentLifeCallbackProvider.get(), true);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        IActivityLife activityLife = mMapActivityLife.get(activity.toString());
        if (activityLife != null) {
            activityLife.onSaveInstanceState(activity, outState);
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        IActivityLife activityLife = mMapActivityLife.remove(activity.toString());
        if (activityLife != null) {
            activityLife.onDestroy(activity);
        }
    }
}
