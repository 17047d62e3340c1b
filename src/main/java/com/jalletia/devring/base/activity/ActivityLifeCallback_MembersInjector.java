/*
 * Sets the three injectable fields of an existing ActivityLifeCallback by direct assignment.
 * injectMembers draws values from the providers stored at construction, while the static inject
 * methods take ready values, which is how ActivityLifeCallback_Factory.get fills the same fields.
 * Fields are written in order: map, then IActivityLife provider, then the FragmentLifeCallback
 * Lazy.
 */
package com.jalletia.devring.base.activity;

import androidx.collection.ArrayMap;

import com.jalletia.devring.base.fragment.FragmentLifeCallback;

import dagger.Lazy;

import dagger.MembersInjector;

import dagger.internal.DoubleCheck;

import javax.inject.Provider;

public final class ActivityLifeCallback_MembersInjector implements MembersInjector<ActivityLifeCallback> {
  private final Provider<ArrayMap<String, IActivityLife>> mMapActivityLifeProvider;

  private final Provider<IActivityLife> mActivityLifeProvider;

  private final Provider<FragmentLifeCallback> mFragmentLifeCallbackProvider;

  public ActivityLifeCallback_MembersInjector(
      Provider<ArrayMap<String, IActivityLife>> mMapActivityLifeProvider,
      Provider<IActivityLife> mActivityLifeProvider,
      Provider<FragmentLifeCallback> mFragmentLifeCallbackProvider) {
    this.mMapActivityLifeProvider = mMapActivityLifeProvider;
    this.mActivityLifeProvider = mActivityLifeProvider;
    this.mFragmentLifeCallbackProvider = mFragmentLifeCallbackProvider;
  }

  /**
   * Same as calling the constructor, but typed as the MembersInjector interface.
   */
  public static MembersInjector<ActivityLifeCallback> create(
      Provider<ArrayMap<String, IActivityLife>> mMapActivityLifeProvider,
      Provider<IActivityLife> mActivityLifeProvider,
      Provider<FragmentLifeCallback> mFragmentLifeCallbackProvider) {
    return new ActivityLifeCallback_MembersInjector(mMapActivityLifeProvider, mActivityLifeProvider, mFragmentLifeCallbackProvider);
  }

  @Override
  public void injectMembers(ActivityLifeCallback instance) {
    // The ArrayMap value is fetched here, once per call; the other two are stored unresolved.
    injectMMapActivityLife(instance, mMapActivityLifeProvider.get());
    // Reached only if the map provider returned normally; if it threw, neither this field nor the
    // Lazy below is assigned.
    injectMActivityLifeProvider(instance, mActivityLifeProvider);
    // Injecting the same instance again installs a fresh Lazy, dropping any FragmentLifeCallback
    // the previous one had cached.
    injectMFragmentLifeCallbackProvider(instance, DoubleCheck.lazy(mFragmentLifeCallbackProvider));
  }

  /**
   * Overwrites the field without checking, so a null argument is stored as is.
   */
  public static void injectMMapActivityLife(ActivityLifeCallback instance,
      ArrayMap<String, IActivityLife> mMapActivityLife) {
    instance.mMapActivityLife = mMapActivityLife;
  }

  public static void injectMActivityLifeProvider(ActivityLifeCallback instance,
      Provider<IActivityLife> mActivityLifeProvider) {
    instance.mActivityLifeProvider = mActivityLifeProvider;
  }

  /**
   * Takes a Lazy rather than a Provider, so callers holding a Provider wrap it with
   * DoubleCheck.lazy first, as injectMembers and ActivityLifeCallback_Factory.get both do.
   */
  public static void injectMFragmentLifeCallbackProvider(ActivityLifeCallback instance,
      Lazy<FragmentLifeCallback> mFragmentLifeCallbackProvider) {
    instance.mFragmentLifeCallbackProvider = mFragmentLifeCallbackProvider;
  }
}
