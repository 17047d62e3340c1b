/*
 * Resolves a file chosen through a content Uri into a local path the send code can read. A file:
 * Uri returns its path directly, and for other Uris the provider is queried and a readable _data
 * path is used as is. Otherwise the content is streamed into cacheDir/picked_files under its
 * display name, falling back to the Uri's last segment or "file". Null signals any failure.
 */
package com.belvodex.im.logic.chat_friend.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Turns a file picked through the system chooser (a content: Uri) into a local path the send code
 * can read: the provider's own path when it gives one, else a copy in the app's cache.
 */
public class FileSendHeper {

    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        String name = null;
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                int dataIndex = cursor.getColumnIndex("_data");
                // The _data path is used only if the app can actually read it; otherwise the code
                // falls through to copying.
                if (dataIndex >= 0 && !TextUtils.isEmpty(cursor.getString(dataIndex)) && new File(cursor.getString(dataIndex)).canRead()) {
                    return cursor.getString(dataIndex);
                }
                int nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                if (nameIndex >= 0) {
                    name = cursor.getString(nameIndex);
                    // Only the last name component is kept, so a display name containing slashes
                    // still lands directly in picked_files.
                    name = name != null ? new File(name).getName() : null;
                }
            }
        } catch (Exception e) {
            Log.w("FileSendHeper", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        if (TextUtils.isEmpty(name)) {
            name = uri.getLastPathSegment() != null ? new File(uri.getLastPathSegment()).getName() : "file";
        }
        File dir = new File(context.getCacheDir(), "picked_files");
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        // A later pick with the same name overwrites the earlier copy.
        File copy = new File(dir, name);
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(copy)) {
            // A null stream from the resolver counts as failure and yields null.
            if (in == null) {
                return null;
            }
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        } catch (Exception e) {
            Log.w("FileSendHeper", e);
            return null;
        }
        // The copy stays in the cache directory after sending; nothing here deletes it.
        return copy.getAbsolutePath();
    }
}
