/*
 * Builds a view intent for a file path, shares the file through the app's file provider with read
 * permission, and starts whatever app claims its MIME type. The result tells whether such an app
 * was found.
 */
package com.selsatec.android;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Opens a received file in another app that can show it.
 */
public final class OpenFileUtil {

    private OpenFileUtil() {
    }

    /** False when no installed app handles the file's type. */
    public static boolean openFile(Context context, String path) {
        File file = new File(path);
        String name = file.getName();
        // The text after the last dot, lower-cased: "Report.PDF" gives "pdf", and a name with no
        // dot gives an empty extension.
        String ext = name.contains(".") ? name.substring(name.lastIndexOf('.') + 1).toLowerCase() : "";
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, type == null ? "*/*" : type);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }
}
