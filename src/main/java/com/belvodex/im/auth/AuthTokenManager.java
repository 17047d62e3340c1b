/*
 * Keeps the app's access and refresh tokens current: login results and cached user data are
 * written into AuthTokenStore, request headers read the Bearer token from it, and a POST to
 * /api/auth/refresh renews both tokens. Server error messages are classified by substring to
 * decide whether a failed call should be retried. A refresh response either saves the new tokens
 * or sets the shared loginRequired and tokenMissing flags. Refresh flows refreshIfNeeded →
 * refreshWithTimeout → refreshLocked → refreshAccessToken → parseRefreshResponse, serialized on
 * refreshLock, with main-thread callers moved onto the single worker thread. lastRefreshTime,
 * shared across these steps, lets a recent success short-circuit duplicate or failed refreshes.
 */
package com.belvodex.im.auth;

import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.belvodex.im.MyApplication;
import com.belvodex.im.base.BaseBean;
import com.belvodex.im.bean.login.LoginResult;
import com.belvodex.im.configure.ServerConfig;
import com.belvodex.im.custom.components.net.ParamMap;
import com.belvodex.im.logic.chat_friend.utils.ModletypeUtil;
import com.belvodex.im.manager.UserInforManager;
import com.belvodex.im.utils.Des3Util;
import com.jalletia.devring.DevRing;
import com.tencent.mmkv.MMKV;

import java.net.Proxy;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.ReentrantLock;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 双令牌管理器：AccessToken 默认 2 小时 / RefreshToken 默认 30 天。
 * 请求使用 Bearer access token；临近过期时静默刷新。
 */
public final class AuthTokenManager {

    private static final String TAG = "AuthToken";
    /**
     * Outer window used by refreshIfNeeded: an access token with 90 s or less left starts a
     * non-forced refresh attempt.
     */
    private static final long REFRESH_AHEAD_MS = 90 * 1000L;
    /**
     * Inner window re-checked under the lock in refreshLocked. With 90 s and 30 s, a token with 60
     * s left reaches refreshLocked but returns true without any network call.
     */
    private static final long BACKOUND_REFRESH_AHEAD_MS = 30 * 1000L;
    /**
     * A forced refresh within 8 s of the last successful one is skipped while an access token is
     * stored.
     */
    private static final long REFRESH_DEDUPE_MS = 8 * 1000L;
    /**
     * Bound on how long the main thread blocks in refreshWithTimeout; it is longer than the 15 s
     * connect and read timeouts of the refresh client.
     */
    private static final long REFRESH_WAIT_TIMEOUT_MS = 18 * 1000L;

    /**
     * Held across the whole check-and-request in refreshLocked, so a caller that waited re-runs
     * the dedupe and expiry checks against whatever the previous holder saved.
     */
    public static final ReentrantLock refreshLock = new ReentrantLock();
    /**
     * Set when parseRefreshResponse gets an invalid-token or invalid-refresh message. Cleared by a
     * successful refresh, by the recent-success shortcut and by the tokenMissing branch.
     */
    public static final AtomicBoolean loginRequired = new AtomicBoolean(false);
    /** 刷新返回 tokenMissing 时置位，刷新成功后复位 */
    public static final AtomicBoolean tokenMissing = new AtomicBoolean(false);
    /**
     * One thread, so refreshes submitted from the main thread run one after another on an
     * "oauth2-refresh" daemon thread.
     */
    public static final ExecutorService refreshExecutor =
            Executors.newSingleThreadExecutor(new OAuthThreadFactory());
    /**
     * Wall-clock millis of the last saved refresh result; 0 means none yet, so every "within 8 s"
     * check fails until the first success.
     */
    public static volatile long lastRefreshTime = 0L;

    /**
     * Returns null rather than a bare "Bearer " prefix when no access token is stored, so callers
     * must handle null.
     */
    public static String getBearerToken() {
        String accessToken = AuthTokenStore.getAccessToken();
        if (TextUtils.isEmpty(accessToken)) {
            return null;
        }
        return "Bearer " + accessToken;
    }

    /**
     * 本地 access 与 refresh 均缺失时，从本地用户缓存回填 AuthTokenStore。
     */
    public static void hydrateFromCurrentUser() {
        // Returns as soon as either token is stored, so a store holding only a refresh token is
        // never refilled from the cached user.
        if (!TextUtils.isEmpty(AuthTokenStore.getAccessToken())
                || AuthTokenStore.hasRefreshToken()) {
            return;
        }
        // Failures while reading the cached user are swallowed; hydration is best-effort.
        try {
            com.belvodex.im.http.logic.dto.LUserInfo user = UserInforManager.getInstance().getUserInfo();
            hydrateTokensFromUser(user);
        } catch (Throwable ignored) {
        }
    }

    /**
     * Merges tokens field by field, with stored values taking priority. For example, if the store
     * has access "A" and no refresh, and the user has refresh "R", then ("A", "R") is saved.
     */
    public static void hydrateTokensFromUser(com.belvodex.im.http.logic.dto.LUserInfo user) {
        if (user == null) {
            return;
        }
        ensureDeviceInfo();
        String storeAccess = AuthTokenStore.getAccessToken();
        String storeRefresh = AuthTokenStore.getRefreshToken();
        String userAccess = user.getToken();
        String userRefresh = user.getRefreshToken();
        // When both tokens are stored, nothing is saved; a user without a token only receives the
        // stored access token.
        if (!TextUtils.isEmpty(storeAccess) && !TextUtils.isEmpty(storeRefresh)) {
            if (TextUtils.isEmpty(user.getToken())) {
                user.setToken(storeAccess);
            }
            return;
        }
        String access = !TextUtils.isEmpty(storeAccess) ? storeAccess : userAccess;
        String refresh = !TextUtils.isEmpty(storeRefresh) ? storeRefresh : userRefresh;
        if (TextUtils.isEmpty(access) && TextUtils.isEmpty(refresh)) {
            return;
        }
        // Defaults are 7200 s (2 h) and 2,592,000 s (30 days). saveTokens counts deadlines from
        // the current time, not from when the user was cached.
        AuthTokenStore.saveTokens(access, refresh,
                user.getExpiresIn() > 0 ? user.getExpiresIn() : 7200,
                user.getRefreshExpiresIn() > 0 ? user.getRefreshExpiresIn() : 30L * 24 * 3600);
        if (!TextUtils.isEmpty(access)) {
            user.setToken(access);
        }
        Log.i(TAG, "hydrate tokens from local user, hasAccess="
                + !TextUtils.isEmpty(access) + " hasRefresh=" + !TextUtils.isEmpty(refresh));
        // Writes the user back so the cache carries the access token set above; errors are
        // ignored.
        try {
            UserInforManager.getInstance().saveUserToCache(user);
        } catch (Throwable ignored) {
        }
    }

    /**
     * ASCII codes match case-insensitively as substrings; the Chinese kicked and forced-offline
     * phrases match exactly. Because "refreshinvalid" is included, every refresh-invalid code also
     * counts as token-invalid. A null message gives false.
     */
    public static boolean isTokenInvalidMessage(String message) {
        if (message == null) {
            return false;
        }
        String lower = message.toLowerCase();
        return lower.contains("tokeninvalid")
                || lower.contains("refreshinvalid")
                || lower.contains("error.auth.kicked")
                || lower.contains("clientupgraderequired")
                || message.contains("被踢")
                || message.contains("强制下线");
    }

    /**
     * Order matters. Refresh-invalid is tested first because isTokenInvalidMessage also matches
     * it. Expired returns true. Missing returns true only if a refresh token exists. Any other
     * message, including null, is retried unless it is token-invalid. Example:
     * "error.auth.tokenMissing" with no stored refresh token returns false.
     */
    public static boolean shouldRetryOnError(String message) {
        if (isRefreshInvalidMessage(message)) {
            return false;
        }
        if (isTokenExpiredMessage(message)) {
            return true;
        }
        if (isTokenMissingMessage(message)) {
            return AuthTokenStore.hasRefreshToken();
        }
        // 其余消息：非 tokenInvalid / 被踢类时重试
        return !isTokenInvalidMessage(message);
    }

    /** 是否为 refresh token 自身无效/过期的错误信息 */
    public static boolean isRefreshInvalidMessage(String message) {
        // "refresh token" must appear together with "invalid" or "expired": "Refresh token
        // expired" matches, "refresh token revoked" does not.
        if (message == null) {
            return false;
        }
        String lower = message.toLowerCase();
        return lower.contains("refreshinvalid")
                || lower.contains("error.auth.refreshinvalid")
                || (lower.contains("refresh token")
                && (lower.contains("invalid") || lower.contains("expired")))
                || message.contains("刷新令牌无效")
                || message.contains("刷新令牌已失效")
                || message.contains("refresh无效");
    }

    public static boolean isTokenExpiredMessage(String message) {
        if (message == null) {
            return false;
        }
        String lower = message.toLowerCase();
        return lower.contains("tokenexpired")
                || lower.contains("error.auth.tokenexpired")
                || message.contains("访问令牌已过期")
                || message.contains("令牌已过期")
                || message.contains("登录已过期")
                || message.contains("登录信息已过期");
    }

    /**
     * Null gives false; ASCII codes match case-insensitively.
     */
    public static boolean isTokenMissingMessage(String message) {
        if (message == null) {
            return false;
        }
        String lower = message.toLowerCase();
        return lower.contains("tokenmissing")
                || lower.contains("error.auth.tokenmissing")
                || lower.contains("missing access token")
                || message.contains("缺少访问令牌");
    }

    /**
     * Each value prefers the top-level LoginResult field and falls back to its userInfo. The 7200
     * s and 30-day defaults apply only when the matching token exists. Example: no userInfo,
     * access "A", expiresIn 0, no refresh token gives saveTokens("A", refresh, 7200, 0).
     */
    public static void saveLoginResult(LoginResult loginResult) {
        if (loginResult == null) {
            return;
        }
        ensureDeviceInfo();
        String accessToken = loginResult.getAccessToken();
        if (TextUtils.isEmpty(accessToken) && loginResult.getUserInfo() != null) {
            accessToken = loginResult.getUserInfo().getToken();
        }
        String refreshToken = loginResult.getRefreshToken();
        if (TextUtils.isEmpty(refreshToken) && loginResult.getUserInfo() != null) {
            refreshToken = loginResult.getUserInfo().getRefreshToken();
        }
        long expiresIn = loginResult.getExpiresIn() > 0 ? loginResult.getExpiresIn() : 0;
        if (expiresIn <= 0 && loginResult.getUserInfo() != null) {
            expiresIn = loginResult.getUserInfo().getExpiresIn();
        }
        long refreshExpiresIn = loginResult.getRefreshExpiresIn() > 0
                ? loginResult.getRefreshExpiresIn() : 0;
        if (refreshExpiresIn <= 0 && loginResult.getUserInfo() != null) {
            refreshExpiresIn = loginResult.getUserInfo().getRefreshExpiresIn();
        }
        if (expiresIn <= 0 && !TextUtils.isEmpty(accessToken)) {
            expiresIn = 7200;
        }
        if (refreshExpiresIn <= 0 && !TextUtils.isEmpty(refreshToken)) {
            refreshExpiresIn = 30L * 24 * 3600;
        }
        // Order is store first, then the login's userInfo, then the IM client's current user, so
        // both user objects end up matching the store.
        AuthTokenStore.saveTokens(accessToken, refreshToken, expiresIn, refreshExpiresIn);
        applyTokensToUser(loginResult.getUserInfo(), accessToken, expiresIn, refreshExpiresIn);
        applyTokensToClient(accessToken, expiresIn, refreshExpiresIn);
        Log.i(TAG, "login tokens saved, expiresIn=" + expiresIn
                + " hasRefresh=" + !TextUtils.isEmpty(refreshToken)
                + " hasAccess=" + !TextUtils.isEmpty(accessToken)
                + " deviceId=" + AuthTokenStore.getDeviceId());
        // Without a refresh token, refreshWithTimeout returns false immediately, so every later
        // refresh attempt is skipped.
        if (TextUtils.isEmpty(refreshToken)) {
            Log.e(TAG, "login response missing refreshToken — session cannot silent renew");
        }
    }

    /**
     * Returns true when new tokens were saved, or when a failure arrives within 8 s of a success
     * while an access token is stored. Success requires body code "200" and non-null data;
     * httpCode is only logged. oldRefreshToken is kept when the response carries no new refresh
     * token.
     */
    public static boolean parseRefreshResponse(int httpCode, String raw, String oldRefreshToken) {
        try {
            BaseBean<String> body = JSON.parseObject(raw, new TypeReference<BaseBean<String>>() {});
            if (body == null || !"200".equals(body.getCode()) || body.getData() == null) {
                String msg = body != null ? body.getMsg() : "";
                Log.e(TAG, "refresh failed http=" + httpCode
                        + " status=" + (body != null ? body.getCode() : "null")
                        + " msg=" + msg
                        + " device=" + AuthTokenStore.getDevice()
                        + " deviceId=" + AuthTokenStore.getDeviceId()
                        + " rawLen=" + (raw != null ? raw.length() : 0));
                // tokenMissing leaves the stored tokens in place, sets tokenMissing, clears
                // loginRequired and fails.
                if (isTokenMissingMessage(msg)) {
                    tokenMissing.set(true);
                    loginRequired.set(false);
                    Log.e(TAG, "refresh got tokenMissing — check server whitelist for /api/auth/refresh");
                    return false;
                }
                // Uses the same 8-second window as REFRESH_DEDUPE_MS. sinceRefresh >= 0 rejects a
                // clock that moved backwards. With lastRefreshTime still 0, sinceRefresh is huge
                // and this shortcut is never taken.
                long sinceRefresh = System.currentTimeMillis() - lastRefreshTime;
                if (sinceRefresh >= 0 && sinceRefresh < 8000
                        && !TextUtils.isEmpty(AuthTokenStore.getAccessToken())) {
                    Log.w(TAG, "refreshInvalid ignored: recent refresh ok " + sinceRefresh + "ms ago");
                    loginRequired.set(false);
                    return true;
                }
                // 仅服务器返回 tokenInvalid / refreshInvalid 类消息时清除本地 token
                if (body != null && (isTokenInvalidMessage(msg)
                        || isRefreshInvalidMessage(msg))) {
                    loginRequired.set(true);
                    MMKV kv = AuthTokenStore.getStore();
                    kv.p("accessToken");
                    kv.p("refreshToken");
                    kv.p("accessExpiresAt");
                    kv.p("refreshExpiresAt");
                    kv.r();
                }
                return false;
            }
            String data = body.getData();
            String decodedData = data;
            // data 可能经 DES3 加密；解密失败时保留原 data，不清 token
            try {
                String dec = Des3Util.decode(data);
                if (!TextUtils.isEmpty(dec) && dec.trim().startsWith("{")) {
                    decodedData = dec; // 仅在解密输出为 JSON 时采用，否则保留服务端明文
                }
            } catch (Exception ignored) {
            }
            // When neither the decoded nor the raw data starts with "{", only the first 8
            // characters of data are logged (or all of it if shorter), and the tokens are left
            // untouched.
            if (TextUtils.isEmpty(decodedData) || !decodedData.trim().startsWith("{")) {
                Log.e(TAG, "refresh data not json after decode, prefix="
                        + (data != null && data.length() > 8 ? data.substring(0, 8) : data));
                return false;
            }
            JSONObject data2 = JSON.parseObject(decodedData);
            if (data2 == null) {
                return false;
            }
            // "token" is accepted as a fallback key for the access token. A missing refreshToken
            // keeps oldRefreshToken, so the refresh token is replaced only when the server sends a
            // new one.
            String access = data2.getString("accessToken");
            if (TextUtils.isEmpty(access)) {
                access = data2.getString("token");
            }
            String refresh = data2.getString("refreshToken");
            // fastjson's getLongValue yields 0 for absent keys, which the defaults below turn into
            // 7200 s and 30 days.
            long expiresIn = data2.getLongValue("expiresIn");
            long refreshExpiresIn = data2.getLongValue("refreshExpiresIn");
            if (TextUtils.isEmpty(refresh)) {
                refresh = oldRefreshToken;
            }
            if (TextUtils.isEmpty(access)) {
                Log.e(TAG, "refresh ok but accessToken empty");
                return false;
            }
            if (expiresIn <= 0) {
                expiresIn = 7200;
            }
            if (refreshExpiresIn <= 0) {
                refreshExpiresIn = 30L * 24 * 3600;
            }
            AuthTokenStore.saveTokens(access, refresh, expiresIn, refreshExpiresIn);
            applyTokensToClient(access, expiresIn, refreshExpiresIn);
            // Stamped only after saveTokens, so the 8-second shortcuts never credit a refresh
            // whose tokens were not stored.
            lastRefreshTime = System.currentTimeMillis();
            loginRequired.set(false);
            tokenMissing.set(false);
            Log.i(TAG, "refresh ok expiresIn=" + expiresIn
                    + " accessLen=" + access.length()
                    + " refreshRotated=" + !TextUtils.equals(oldRefreshToken, refresh));
            return true;
        } catch (Exception e) {
            // Any parse exception, including malformed raw JSON, makes the refresh fail.
            Log.e(TAG, "parse refresh response error", e);
            return false;
        }
    }

    /**
     * Refreshes the device name first so the map carries the current ModletypeUtil value and a
     * persisted deviceId.
     */
    public static void putDeviceParams(ParamMap map) {
        ensureDeviceInfo();
        map.put("device", AuthTokenStore.getDevice());
        map.put("deviceId", AuthTokenStore.getDeviceId());
    }

    /**
     * 刷新请求用客户端：清除所有拦截器，不走代理。
     */
    public static OkHttpClient buildHttpClient() {
        // Derives from the shared DevRing client so its other settings carry over, with no proxy
        // and 15 s timeouts. Both interceptor lists are emptied, so none of the shared client's
        // interceptors run on the refresh call.
        try {
            OkHttpClient base = DevRing.ringComponent().okHttpClient();
            if (base != null) {
                OkHttpClient.Builder builder = base.newBuilder()
                        .proxy(Proxy.NO_PROXY)
                        .connectTimeout(15, TimeUnit.SECONDS)
                        .readTimeout(15, TimeUnit.SECONDS)
                        .writeTimeout(15, TimeUnit.SECONDS);
                builder.interceptors().clear();
                builder.networkInterceptors().clear();
                return builder.build();
            }
        } catch (Throwable e) {
            Log.w(TAG, "refresh fallback client: " + e.getMessage());
        }
        // Used when the DevRing component throws or returns null; no write timeout is set here, so
        // OkHttp's default applies.
        return new OkHttpClient.Builder()
                .proxy(Proxy.NO_PROXY)
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .build();
    }

    /**
     * 主线程触发刷新时改在工作线程执行，最多等待 18 秒。
     */
    public static boolean refreshWithTimeout(boolean forceRefresh) {
        // Without a refresh token nothing is attempted, from any thread.
        if (!AuthTokenStore.hasRefreshToken()) {
            Log.w(TAG, "refresh skipped: no refreshToken");
            return false;
        }
        // Off the main thread, refreshLocked runs directly and may block on refreshLock for as
        // long as another refresh holds it.
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            Future<Boolean> task = refreshExecutor.submit(() -> refreshLocked(forceRefresh));
            try {
                Boolean ok = task.get(REFRESH_WAIT_TIMEOUT_MS, TimeUnit.MILLISECONDS);
                return ok != null && ok;
            } catch (TimeoutException e) {
                Log.e(TAG, "refresh wait timeout; keep worker running to avoid token rotation loss", e);
                // 不 cancel：工作线程继续执行，刷新结果仍会保存
                long sinceRefresh = System.currentTimeMillis() - lastRefreshTime;
                return sinceRefresh >= 0 && sinceRefresh < 8000L
                        && !TextUtils.isEmpty(AuthTokenStore.getAccessToken());
            } catch (ExecutionException e) {
                // Logs the worker's own exception when there is one, rather than the
                // ExecutionException wrapper.
                Log.e(TAG, "refresh worker failed", e.getCause() != null ? e.getCause() : e);
                return false;
            } catch (InterruptedException e) {
                // Restores the interrupt flag so the caller can still observe the interruption.
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return refreshLocked(forceRefresh);
    }

    /**
     * Does nothing while a stored access token has more than 90 s left. Example: with 45 s left it
     * calls refreshWithTimeout(false), and refreshLocked returns true without a request because
     * more than 30 s remain.
     */
    public static void refreshIfNeeded() {
        String access = AuthTokenStore.getAccessToken();
        if (!TextUtils.isEmpty(access) && !AuthTokenStore.isAccessTokenExpiring(REFRESH_AHEAD_MS)) {
            return;
        }
        // Access 缺失但 Refresh 仍在：强制刷新
        if (TextUtils.isEmpty(access) && AuthTokenStore.hasRefreshToken()) {
            refreshWithTimeout(true);
            return;
        }
        // Access 即将过期：提前 90s 刷新（主线程走工作线程）
        if (AuthTokenStore.isAccessTokenExpiring(REFRESH_AHEAD_MS)) {
            refreshWithTimeout(false);
            return;
        }
        if (TextUtils.isEmpty(access)) {
            // 未持有 accessToken：若有 refresh 已在上文处理
        }
    }

    /**
     * Both shortcuts are checked only after the lock is held, so a caller queued behind a
     * successful refresh sees the new token and returns true without another request.
     */
    public static boolean refreshLocked(boolean forceRefresh) {
        refreshLock.lock();
        try {
            long now = System.currentTimeMillis();
            if (forceRefresh && now - lastRefreshTime < REFRESH_DEDUPE_MS
                    && !TextUtils.isEmpty(AuthTokenStore.getAccessToken())) {
                return true;
            }
            // 非强制刷新：仅当 accessToken 将在 30 秒内过期时才真正请求
            if (!forceRefresh && !AuthTokenStore.isAccessTokenExpiring(BACKOUND_REFRESH_AHEAD_MS)
                    && !TextUtils.isEmpty(AuthTokenStore.getAccessToken())) {
                return true;
            }
            // The network call runs while the lock is held, so other refreshers wait up to the
            // client timeouts.
            return refreshAccessToken();
        } finally {
            refreshLock.unlock();
        }
    }

    public static boolean refreshAccessToken() {
        String refreshToken = AuthTokenStore.getRefreshToken();
        if (TextUtils.isEmpty(refreshToken)) {
            return false;
        }
        ensureDeviceInfo();
        String baseUrl = ServerConfig.apiHost;
        if (TextUtils.isEmpty(baseUrl)) {
            baseUrl = "https://api.chatapp.example";
        }
        if (TextUtils.isEmpty(baseUrl)) {
            return false;
        }
        if (!baseUrl.contains("://")) {
            baseUrl = "https://" + baseUrl;
        }
        if (baseUrl.endsWith("/")) {
            baseUrl = baseUrl.substring(0, baseUrl.length() - 1);
        }
        String url = baseUrl + "/api/auth/refresh";
        String device = AuthTokenStore.getDevice();
        String deviceId = AuthTokenStore.getDeviceId();
        JSONObject body = new JSONObject();
        body.put("refreshToken", refreshToken);
        body.put("device", device);
        body.put("deviceId", deviceId);
        String json = body.toJSONString();
        // Only the refresh token's length is logged, never its value.
        Log.i(TAG, "refresh request device=" + device + " deviceId=" + deviceId
                + " refreshLen=" + refreshToken.length());
        try {
            OkHttpClient client = buildHttpClient();
            RequestBody requestBody = RequestBody.create(
                    MediaType.parse("application/json; charset=utf-8"), json);
            Request request = new Request.Builder()
                    .url(url)
                    .post(requestBody)
                    .header("Content-Type", "application/json;charset=UTF-8")
                    .header("Accept", "application/json")
                    .build();
            // try-with-resources closes the response. Any HTTP status is passed on, because
            // parseRefreshResponse decides by the body's code.
            try (Response response = client.newCall(request).execute()) {
                ResponseBody responseBody = response.body();
                String raw = responseBody != null ? responseBody.string() : "";
                return parseRefreshResponse(response.code(), raw, refreshToken);
            }
        } catch (Exception e) {
            Log.e(TAG, "refresh error url=" + url + " deviceId=" + deviceId, e);
            return false;
        }
    }

    /**
     * Uses "android" when ModletypeUtil gives an empty model. getDeviceId is called for its side
     * effect of creating and persisting an id when none exists.
     */
    public static void ensureDeviceInfo() {
        String model = ModletypeUtil.getModletypeStr();
        String device = TextUtils.isEmpty(model) ? "android" : model;
        AuthTokenStore.getStore().i("device", device);
        AuthTokenStore.getDeviceId();
    }

    /**
     * Only non-empty tokens and positive durations are copied, so absent values never overwrite a
     * user's existing ones.
     */
    public static void applyTokensToUser(com.belvodex.im.http.logic.dto.LUserInfo userInfo,
                                         String accessToken,
                                         long expiresIn,
                                         long refreshExpiresIn) {
        if (userInfo == null) {
            return;
        }
        if (!TextUtils.isEmpty(accessToken)) {
            userInfo.setToken(accessToken);
        }
        if (expiresIn > 0) {
            userInfo.setExpiresIn(expiresIn);
        }
        if (refreshExpiresIn > 0) {
            userInfo.setRefreshExpiresIn(refreshExpiresIn);
        }
    }

    /**
     * Applies the same update to the IM client's current user; a null application, a null manager
     * or any error skips it silently.
     */
    public static void applyTokensToClient(String accessToken, long expiresIn, long refreshExpiresIn) {
        try {
            if (MyApplication.getInstance() != null
                    && MyApplication.getInstance().getIMClientManager() != null) {
                applyTokensToUser(
                        MyApplication.getInstance().getIMClientManager().getCurrentUser(),
                        accessToken,
                        expiresIn,
                        refreshExpiresIn);
            }
        } catch (Throwable ignored) {
        }
    }
}
