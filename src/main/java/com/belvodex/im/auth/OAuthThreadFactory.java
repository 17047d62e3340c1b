/*
 * Creates the "oauth2-refresh" daemon threads that back AuthTokenManager's single-thread refresh
 * executor.
 */
package com.belvodex.im.auth;

import java.util.concurrent.ThreadFactory;

/** OAuth2 刷新专用守护线程工厂。 */
public final class OAuthThreadFactory implements ThreadFactory {
    @Override
    public Thread newThread(Runnable r) {
        Thread t = new Thread(r, "oauth2-refresh");
        t.setDaemon(true);
        return t;
    }
}
