/*
 * Background check started by UserInforManager.checkLogin on a new thread: it refreshes the access
 * token when it is close to expiry, then either marks the manager as not logged in or posts
 * querySelfInfo to the main looper. The manager's checkingLogin and loggedIn flags are the shared
 * state that this task and querySelfInfo both update.
 */
package com.belvodex.im.manager;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.belvodex.im.auth.AuthTokenManager;
import com.belvodex.im.auth.AuthTokenStore;
import com.belvodex.im.http.logic.dto.LUserInfo;

/**
 * 后台线程：检查 Token 是否过期 / 刷新，再回到主线程继续处理。
 */
public final class TokenCheckTask implements Runnable {
    public final LUserInfo userInfo;
    public final UserInforManager.UserInfoCompeletedListener listener;

    /**
     * 构造函数
     *
     * @param manager  用户信息管理器
     * @param userInfo 用户信息
     */
    public TokenCheckTask(UserInforManager manager, LUserInfo userInfo) {
        this.manager = manager;
        this.listener = null;
        this.userInfo = userInfo;
    }

    public final UserInforManager manager;
    @Override
    public void run() {
        // Valid when a refresh succeeds or the token is not near expiry. For example, if the token
        // is expiring and the refresh fails, both sides are false; the task then still continues
        // if a stale access token remains stored.
        boolean tokenValid = AuthTokenManager.refreshWithTimeout(
                AuthTokenStore.isAccessTokenExpiring(90000L)) || !AuthTokenStore.isAccessTokenExpiring(90000L);

        final UserInforManager manager = this.manager;
        final UserInforManager.UserInfoCompeletedListener listener = this.listener;

        // Gives up only when there is neither a valid token nor any stored access token.
        if (!tokenValid && TextUtils.isEmpty(AuthTokenStore.getAccessToken())) {
            manager.checkingLogin = false;
            manager.loggedIn = false;
            if (listener != null) {
                new Handler(Looper.getMainLooper()).post(listener::OnCompeleted);
            }
        } else {
            // Seeds an empty token store from the tokens carried in the user info.
            if (TextUtils.isEmpty(AuthTokenStore.getAccessToken()) && !TextUtils.isEmpty(userInfo.getToken())) {
                AuthTokenStore.saveTokens(userInfo.getToken(), userInfo.getRefreshToken(),
                        userInfo.getExpiresIn(), userInfo.getRefreshExpiresIn());
            }
            Handler mainHandler = new Handler(Looper.getMainLooper());
            // querySelfInfo clears checkingLogin when its request answers.
            mainHandler.post(() -> UserInforManager.querySelfInfo(manager, listener));
        }
    }

}
