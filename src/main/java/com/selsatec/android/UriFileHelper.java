package com.selsatec.android;

import android.content.Context;
import android.net.Uri;

import java.io.File;

/**
 * Files for content picked by uri.
 */
public final class UriFileHelper {

    private UriFileHelper() {
    }

    /**
     * The file behind a file:// uri, or else a file in the app's cache named after the uri's last
     * segment, where the content can be saved.
     */
    public static File getSavingFile(Context context, Uri uri) {
        if ("file".equals(uri.getScheme()) && uri.getPath() != null) {
            return new File(uri.getPath());
        }
        String name = uri.getLastPathSegment() == null ? "picked_" + System.currentTimeMillis() : uri.getLastPathSegment();
        return new File(context.getCacheDir(), name.replace('/', '_') + ".jpg");
    }
}
