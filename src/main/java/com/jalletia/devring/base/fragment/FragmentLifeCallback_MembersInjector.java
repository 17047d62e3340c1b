/*
 * Assigns the two injectable fields of an existing FragmentLifeCallback. injectMembers resolves
 * the ArrayMap from its stored provider and then stores the IFragmentLife provider unresolved. The
 * static setters write the same fields from values the caller supplies, which is how
 * FragmentLifeCallback_Factory.get uses them.
 */
package com.jalletia.devring.base.fragment;

import androidx.collection.ArrayMap;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FragmentLifeCallback_MembersInjector implements MembersInjector<FragmentLifeCallback> {
  private final Provider<ArrayMap<String, IFragmentLife>> mMapFragmentLifeProvider;

  private final Provider<IFragmentLife> mFragmentLifeProvider;

  public FragmentLifeCallback_MembersInjector(
      Provider<ArrayMap<String, IFragmentLife>> mMapFragmentLifeProvider,
      Provider<IFragmentLife> mFragmentLifeProvider) {
    this.mMapFragmentLifeProvider = mMapFragmentLifeProvider;
    this.mFragmentLifeProvider = mFragmentLifeProvider;
  }

  /**
   * Same as calling the constructor, but typed as the MembersInjector interface.
   */
  public static MembersInjector<FragmentLifeCallback> create(
      Provider<ArrayMap<String, IFragmentLife>> mMapFragmentLifeProvider,
      Provider<IFragmentLife> mFragmentLifeProvider) {
    return new FragmentLifeCallback_MembersInjector(mMapFragmentLifeProvider, mFragmentLifeProvider);
  }

  @Override
  public void injectMembers(FragmentLifeCallback instance) {
    // Only the ArrayMap provider is called here; if it throws, both fields stay unchanged.
    injectMMapFragmentLife(instance, mMapFragmentLifeProvider.get());
    // Kept as a Provider, so each lookup the callback makes can yield a different IFragmentLife,
    // depending on how the provider is bound.
    injectMFragmentLifeProvider(instance, mFragmentLifeProvider);
  }

  /**
   * Plain overwrite with no check; injecting one instance twice replaces its map with whatever the
   * provider returns the second time.
   */
  public static void injectMMapFragmentLife(FragmentLifeCallback instance,
      ArrayMap<String, IFragmentLife> mMapFragmentLife) {
    instance.mMapFragmentLife = mMapFragmentLife;
  }

  public static void injectMFragmentLifeProvider(FragmentLifeCallback instance,
      Provider<IFragmentLife> mFragmentLifeProvider) {
    instance.mFragmentLifeProvider = mFragmentLifeProvider;
  }
}
