package com.jalletia.devring.bus;

import j0.b_2;

import r0.a_2;

public final class EventBusManager_MembersInjector implements b_2<EventBusManager> {
  private final a_2<BusConfig> mBusConfigProvider;

  public EventBusManager_MembersInjector(a_2<BusConfig> mBusConfigProvider) {
    this.mBusConfigProvider = mBusConfigProvider;
  }

  public static b_2<EventBusManager> create(a_2<BusConfig> mBusConfigProvider) {
    return new EventBusManager_MembersInjector(mBusConfigProvider);
  }

  @Override
  public void injectMembers(EventBusManager instance) {
    injectMBusConfig(instance, mBusConfigProvider.get());
  }

  /**
   * Assigns the field directly, so mBusConfig must stay non-private within this package; a null
   * config is stored unchecked.
   */
  public static void injectMBusConfig(EventBusManager instance, BusConfig mBusConfig) {
    instance.mBusConfig = mBusConfig;
  }
}
