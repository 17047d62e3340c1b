package com.belvodex.im.eventbus.rxbus.support;

import java.util.Set;

import io.reactivex.disposables.CompositeDisposable;

/**
 * One registered object: its subscriber methods and the disposables that end them.
 */
public final class Subscription {

    public final CompositeDisposable disposable;
    public final Object subscriber;
    public final Set<EventSubscriber> subscribers;

    public Subscription(CompositeDisposable disposable, Object subscriber, Set<EventSubscriber> subscribers) {
        this.disposable = disposable;
        this.subscriber = subscriber;
        this.subscribers = subscribers;
    }
}
