package com.belvodex.im.eventbus.rxbus.support;

/**
 * Where a subscriber method runs: on the main thread, on the posting thread, or on a background
 * thread.
 */
public enum ThreadMode {
    MAIN, POSTING, BACKGROUND
}
