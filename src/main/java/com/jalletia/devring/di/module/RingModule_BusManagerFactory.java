/*
 * Builds the IBusManager that RingModule.busManager(...) makes from an EventBusManager. The
 * factory holds a Provider rather than an EventBusManager, so the EventBusManager is fetched only
 * when get() runs, and each get() fetches it again before asking the module; a null IBusManager
 * ends in a NullPointerException.
 */
package com.jalletia.devring.di.module;

import com.jalletia.devring.bus.EventBusManager;
import com.jalletia.devring.bus.support.IBusManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RingModule_BusManagerFactory implements Factory<IBusManager> {
    private final RingModule module;
    /**
     * Source of the argument for busManager(...); its own scoping decides whether successive get()
     * calls pass the same EventBusManager.
     */
    private final Provider<EventBusManager> eventBusManagerProvider;

    public RingModule_BusManagerFactory(RingModule module,
                                        Provider<EventBusManager> eventBusManagerProvider) {
        this.module = module;
        this.eventBusManagerProvider = eventBusManagerProvider;
    }

    public static RingModule_BusManagerFactory create(RingModule module,
                                                      Provider<EventBusManager> eventBusManagerProvider) {
        return new RingModule_BusManagerFactory(module, eventBusManagerProvider);
    }

    /**
     * Takes an already resolved EventBusManager, for callers that do not go through a Provider.
     */
    public static IBusManager proxyBusManager(RingModule ringModule, EventBusManager eventBusManager) {
        IBusManager instance = ringModule.busManager(eventBusManager);
        Preconditions.checkNotNull(instance);
        return instance;
    }

    @Override
    public IBusManager get() {
        IBusManager instance = module.busManager(eventBusManagerProvider.get());
        Preconditions.checkNotNull(instance);
        return instance;
    }
}
