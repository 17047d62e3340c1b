// Stand-in for the DevRing framework's image result listener (com.jalletia.devring).
package com.jalletia.devring.image.support;

public interface ImageListener<T> {
    void onSuccess(T result);

    void onFail(Throwable throwable);
}
