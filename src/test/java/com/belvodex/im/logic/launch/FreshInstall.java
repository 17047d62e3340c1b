package com.belvodex.im.logic.launch;

import com.belvodex.im.auth.AuthTokenStore;
import com.belvodex.im.manager.UserInforManager;
import com.tencent.mmkv.MMKV;

/**
 * Robolectric gives each test a new Application but keeps static state: the stores and the cached
 * user an earlier test left are dropped, so the test starts as a fresh install does.
 */
public final class FreshInstall {

    private FreshInstall() {
    }

    public static void reset() {
        MMKV.defaultMMKV().clearAll();
        AuthTokenStore.getStore().clearAll();
        UserInforManager.getInstance().userInfo = null;
        UserInforManager.getInstance().loggedIn = false;
    }
}
