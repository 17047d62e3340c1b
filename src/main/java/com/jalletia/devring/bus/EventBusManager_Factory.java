/*
 * Builds EventBusManager objects for Dagger. get() creates a bare manager through the no-argument
 * constructor, then sets its BusConfig field from the stored provider through the members
 * injector's static helper.
 */
package com.jalletia.devring.bus;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class EventBusManager_Factory implements Factory<EventBusManager> {
  private final Provider<BusConfig> mBusConfigProvider;

  public EventBusManager_Factory(Provider<BusConfig> mBusConfigProvider) {
    this.mBusConfigProvider = mBusConfigProvider;
  }

  @Override
  public EventBusManager get() {
    // Each call makes a new manager, and the config is set only after construction, so the
    // constructor cannot see it.
    EventBusManager instance = newEventBusManager();
    EventBusManager_MembersInjector.injectMBusConfig(instance, mBusConfigProvider.get());
    return instance;
  }

  public static EventBusManager_Factory create(Provider<BusConfig> mBusConfigProvider) {
    return new EventBusManager_Factory(mBusConfigProvider);
  }

  public static EventBusManager newEventBusManager() {
    return new EventBusManager();
  }
}
