/*
 * Builds ActivityLifeCallback instances: get() creates a bare object through
 * newActivityLifeCallback, then fills its three fields through the static setters of
 * ActivityLifeCallback_MembersInjector. The ArrayMap is resolved during get(). The IActivityLife
 * provider is handed over as is. The FragmentLifeCallback provider is wrapped in a Lazy. The
 * constructor and create only store the providers, so no provider is consulted before get() runs.
 */
package com.jalletia.devring.base.activity;

import androidx.collection.ArrayMap;

import com.jalletia.devring.base.fragment.FragmentLifeCallback;

import dagger.internal.DoubleCheck;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ActivityLifeCallback_Factory implements Factory<ActivityLifeCallback> {
  private final Provider<ArrayMap<String, IActivityLife>> mMapActivityLifeProvider;

  private final Provider<IActivityLife> mActivityLifeProvider;

  private final Provider<FragmentLifeCallback> mFragmentLifeCallbackProvider;

  public ActivityLifeCallback_Factory(
      Provider<ArrayMap<String, IActivityLife>> mMapActivityLifeProvider,
      Provider<IActivityLife> mActivityLifeProvider,
      Provider<FragmentLifeCallback> mFragmentLifeCallbackProvider) {
    this.mMapActivityLifeProvider = mMapActivityLifeProvider;
    this.mActivityLifeProvider = mActivityLifeProvider;
    this.mFragmentLifeCallbackProvider = mFragmentLifeCallbackProvider;
  }

  @Override
  public ActivityLifeCallback get() {
    ActivityLifeCallback instance = newActivityLifeCallback();
    // The map provider is called once per get(), so whether two callbacks share one ArrayMap
    // depends only on how that provider is bound.
    ActivityLifeCallback_MembersInjector.injectMMapActivityLife(instance, mMapActivityLifeProvider.get());
    ActivityLifeCallback_MembersInjector.injectMActivityLifeProvider(instance, mActivityLifeProvider);
    // DoubleCheck.lazy calls the provider on the first Lazy.get() and returns that same value
    // afterwards. A new Lazy is made on each get(), so two callbacks never share one cached
    // FragmentLifeCallback through it.
    ActivityLifeCallback_MembersInjector.injectMFragmentLifeCallbackProvider(instance, DoubleCheck.lazy(mFragmentLifeCallbackProvider));
    return instance;
  }

  public static ActivityLifeCallback_Factory create(
      Provider<ArrayMap<String, IActivityLife>> mMapActivityLifeProvider,
      Provider<IActivityLife> mActivityLifeProvider,
      Provider<FragmentLifeCallback> mFragmentLifeCallbackProvider) {
    return new ActivityLifeCallback_Factory(mMapActivityLifeProvider, mActivityLifeProvider, mFragmentLifeCallbackProvider);
  }

  /**
   * Returns an instance with all three fields unset; callers must run the inject methods
   * afterwards, as get() does.
   */
  public static ActivityLifeCallback newActivityLifeCallback() {
    return new ActivityLifeCallback();
  }
}
