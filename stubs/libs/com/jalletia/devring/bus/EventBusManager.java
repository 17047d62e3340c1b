// Stand-in for the DevRing framework's default event bus (com.jalletia.devring), handed on to
// greenrobot EventBus; used until the app configures its own IBusManager.
package com.jalletia.devring.bus;

import com.jalletia.devring.bus.support.IBusManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusBuilder;

public class EventBusManager implements IBusManager {

    BusConfig mBusConfig;
    private EventBus mEventBus;

    private synchronized EventBus eventBus() {
        if (mEventBus == null) {
            EventBusBuilder builder = EventBus.builder();
            if (mBusConfig != null && mBusConfig.isUseIndex() && mBusConfig.getIndex() != null) {
                builder.addIndex(mBusConfig.getIndex());
            }
            mEventBus = builder.build();
        }
        return mEventBus;
    }

    @Override
    public void register(Object subscriber) {
        if (!eventBus().isRegistered(subscriber)) {
            eventBus().register(subscriber);
        }
    }

    @Override
    public void unregister(Object subscriber) {
        if (eventBus().isRegistered(subscriber)) {
            eventBus().unregister(subscriber);
        }
    }

    @Override
    public void postEvent(Object event) {
        eventBus().post(event);
    }

    @Override
    public void postStickyEvent(Object event) {
        eventBus().postSticky(event);
    }
}
