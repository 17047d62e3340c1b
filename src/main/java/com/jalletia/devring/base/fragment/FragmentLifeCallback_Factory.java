/*
 * Produces FragmentLifeCallback instances: get() creates a bare object with
 * newFragmentLifeCallback, then assigns its two fields through
 * FragmentLifeCallback_MembersInjector's static setters. The providers come in through create or
 * the constructor and are consulted only inside get(), so each get() returns a separate callback.
 */
package com.jalletia.devring.base.fragment;

import androidx.collection.ArrayMap;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FragmentLifeCallback_Factory implements Factory<FragmentLifeCallback> {
  private final Provider<ArrayMap<String, IFragmentLife>> mMapFragmentLifeProvider;

  private final Provider<IFragmentLife> mFragmentLifeProvider;

  public FragmentLifeCallback_Factory(
      Provider<ArrayMap<String, IFragmentLife>> mMapFragmentLifeProvider,
      Provider<IFragmentLife> mFragmentLifeProvider) {
    this.mMapFragmentLifeProvider = mMapFragmentLifeProvider;
    this.mFragmentLifeProvider = mFragmentLifeProvider;
  }

  @Override
  public FragmentLifeCallback get() {
    FragmentLifeCallback instance = newFragmentLifeCallback();
    // The ArrayMap value is fetched once per get(); IFragmentLife stays a Provider for the callback to
    // resolve.
    FragmentLifeCallback_MembersInjector.injectMMapFragmentLife(instance, mMapFragmentLifeProvider.get());
    // The same Provider object is stored on every instance this factory builds, so all of them
    // draw IFragmentLife values from one source.
    FragmentLifeCallback_MembersInjector.injectMFragmentLifeProvider(instance, mFragmentLifeProvider);
    return instance;
  }

  public static FragmentLifeCallback_Factory create(
      Provider<ArrayMap<String, IFragmentLife>> mMapFragmentLifeProvider,
      Provider<IFragmentLife> mFragmentLifeProvider) {
    return new FragmentLifeCallback_Factory(mMapFragmentLifeProvider, mFragmentLifeProvider);
  }

  /**
   * Both fields stay unset until the setters run.
   */
  public static FragmentLifeCallback newFragmentLifeCallback() {
    return new FragmentLifeCallback();
  }
}
