package com.belvodex.im.window;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Keeps the floating bubble of a shrunk web page while the app is in front; stopping the service
 * removes it.
 */
public class WindowShowService extends Service {

    @Override
    public void onCreate() {
        super.onCreate();
        WindowUtil.getInstance().showWindow(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        WindowUtil.getInstance().hideWindow();
        super.onDestroy();
    }
}
