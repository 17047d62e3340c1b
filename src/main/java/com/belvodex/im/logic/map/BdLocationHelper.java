package com.belvodex.im.logic.map;

import android.content.Context;

/**
 * Plain stand-in for the location SDK's locating client (Baidu coordinates). No location SDK is
 * bundled: the position is taken from the platform's LocationManager by MapPickerActivity and
 * BaiduMapHelper in this package; this holder only keeps the application context it is made with.
 */
public class BdLocationHelper {

    private final Context mContext;

    public BdLocationHelper(Context context) {
        this.mContext = context.getApplicationContext();
    }
}
