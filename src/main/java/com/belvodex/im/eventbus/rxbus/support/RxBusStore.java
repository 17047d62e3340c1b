package com.belvodex.im.eventbus.rxbus.support;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * The bus itself: every posted event goes through subject; sticky events wait in stickyEvents
 * (one per class) for the next subscriber of their type.
 */
public final class RxBusStore {

    public static final Subject<Object> subject = PublishSubject.create().toSerialized();
    public static final Map<Class<?>, Object> stickyEvents = new ConcurrentHashMap<>();

    private RxBusStore() {
    }
}
