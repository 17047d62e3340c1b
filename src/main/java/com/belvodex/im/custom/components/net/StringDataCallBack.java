package com.belvodex.im.custom.components.net;

import io.reactivex.Observer;

/**
 * An abstract RxJava observer of String results that leaves every callback to subclasses.
 */
public abstract class StringDataCallBack<T> implements Observer<String> {
}
