// Stand-in for the DevRing framework's event-bus contract (com.jalletia.devring).
package com.jalletia.devring.bus.support;

public interface IBusManager {
    void register(Object subscriber);

    void unregister(Object subscriber);

    void postEvent(Object event);

    void postStickyEvent(Object event);
}
