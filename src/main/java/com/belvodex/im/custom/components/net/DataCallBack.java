/*
 * Works as an RxJava observer for string responses. It parses the outer envelope into
 * BaseBean<String>, decrypts its data with Des3Util, parses the result into the subclass's type
 * argument T and passes it to onResponse. Every failure goes through onError, which maps the
 * throwable to a numeric code; onException then turns that code into a localized message for
 * onErrors. Auth codes call AuthTokenManager and AuthTokenStore to choose between a token refresh,
 * a soft failure that keeps the session, and a forced logout that opens the login screen.
 */
package com.belvodex.im.custom.components.net;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;
import com.belvodex.im.MyApplication;
import com.belvodex.im.R;
import com.belvodex.im.auth.AuthTokenManager;
import com.belvodex.im.auth.AuthTokenStore;
import com.belvodex.im.base.BaseBean;
import com.belvodex.im.manager.UserInforManager;
import com.belvodex.im.utils.Des3Util;
import com.belvodex.im.utils.IntentFactory;
import com.jalletia.devring.other.RingLog;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.InterruptedIOException;
import java.lang.reflect.ParameterizedType;
import java.net.ConnectException;
import java.net.UnknownHostException;
import java.text.ParseException;
import java.util.HashMap;

import org.json.JSONException;

import retrofit2.HttpException;

public abstract class DataCallBack<T> implements Observer<String> {


    /**
     * These codes are passed to onException. FAIL_CODE is also compared with the HTTP status
     * inside onError.
     */
    public static final int FAIL_CODE = 500;
    public static final int FORCE_LOGOUT_CODE = 501;
    public static final int LOGIN_UNVALIE = 5001;
    public static final int USER_BLOCK = 1000;//用户被封
    public static final int CONNECT_ERROR = 1006;
    public static final int CONNECT_TIMEOUT = 1005;
    public static final int PARSE_ERROR = 1008;
    public static final int BAD_NETWORK = 1007;
    public static final int ERROR_NETWORK = 1009;
    public static final int CONNECT_HOST_ERROR = 1010;


    @Override
    public void onSubscribe(Disposable d) {
        // onStart runs when the subscription is made, before onNext. The Disposable is not kept,
        // so this class cannot cancel the request.
        onStart();
    }

    public void onStart() {
    }

    /**
     * Only the outer envelope is parsed here. Its data stays a String because it is still
     * encrypted at this point.
     */
    public BaseBean<String> parseNetworkResponse(String response) {
        return JSON.parseObject(response, new TypeReference<BaseBean<String>>() {
        });
    }

    /**
     * Reads T from the direct superclass. For example, new DataCallBack<UserBean>(){} yields
     * UserBean. A raw subclass is not a ParameterizedType, so the cast fails, and onNext's general
     * catch reports that as error "4".
     */
    public T parseData(String response) {
        return JSON.parseObject(response,
                ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0]);
    }

    @Override
    public void onNext(String result) {
        Log.i("http call back data", result);
        try {
            BaseBean<String> t = parseNetworkResponse(result);
            Log.i("http call back data", JSON.toJSONString(t));
            // A missing envelope is reported as a plain Throwable, which onError passes straight
            // to onErrors with its own message.
            if (t == null) {
                onError(new Throwable(BaseBean.getErrorMsg("2")));
                return;
            }
            // Error envelopes are routed by their code string. "1000" becomes a UserException,
            // "500" a FailException, and "5001", "501" and "401" go to the auth handling. Any
            // other code becomes a plain Throwable carrying the envelope's message.
            if (!t.noErrorData()) {
                if (TextUtils.equals(t.getCode(), "1000")) {
                    onError(new UserException(t.getMsg()));
                } else if (TextUtils.equals(t.getCode(), "500")) {
                    onError(new FailException(t.getMsg()));
                } else if (TextUtils.equals(t.getCode(), "5001") || TextUtils.equals(t.getCode(), "501") || TextUtils.equals(t.getCode(), "401")) {
                    String authMessage = t.getMsg();
                    // This runs before any token check below, so those checks read state loaded by
                    // this call.
                    AuthTokenManager.hydrateFromCurrentUser();
                    // A refresh is tried when the manager says the message is retryable. It is
                    // also tried for code "401" when the message is not an invalid-token message.
                    boolean shouldRefreshToken = AuthTokenManager.shouldRetryOnError(authMessage)
                            || (TextUtils.equals(t.getCode(), "401") && !AuthTokenManager.isTokenInvalidMessage(authMessage));
                    // Even after a successful refresh, this request still fails softly with the
                    // DataCallBack5 text and no logout, so the caller has to send it again.
                    if (shouldRefreshToken && AuthTokenManager.refreshWithTimeout(true)) {
                        Log.i("AuthToken", "401/tokenMissing after refresh ok, soft fail without logout hasAccess=" + !TextUtils.isEmpty(AuthTokenStore.getAccessToken()));
                        onError(new FailException(MyApplication.getInstance().getString(R.string.DataCallBack5)));
                    } else if (shouldRefreshToken && (AuthTokenStore.hasRefreshToken()
                            || AuthTokenManager.isTokenMissingMessage(authMessage)
                            || AuthTokenManager.isTokenExpiredMessage(authMessage)
                            || AuthTokenManager.tokenMissing.get())) {
                        // getAndSet(false) is evaluated first, so it clears loginRequired whenever
                        // this branch is reached, even if the checks after it fail. Logout happens
                        // only when that flag was set, no refresh token exists and tokenMissing is
                        // unset.
                        if (AuthTokenManager.loginRequired.getAndSet(false)
                                && !AuthTokenStore.hasRefreshToken()
                                && !AuthTokenManager.tokenMissing.get()) {
                            onError(new FailException(authMessage));
                            performForceLogout(authMessage);
                        } else {
                            Log.w("AuthToken", "401/tokenExpired refresh failed but keep session, msg=" + authMessage
                                    + " hasRefresh=" + AuthTokenStore.hasRefreshToken()
                                    + " refreshBlockedByServer=" + AuthTokenManager.tokenMissing.get()
                                    + " deviceId=" + AuthTokenStore.getDeviceId());
                            onError(new FailException(MyApplication.getInstance().getString(R.string.DataCallBack5)));
                        }
                    } else if (AuthTokenManager.isTokenMissingMessage(authMessage)
                            || AuthTokenManager.isTokenExpiredMessage(authMessage)
                            || AuthTokenManager.tokenMissing.get()) {
                        Log.w("AuthToken", "auth soft-fail without logout, msg=" + authMessage
                                + " code=" + t.getCode()
                                + " deviceId=" + AuthTokenStore.getDeviceId());
                        onError(new FailException(MyApplication.getInstance().getString(R.string.DataCallBack5)));
                    } else {
                        Log.w("AuthToken", "force logout, msg=" + authMessage
                                + " hasRefresh=" + AuthTokenStore.hasRefreshToken()
                                + " code=" + t.getCode()
                                + " deviceId=" + AuthTokenStore.getDeviceId());
                        // Any other auth case reports the server message and then logs out. Every
                        // FailException, including the soft ones above, reaches onErrors with
                        // isLogout true through FAIL_CODE.
                        onError(new FailException(authMessage));
                        performForceLogout(authMessage);
                    }
                } else {
                    onError(new Throwable(t.getNnderstoodMsg()));
                }

                // Returning here keeps the data step from running on an error envelope.
                return;
            }
            // The data is decrypted before it is parsed. The cast relies on the envelope being
            // typed BaseBean<String>.
            T entity = parseData(Des3Util.decode((String) t.getData()));

            if (entity == null) {
                onError(new Throwable(t.getNnderstoodMsg()));
                return;
            }
            onResponse(entity);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            onError(new Throwable(BaseBean.getErrorMsg("3")));

            RingLog.i("数据解析错误-" + e.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            onError(new Throwable(BaseBean.getErrorMsg("4")));

            RingLog.i("请求数据错误-" + e.getMessage());
        }
    }

    /**
     * Logs the user out, and once the logout observer is notified, opens the login screen from the
     * application context.
     */
    private static void performForceLogout(String logoutMessage) {
        UserInforManager.getInstance().logout(MyApplication.getInstance(), new java.util.Observer() {
            @Override
            public void update(java.util.Observable o, Object arg) {
                Context context = MyApplication.getInstance();
                Intent intent = IntentFactory.createLoginIntent(context);
                // NEW_TASK is required to start an activity from the application context.
                // CLEAR_TASK drops the existing back stack, so the user cannot navigate back into
                // the session.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.putExtra("showOffline", true);   //跳转登录界面，弹出正在下线提示
                // The message is attached only when it has text.
                if (!TextUtils.isEmpty(logoutMessage)) {
                    intent.putExtra("txt", logoutMessage);
                }
                RingLog.i("切换登录--");
                context.startActivity(intent);
            }
        });
    }

    public abstract void onResponse(T entity);

    @Override
    public void onError(Throwable e) {
        RingLog.i("请求onError==" + e.getMessage());
        // An HTTP 500 maps to ERROR_NETWORK and any other status to BAD_NETWORK. For example, a
        // 404 is shown with the DataCallBack5 text.
        if (e instanceof HttpException) {     //   HTTP错误
            HttpException httpException = (HttpException) e;
            if (httpException.code() == FAIL_CODE) {
                onException(ERROR_NETWORK, e.getMessage());//服务器错误
            } else {
                onException(BAD_NETWORK, e.getMessage());//服务器错误
            }
        } else if (e instanceof ConnectException) {
            onException(CONNECT_ERROR, e.getMessage());   //连接错误
        } else if (e instanceof UnknownHostException) {
            onException(CONNECT_HOST_ERROR, e.getMessage());   //连接错误
        } else if (e instanceof InterruptedIOException) {
            onException(CONNECT_TIMEOUT, e.getMessage());   //连接超时
        } else if (e instanceof JsonParseException
                || e instanceof JSONException
                || e instanceof ParseException) {
            onException(PARSE_ERROR, e.getMessage());   //解析错误
        } else if (e instanceof UserException) {
            onException(USER_BLOCK, e.getMessage());   //USER_BLOCK
        } else if (e instanceof FailException) {
            onException(FAIL_CODE, e.getMessage());
        } else {
            // Plain Throwables created in onNext arrive here and keep their own message, with
            // isLogout false.
            onErrors(e.getMessage(), false);
            e.printStackTrace();
        }
    }

    /**
     * isLogout is true only on the FAIL_CODE path of onException.
     */
    public abstract void onErrors(String message, boolean isLogout);

    public void onException(int code, String msg) {
        HashMap<String, String> map = new HashMap<>();
        switch (code) {
            // Only FAIL_CODE passes the given message through. Every other code replaces it with a
            // fixed localized string.
            case FAIL_CODE://服务器错误
                onErrors(msg, true);
                map.put("onException", msg);
                break;
            case CONNECT_ERROR:
                onErrors(MyApplication.getInstance().getString(R.string.DataCallBack2), false);
                map.put("onException", MyApplication.getInstance().getString(R.string.DataCallBack2));
                break;
            case CONNECT_TIMEOUT:
                onErrors(MyApplication.getInstance().getString(R.string.DataCallBack3), false);
                map.put("onException", MyApplication.getInstance().getString(R.string.DataCallBack3));
                break;
            case BAD_NETWORK://服务器错误
                onErrors(MyApplication.getInstance().getString(R.string.DataCallBack5), false);
                map.put("onException", MyApplication.getInstance().getString(R.string.DataCallBack5));
                break;
            case ERROR_NETWORK://服务器错误
                onErrors(MyApplication.getInstance().getString(R.string.DataCallBack4), false);
                map.put("onException", MyApplication.getInstance().getString(R.string.DataCallBack4));
                break;
            case PARSE_ERROR:
                onErrors(MyApplication.getInstance().getString(R.string.DataCallBack6), false);
                map.put("onException", MyApplication.getInstance().getString(R.string.DataCallBack6));
                break;
            case CONNECT_HOST_ERROR:
                onErrors(MyApplication.getInstance().getString(R.string.DataCallBack7), false);
                map.put("onException", MyApplication.getInstance().getString(R.string.DataCallBack7));
                break;
            default:
                onErrors(MyApplication.getInstance().getString(R.string.DataCallBack1), false);
                map.put("onException", MyApplication.getInstance().getString(R.string.DataCallBack1));             //未知错误
                break;
        }
    }

    @Override
    public void onComplete() {

    }
}
