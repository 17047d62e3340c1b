/*
 * Reads app-wide settings as strings, the withdrawal limit and rate, invite switch, pay address
 * and red-packet hint from the "app_config" preference cache, and device brand and token from the
 * default MMKV store. Each getter is static and falls back to "" for a missing key, except the
 * invite switch ("0") and the red-packet hint.
 */
package com.belvodex.im.configure;

import android.text.TextUtils;

import com.belvodex.im.MyApplication;
import com.belvodex.im.R;
import com.jalletia.devring.DevRing;
import com.tencent.mmkv.MMKV;

public final class AppConfigManager {
    /**
     * The instance is created only when getInstance first touches this holder, and class
     * initialization makes that creation happen once even across threads.
     */
    public static class LazyHolder {
        static final AppConfigManager INSTANCE = new AppConfigManager();

        private LazyHolder() {
        }
    }

    public static AppConfigManager getInstance() {
        return LazyHolder.INSTANCE;
    }

    public static String getReleaseWithdrawLimit() {
        return DevRing.cacheManager().spCache("app_config").getString("app_release_amount_withdraw_limit", "");
    }

    public static String getReleaseWithdrawRate() {
        return DevRing.cacheManager().spCache("app_config").getString("app_release_amount_withdraw_rate", "");
    }

    public static String getDeviceBrand() {
        return MMKV.defaultMMKV().decodeString("app_devices_brand", "");
    }

    public static String getDeviceToken() {
        return MMKV.defaultMMKV().decodeString("app_devices_token", "");
    }


   public static String getInviteSwitch(){
       return DevRing.cacheManager().spCache("app_config").getString("inviteSwitch","0");
   }

    public static String getPayAddress(){
        return DevRing.cacheManager().spCache("app_config").getString("payAddress","");
    }
    /**
     * Falls back to the bundled red_desc text both when the key is absent and when a stored value
     * is empty.
     */
    public static String getRedPacketHint(){
        String redPactHint = DevRing.cacheManager().spCache("app_config").getString("redPackageHintString", MyApplication.getInstance().getResources().getString(R.string.red_desc));
        if (TextUtils.isEmpty(redPactHint)) {
            redPactHint = MyApplication.getInstance().getResources().getString(R.string.red_desc);
        }

        return redPactHint;
    }
}
