package com.belvodex.im.eventbus.rxbus.support;

import java.util.concurrent.ConcurrentHashMap;

/**
 * The registered subscribers, each with its subscription.
 */
public final class RxBus {

    public final ConcurrentHashMap<Object, Subscription> subscriptions = new ConcurrentHashMap<>();
}
