/*
 * Keeps the signed-in user's profile and bank cards in a process-wide singleton, backed by the
 * "accountUser" sp cache under the accountUserJson and accountBankCardJson keys and reloaded from
 * there on demand. Login checking runs checkLogin, then TokenCheckTask on a new thread, then
 * querySelfInfo on the main looper, which applies the response through updateUserInfo and
 * ensurePublicId. The checkingLogin and loggedIn flags are shared across these steps. logout
 * notifies the server, logs out of IM, and wipes local data only from inside the IM logout
 * observer.
 */
package com.belvodex.im.manager;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.ixlefen.StickerManager;
import com.selsatec.android.AppStateManager;
import com.selsatec.android.status.DensityHolder;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.belvodex.im.IMClientManager;
import com.belvodex.im.MyApplication;
import com.belvodex.im.auth.AuthTokenManager;
import com.belvodex.im.auth.AuthTokenStore;
import com.belvodex.im.bean.BankCardBean;
import com.belvodex.im.bean.EmptyBean;
import com.belvodex.im.bean.UserInfoUpdateEvent;
import com.belvodex.im.configure.AppConfigManager;
import com.belvodex.im.custom.components.net.DataCallBack;
import com.belvodex.im.custom.components.net.ParamMap;
import com.belvodex.im.http.logic.dto.LUserInfo;
import com.belvodex.im.logic.chat_friend.utils.NotificationPromptHelper;
import com.belvodex.im.logic.circlefriend.FriendCircleFragment;
import com.belvodex.im.room.NotReceiveMsgDaemon;
import com.belvodex.im.utils.HttpUtil;
import com.belvodex.im.utils.PreferenceUtils;
import com.belvodex.im.utils.bugly.Reporter;
import com.jalletia.devring.DevRing;
import com.jalletia.devring.other.RingLog;
import com.tencent.mmkv.MMKV;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * 用户信息管理器
 */
public final class UserInforManager extends Observable {
    /**
     * Volatile so that the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    public static volatile UserInforManager instance;

    public LUserInfo userInfo;
    public List<BankCardBean> bankCards;

    /** 本次启动是否已完成登录校验 */
    public boolean loggedIn = false;
    /** 是否正在校验登录，防止并发触发 */
    public boolean checkingLogin = false;
    /** 是否需要重新登录（自动登录成功后置为 false） */
    public boolean needRelogin = false;
    /** Real-name verification is required: MainActivity sends unverified users to it. */
    public boolean verifyUserEnabled = true;

    public static UserInforManager getInstance() {
        if (instance == null) {
            synchronized (UserInforManager.class) {
                if (instance == null) {
                    instance = new UserInforManager();
                }
            }
        }
        return instance;
    }

    /**
     * Concatenating with "" turns null fields into the text "null" instead of passing null to the
     * reporter.
     */
    public static void reportUserData(LUserInfo userInfo) {
        if (userInfo != null) {
            Reporter.setUserId("" + userInfo.getMobile());
            Reporter.putUserData("userId", "" + userInfo.getUser_uid());
            Reporter.putUserData("telephone", "" + userInfo.getMobile());
            Reporter.putUserData("nickName", "" + userInfo.getNickname());
        }
    }


    /**
     * 存本地：仅用户身份，不含 token / refreshToken；传 null 时写入空串。
     */
    public static void saveUserToCache(final LUserInfo userInfo) {
        // If the conversion or cast throws, json stays null and the method returns without
        // overwriting the existing cache entry.
        String json = null;
        if (userInfo != null) {
            try {
                JSONObject jsonObject = (JSONObject) JSON.toJSON(userInfo);
                if (jsonObject != null) {
                    jsonObject.remove("token");
                    jsonObject.remove("refreshToken");
                    json = jsonObject.toJSONString();
                } else {
                    json = JSON.toJSONString(userInfo);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (TextUtils.isEmpty(json)) {
                return;
            }
        } else {
            // An empty string is read back by getUserInfo as no cached user.
            json = "";
        }
        RingLog.i("登录后存本地(user, tokens redacted)");
        DevRing.cacheManager().spCache("accountUser").put("accountUserJson", json);
    }

    /** 退出登录时清除凭证和用户相关的全部数据 */
    public final void clearUserData() {
        // With both the field and the cache entry gone, getUserInfo returns null, so checkLogin
        // stops at its no-local-user guard.
        userInfo = null;
        loggedIn = false;
        DevRing.cacheManager().spCache("accountUser").remove("accountUserJson");
        MMKV mmkv = AuthTokenStore.getStore();
        mmkv.p("accessToken");
        mmkv.p("refreshToken");
        mmkv.p("accessExpiresAt");
        mmkv.p("refreshExpiresAt");
        mmkv.r();
        AuthTokenManager.lastRefreshTime = 0L;
        // The cached card list is removed as well, so getBankCards does not reload the previous
        // account's cards.
        bankCards = null;
        DevRing.cacheManager().spCache("accountUser").remove("accountBankCardJson");
        StickerManager.getInstance().reset();
        DensityHolder.deleteCache(MyApplication.getInstance(), FriendCircleFragment.getCustomerCacheFileName());
    }

    /**
     * 校验登录状态：本地有用户信息时，在后台线程检查凭证。
     */
    public final void checkLogin() {
        // Three guards: a check is already running, this launch is already verified, or no user
        // exists in memory or cache.
        if (checkingLogin) {
            Log.e("friendSortAdapter", "checkStatusForLogin000  ");
            return;
        }
        if (loggedIn) {
            Log.e("friendSortAdapter", "checkStatusForLogin111  ");
            return;
        }
        // getUserInfo may parse the cached user and hydrate the token store as a side effect.
        LUserInfo local = getUserInfo();
        if (local == null) {
            Log.e("friendSortAdapter", "checkStatusForLogin222  ");
            return;
        }

        Log.e("friendSortAdapter", "checkStatusForLogin333  ");
        // Set before the thread starts, so a second call made in the meantime returns at the first
        // guard.
        checkingLogin = true;
        new Thread(new TokenCheckTask(this, local)).start();
    }

    /** 重置校验结果后重新校验登录状态 */
    public final void retryCheckLogin() {
        // Clearing loggedIn gets past the second guard; a check that is still running continues to
        // block the new one.
        loggedIn = false;
        checkLogin();
    }

    /** 向后台查询最新用户信息，完成后回调 */
    public static void querySelfInfo(final UserInforManager manager, final UserInfoCompeletedListener listener) {
        HttpUtil.addPostRequest("api/auth/querySelf", new ParamMap(), new DataCallBack<LUserInfo>() {
            @Override
            public void onResponse(LUserInfo info) {
                // Cleared first so that every response ends the in-progress state, even one that
                // is later dropped.
                manager.checkingLogin = false;
                // If the user was cleared while the request was in flight (for example by logout),
                // the response is discarded and the listener is not called.
                if (!getInstance().hasUserInfo()) {
                    return;
                }
                // The session counts as verified even when the response body is null.
                manager.loggedIn = true;
                if (info != null) {
                    // A response without a token keeps the stored access token, so updateUserInfo
                    // does not hydrate an empty one.
                    if (TextUtils.isEmpty(info.getToken())) {
                        info.setToken(AuthTokenStore.getAccessToken());
                    }
                    manager.updateUserInfo(info);
                    // Issues a second querySelf only when the publicId is still empty.
                    manager.ensurePublicId(null);
                    DevRing.busManager().postEvent(new UserInfoUpdateEvent());
                }
                if (listener != null) {
                    listener.OnCompeleted();
                }
            }

            @Override
            public void onErrors(String error, boolean hasNetwork) {
                manager.checkingLogin = false;
                // Any error leaves the session unverified, so a later checkLogin or
                // retryCheckLogin will run the check again.
                manager.loggedIn = false;
                if (listener != null) {
                    listener.OnCompeleted();
                }
            }
        }, null);
    }

    /** 退出登录：通知后台、登出 IM 并清除本地数据 */
    public final void logout(MyApplication application, final Observer logoutResultObserver) {
        ParamMap pairs = new ParamMap();
        // The refresh token is sent only when one is stored; the device token and brand are added
        // encoded.
        AuthTokenManager.putDeviceParams(pairs);
        String refreshToken = AuthTokenStore.getRefreshToken();
        if (!TextUtils.isEmpty(refreshToken)) {
            pairs.put("refreshToken", refreshToken);
        }
        pairs.putEncode("umDeviceToken", AppConfigManager.getInstance().getDeviceToken());
        pairs.putEncode("brand", AppConfigManager.getInstance().getDeviceBrand());

        // The server call does not hold up the local teardown, and its result is ignored.
        HttpUtil.addPostRequest("api/auth/logout", pairs, new DataCallBack<EmptyBean>() {

            @Override
            public void onResponse(EmptyBean userInfo) {

            }

            @Override
            public void onErrors(String error, boolean hasNetwork) {
            }
        }, null);
        MyApplication.getInstance().getBigFileDownloadManager().clear();
        // All local cleanup runs in this observer, after the IM logout reports back.
        IMClientManager.logout(application, new Observer() {

            @Override
            public void update(Observable o, Object arg) {
                // 清除各种通知
                NotificationPromptHelper.cancalAllNotification(MyApplication.getInstance());

                // Clears the user, tokens, bank cards, stickers and the friend-circle cache file.
                UserInforManager.getInstance().clearUserData();
                AppConfigManager.getInstance();
                MMKV mmkv = MMKV.defaultMMKV();
                mmkv.j("app_login", false);
                mmkv.r();
                MyApplication.appHearthCheckFlag = 1;
                PreferenceUtils.putBoolean(MyApplication.getInstance(), "app_hearth_ok", true);
                NotReceiveMsgDaemon.getInstance().stop();
                AppStateManager.getInstance().reset();
                DevRing.httpManager().shutdownService();
                // The caller is notified with null arguments once every cleanup step has run.
                if (logoutResultObserver != null) {
                    logoutResultObserver.update(null, null);
                }
            }
        });
    }

    /** publicId 为空时向后台补查，完成后回调 */
    public final void ensurePublicId(final Runnable callback) {
        // With no user or an existing publicId, the callback runs at once; otherwise it runs after
        // the request, on success or error.
        if (!hasUserInfo() || userInfo == null) {
            if (callback != null) {
                callback.run();
            }
            return;
        }
        if (!TextUtils.isEmpty(userInfo.getPublicId())) {
            if (callback != null) {
                callback.run();
            }
            return;
        }
        ParamMap params = new ParamMap();
        HttpUtil.addPostRequest("api/auth/querySelf", params, new DataCallBack<LUserInfo>() {
            @Override
            public void onResponse(LUserInfo info) {
                // The user is checked again because it may have been cleared while the request was
                // in flight; only publicId is taken from the response.
                if (info != null && !TextUtils.isEmpty(info.getPublicId()) && getInstance().hasUserInfo()
                        && getInstance().userInfo != null) {
                    getInstance().userInfo.setPublicId(info.getPublicId());
                    saveUserToCache(getInstance().userInfo);
                    DevRing.busManager().postEvent(new UserInfoUpdateEvent());
                }
                if (callback != null) {
                    callback.run();
                }
            }

            @Override
            public void onErrors(String error, boolean hasNetwork) {
                RingLog.i("ensurePublicId 失败--" + error);
                if (callback != null) {
                    callback.run();
                }
            }
        }, null);
    }

    /** 更新内存与本地缓存的用户信息 */
    public final void updateUserInfo(LUserInfo info) {
        // Order: memory, then the cache (with tokens stripped), then the token store from info,
        // then the crash reporter.
        userInfo = info;
        saveUserToCache(info);
        AuthTokenManager.hydrateTokensFromUser(info);
        reportUserData(info);
    }

    public final List<BankCardBean> getBankCards() {
        // Loads lazily from the cache. Both an empty entry and a parse failure leave the field
        // null, so the next call reads the cache again.
        if (bankCards == null) {
            String json = DevRing.cacheManager().spCache("accountUser").getString("accountBankCardJson", "");
            RingLog.i("本地json---" + json);
            if (!TextUtils.isEmpty(json)) {
                Type type = new TypeToken<ArrayList<BankCardBean>>() {
                }.getType();
                try {
                    bankCards = JSON.parseObject(json, type);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return bankCards;
    }

    public final void setBankCards(List<BankCardBean> list) {
        // The in-memory list is replaced even if serializing it fails.
        bankCards = list;
        try {
            String json = JSON.toJSONString(bankCards);
            DevRing.cacheManager().spCache("accountUser").put("accountBankCardJson", json);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public interface CallBack {
        void loginUserFail(String error);

        void loginIMServerFail(String error, int code);

        void loginIMServerSucess();
    }

    /**
     * 用户信息查询完成的回调
     */
    public interface UserInfoCompeletedListener {
        void OnCompeleted();
    }


    public final String getToken() {
        // The token store wins. The user's own token field is the fallback, and a user loaded from
        // cache lacks it because saveUserToCache strips it.
        String accessToken = AuthTokenStore.getAccessToken();
        if (!TextUtils.isEmpty(accessToken)) {
            return accessToken;
        }
        if (getInstance().hasUserInfo()) {
            return userInfo.getToken();
        }
        return "";
    }

    public final String getUserUid() {
        if (getInstance().hasUserInfo()) {
            return userInfo.getUser_uid();
        }
        return "";
    }

    public final String getNickname() {
        if (getInstance().hasUserInfo()) {
            return userInfo.getNickname();
        }
        return "";
    }

    /** 若内存里没有，则去本地拿用户信息 */
    public final LUserInfo getUserInfo() {
        // Only memory or the cache is consulted here; the server is not queried.
        if (userInfo == null) {
            String json = DevRing.cacheManager().spCache("accountUser").getString("accountUserJson", "");
            RingLog.i("本地json---" + json);
            if (!TextUtils.isEmpty(json)) {
                Type type = new TypeToken<LUserInfo>() {
                }.getType();
                try {
                    userInfo = JSON.parseObject(json, type);
                    AuthTokenManager.hydrateTokensFromUser(userInfo);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return userInfo;
    }

    /**
     * Reads the field only, without loading from the cache, so it returns false until getUserInfo
     * or updateUserInfo has filled userInfo; a user without user_uid also counts as absent.
     */
    public final boolean hasUserInfo() {
        return userInfo != null && !TextUtils.isEmpty(userInfo.getUser_uid());
    }

}
