/*
 * Sets the BusConfig field of an existing EventBusManager. injectMembers takes one config from the
 * stored provider and passes it to the static injectMBusConfig, which the factory also calls right
 * after construction.
 */
package com.jalletia.devring.bus;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EventBusManager_MembersInjector implements MembersInjector<EventBusManager> {
  private final Provider<BusConfig> mBusConfigProvider;

  public EventBusManager_MembersInjector(Provider<BusConfig> mBusConfigProvider) {
    this.mBusConfigProvider = mBusConfigProvider;
  }

  public static MembersInjector<EventBusManager> create(Provider<BusConfig> mBusConfigProvider) {
    return new EventBusManager_MembersInjector(mBusConfigProvider);
  }

  @Override
  public void injectMembers(EventBusManager instance) {
    injectMBusConfig(instance, mBusConfigProvider.get());
  }

  /**
   * Writes the field directly, so the field must be visible within this package; a null config is
   * stored unchanged.
   */
  public static void injectMBusConfig(EventBusManager instance, BusConfig mBusConfig) {
    instance.mBusConfig = mBusConfig;
  }
}
