package com.belvodex.im.manager;

/** 通用结果回调接口 */
public interface ResultCallback<T> {
    /**
     * Delivers a status code with a payload of type T.
     */
    void onResult(int code, T data);

    /** Progress of a long load, when the loader reports one. */
    default void onProgress(int progress) {
    }
}
