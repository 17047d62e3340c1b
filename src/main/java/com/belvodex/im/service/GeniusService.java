/*
 * Bound service that gives clients the running instance: onBind returns the single binder field,
 * and its getService hands back this service object. onCreate calls
 * NotificationCreator.getNotificationManager with this service, and onDestroy only writes a debug
 * log line.
 */
package com.belvodex.im.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import com.selsatec.android.NotificationCreator;

public class GeniusService extends Service {
    
    public final LocalBinder binder = new LocalBinder();
    
    public class LocalBinder extends Binder {
        
        public GeniusService getService() {
            return GeniusService.this;
        }
    }
    
    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
    
    @Override
    public final void onCreate() {
        NotificationCreator.getNotificationManager(this);
    }
    
    @Override
    public final void onDestroy() {
        Log.d("GeniusService", "服务Destroy了哦！");
    }
}
