/*
 * Implements a reflection-based event bus on top of a shared RxBus store. Events are pushed into
 * RxBusStore.subject, and sticky ones are also kept in RxBusStore.stickyEvents, keyed by their
 * exact class. register scans a subscriber's @Subscribe methods and wraps each in an
 * EventSubscriber. It records them under the subscriber in this instance's subscription map, then
 * hands the subscriber any stored sticky events of matching types and removes those from the
 * store. unregister looks the subscriber up by the same object, disposes its Subscription and
 * drops the map entry.
 */
package app.bus;

import com.belvodex.im.eventbus.rxbus.support.EventSubscriber;
import com.belvodex.im.eventbus.rxbus.support.RxBus;
import com.belvodex.im.eventbus.rxbus.support.RxBusStore;
import com.belvodex.im.eventbus.rxbus.support.Subscribe;
import com.belvodex.im.eventbus.rxbus.support.Subscription;
import com.belvodex.im.eventbus.rxbus.support.ThreadMode;
import com.jalletia.devring.bus.support.IBusManager;
import io.reactivex.disposables.CompositeDisposable;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 事件总线管理器
 */
public final class EventBusManager2 implements IBusManager {
    /**
     * Holds the subscription map for this instance only; the event subject and sticky store are
     * static in RxBusStore and shared by every instance.
     */
    public final RxBus rxBus;
    public EventBusManager2() {
        rxBus = new RxBus();
    }
    @Override
    public void postEvent(Object event) {
        RxBusStore.subject.onNext(event);
    }
    @Override
    public void postStickyEvent(Object event) {
        // Keyed by event.getClass(), so a later sticky event of the same class replaces the
        // earlier one, and a null event fails here with NullPointerException.
        RxBusStore.stickyEvents.put(event.getClass(), event);
        RxBusStore.subject.onNext(event);
    }

    @Override
    public void register(Object subscriber) {
        RxBus bus = rxBus;
        if (subscriber == null) {
            throw new NullPointerException("Object to register must not be null.");
        }
        CompositeDisposable registry = new CompositeDisposable();
        HashSet<EventSubscriber> subscribers = new HashSet<>();
        // Only methods declared directly on the subscriber's class are scanned, so @Subscribe
        // methods inherited from superclasses are not picked up; bridge methods are skipped.
        for (Method method : subscriber.getClass().getDeclaredMethods()) {
            if (!method.isBridge() && method.isAnnotationPresent(Subscribe.class)) {
                Class<?>[] parameterTypes = method.getParameterTypes();
                if (parameterTypes.length != 1) {
                    throw new IllegalArgumentException("Method " + method
                            + " has @Subscribe annotation but requires " + parameterTypes.length
                            + " arguments.  Methods must require a single argument.");
                }
                Class<?> eventType = parameterTypes[0];
                if ((method.getModifiers() & Modifier.PUBLIC) == 0) {
                    throw new IllegalArgumentException("Method " + method + " has @EventSubscribe annotation on "
                            + eventType + " but is not 'public'.");
                }
                ThreadMode threadMode = method.getAnnotation(Subscribe.class).threadMode();
                EventSubscriber eventSubscriber = new EventSubscriber(subscriber, method, threadMode);
                // Whether two EventSubscriber objects count as duplicates depends on their
                // equality; only the first adds its disposable to the registry.
                if (!subscribers.contains(eventSubscriber)) {
                    subscribers.add(eventSubscriber);
                    registry.add(eventSubscriber.disposable);
                }
            }
        }
        Subscription subscription = new Subscription(registry, subscriber, subscribers);
        bus.subscriptions.put(subscriber, subscription);
        // Deliver pending sticky events to the new subscriber, then drop the delivered ones
        Map<?, ?> stickyEvents = RxBusStore.stickyEvents;
        if (!stickyEvents.isEmpty()) {
            ArrayList<Class<?>> deliveredTypes = new ArrayList<>();
            for (Map.Entry<?, ?> entry : stickyEvents.entrySet()) {
                for (EventSubscriber eventSubscriber : subscription.subscribers) {
                    // Matching uses ==, so a sticky event reaches only methods whose parameter
                    // type is exactly its class, not a supertype. The type is recorded before
                    // invoke, so it is removed even if the handler throws.
                    if (entry.getKey() == eventSubscriber.method.getParameterTypes()[0]) {
                        try {
                            deliveredTypes.add((Class<?>) entry.getKey());
                            eventSubscriber.invoke(entry.getValue());
                        } catch (InvocationTargetException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            // Removal waits until after the loop so the sticky map is not changed while its
            // entries are being walked.
            for (Class<?> type : deliveredTypes) {
                RxBusStore.stickyEvents.remove(type);
            }
        }
    }

    @Override
    public void unregister(Object subscriber) {
        RxBus bus = rxBus;
        if (subscriber == null) {
            throw new NullPointerException("Object to register must not be null.");
        }
        ConcurrentHashMap<?, ?> subscriptions = bus.subscriptions;
        Subscription subscription = (Subscription) subscriptions.get(subscriber);
        if (subscription != null) {
            // Disposing the composite ends every EventSubscriber disposable added in register; for
            // an object never registered, only the no-op remove runs.
            subscription.disposable.dispose();
        }
        subscriptions.remove(subscriber);
    }
}
