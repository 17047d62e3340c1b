package com.belvodex.im.logic.map;

import android.content.Context;
import android.location.LocationManager;

/**
 * Location checks for the location picker. Part of the plain stand-in for the map SDK (see
 * MapPickerActivity); it asks the platform's LocationManager only.
 */
public final class BaiduMapHelper {

    private BaiduMapHelper() {
    }

    /**
     * True when the GPS or the network location provider is on.
     */
    public static boolean isOpenGps(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return false;
        }
        return manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }
}
