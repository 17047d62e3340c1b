package com.belvodex.im.permission;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import com.belvodex.im.logic.launch.AppStart;
import com.jalletia.devring.DevRing;
import com.jalletia.devring.other.PermissionManager.PermissionListener;

import java.util.Observer;

/**
 * The runtime permissions the screens ask for. Each request calls onGranted once every permission
 * of the group is granted; the storage request can also report a denial and send the user to the
 * app's settings page.
 */
public final class PermissionManager {

    /** Told when the user comes back from the app's settings page. */
    public interface OnPermissionSettingsResult {
        void onReturnFromSettings();
    }

    private PermissionManager() {
    }

    public static void requestCamera(Context context, Observer onGranted) {
        request((Activity) context, onGranted, null, Manifest.permission.CAMERA);
    }

    public static void requestCameraAndMicrophone(Activity activity, Observer onGranted) {
        request(activity, onGranted, null, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
    }

    public static void requestRecordAudio(Activity activity, Observer onGranted) {
        request(activity, onGranted, null, Manifest.permission.RECORD_AUDIO);
    }

    public static void requestLocationPermission(Activity activity, Observer onGranted) {
        request(activity, onGranted, null, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /**
     * Asks for read access to the shared media. On denial, onDenied is told; when settingsResult
     * is given, the app's settings page opens and the host AppStart hears of the return.
     */
    public static void requestStorageAccess(Observer onGranted, final Activity activity,
                                            final OnPermissionSettingsResult settingsResult, final Observer onDenied) {
        Observer denied = (o, arg) -> {
            if (onDenied != null) {
                onDenied.update(null, arg);
            }
            if (settingsResult != null) {
                if (activity instanceof AppStart) {
                    ((AppStart) activity).setPermissionSettingsCallback(settingsResult);
                }
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.fromParts("package", activity.getPackageName(), null));
                activity.startActivity(intent);
            }
        };
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            request(activity, onGranted, denied, Manifest.permission.READ_MEDIA_IMAGES,
                    Manifest.permission.READ_MEDIA_VIDEO);
        } else {
            request(activity, onGranted, denied, Manifest.permission.READ_EXTERNAL_STORAGE);
        }
    }

    private static void request(Activity activity, final Observer onGranted, final Observer onDenied,
                                final String... permissions) {
        DevRing.permissionManager().requestEach(activity, new PermissionListener() {
            private int answered;
            private boolean allGranted = true;

            @Override
            public void onResult(String permission, boolean granted) {
                allGranted &= granted;
                if (++answered < permissions.length) {
                    return;
                }
                if (allGranted) {
                    if (onGranted != null) {
                        onGranted.update(null, permission);
                    }
                } else if (onDenied != null) {
                    onDenied.update(null, permission);
                }
            }
        }, permissions);
    }
}
