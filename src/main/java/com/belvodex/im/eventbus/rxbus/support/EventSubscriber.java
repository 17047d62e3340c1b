/*
 * Ties one annotated method of one object to the shared RxBusStore subject. The constructor
 * filters the stream by the method's first parameter type, picks the delivery thread from
 * threadMode and subscribes at once. Each matching event is then passed to invoke by reflection.
 * equals and hashCode use the target's identity plus the method, so a set of these holds each
 * method of each object once.
 */
package com.belvodex.im.eventbus.rxbus.support;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * One @Subscribe method of a registered object. It listens to the bus from construction until
 * its disposable is disposed, and receives the events that are instances of its argument type.
 */
public final class EventSubscriber {

    public final Object target;
    public final Method method;
    public final ThreadMode threadMode;
    public final Disposable disposable;

    public EventSubscriber(Object target, Method method, ThreadMode threadMode) {
        this.target = target;
        this.method = method;
        this.threadMode = threadMode;
        // The method must declare at least one parameter; with none this index throws and no
        // subscriber is built.
        final Class<?> eventType = method.getParameterTypes()[0];
        // isInstance also lets subclasses of the parameter type through, so a handler for a base
        // type receives its subtypes too.
        Observable<Object> events = RxBusStore.subject.filter(eventType::isInstance);
        // POSTING adds no observeOn, so the handler runs on whatever thread the subject emits on.
        if (threadMode == ThreadMode.MAIN) {
            events = events.observeOn(AndroidSchedulers.mainThread());
        } else if (threadMode == ThreadMode.BACKGROUND) {
            events = events.observeOn(Schedulers.io());
        }
        this.disposable = events.subscribe(event -> {
            try {
                invoke(event);
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        });
    }

    public void invoke(Object event) throws InvocationTargetException {
        try {
            method.setAccessible(true);
            method.invoke(target, event);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof EventSubscriber)) {
            return false;
        }
        EventSubscriber other = (EventSubscriber) o;
        // The target is compared by reference, so two distinct objects that are equal by value
        // still count as separate subscribers.
        return target == other.target && method.equals(other.method);
    }

    @Override
    public int hashCode() {
        // Uses the identity hash to match the reference comparison in equals.
        return 31 * System.identityHashCode(target) + method.hashCode();
    }
}
