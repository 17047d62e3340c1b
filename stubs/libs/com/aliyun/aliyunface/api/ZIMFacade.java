// Stand-in for the identity-verification SDK (com.aliyun.aliyunface), a sign-in-like service that is
// not rebuilt: every verification is answered "not verified".
package com.aliyun.aliyunface.api;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class ZIMFacade {

    /** Any code but 1000: the face check did not pass. */
    public static final int CODE_NOT_VERIFIED = 1001;

    ZIMFacade() {
    }

    public static void install(Context context) {
    }

    /**
     * The device facts a verification request carries.
     */
    public static String getMetaInfos(Context context) {
        JSONObject meta = new JSONObject();
        try {
            meta.put("deviceType", "android");
            meta.put("deviceModel", Build.MODEL);
            meta.put("osVersion", Build.VERSION.RELEASE);
            meta.put("appName", context.getPackageName());
            meta.put("bioMetaInfo", "unavailable");
        } catch (JSONException ignored) {
        }
        return meta.toString();
    }

    /**
     * Answers on the main thread that the identity could not be verified.
     */
    public void verify(String certifyId, boolean useMsgBox, final ZIMCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ZIMResponse response = new ZIMResponse();
                response.code = CODE_NOT_VERIFIED;
                callback.response(response);
            }
        });
    }
}
