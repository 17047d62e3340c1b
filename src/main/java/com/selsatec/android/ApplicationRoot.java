/*
 * Application entry point that, at process start, registers a broadcast receiver for the life of
 * the process. When a broadcast arrives, the receiver copies a device token and brand from its
 * extras into the default MMKV store under the keys app_devices_token and app_devices_brand.
 */
package com.selsatec.android;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BaseBundle;
import android.os.Build;


import com.belvodex.im.configure.AppConfigManager;
import com.tencent.mmkv.MMKV;

public class ApplicationRoot extends Application {

    private MyReceiver receiver;

    @Override
    @SuppressLint("WrongConstant")
    public void onCreate() {
        super.onCreate();
        this.receiver = new MyReceiver();
        IntentFilter filter = new IntentFilter();
        // The RECEIVER_NOT_EXPORTED constant exists only from API 33, so older versions use the
        // two-argument call; the WrongConstant suppression covers passing this flag.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(this.receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(this.receiver, filter);
        }
    }

    public class MyReceiver extends BroadcastReceiver {
        public MyReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            BaseBundle bundle = intent.getExtras();
            // Both extras must be present; if either is missing nothing is stored, so the two keys
            // are written only together.
            if (bundle != null && bundle.getString("token") != null && bundle.getString("brand") != null) {
                String devicesToken = bundle.getString("token");
                String devicesBrand = bundle.getString("brand");
                AppConfigManager.getInstance().getClass();
                MMKV mmkv = MMKV.defaultMMKV();
                mmkv.i("app_devices_token", devicesToken);
                mmkv.r();
                AppConfigManager.getInstance().getClass();
                // Same sequence as the token write above, repeated for the brand under its own
                // key.
                MMKV mmkv2 = MMKV.defaultMMKV();
                mmkv2.i("app_devices_brand", devicesBrand);
                mmkv2.r();
            }
        }
    }
}
