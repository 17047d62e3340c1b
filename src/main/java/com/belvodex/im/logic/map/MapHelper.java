package com.belvodex.im.logic.map;

import android.content.Context;

/**
 * Plain stand-in for the map SDK's global set-up (its context and coordinate type). No map SDK is
 * bundled: the map screens use MapPickerActivity and BaiduMapHelper in this package, which ask the
 * platform's LocationManager; this class only keeps what the start hands it.
 */
public final class MapHelper {

    /**
     * The map SDKs the app can be set up for.
     */
    public enum MapType {
        BAIDU
    }

    private static Context sContext;

    private static MapType sMapType;

    private MapHelper() {
    }

    public static void initContext(Context context) {
        sContext = context.getApplicationContext();
    }

    public static void setMapType(MapType mapType) {
        sMapType = mapType;
    }
}
