// Stand-in for the DevRing framework's bitmap helper (com.jalletia.devring).
package com.jalletia.devring.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.ViewGroup;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public final class ImageUtil {

    /**
     * Writes the bitmap as JPEG (PNG for a .png file) and tells the media scanner; false on failure.
     */
    public static boolean saveBitmapToFile(Context context, Bitmap bitmap, File file) {
        if (bitmap == null || file == null) {
            return false;
        }
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        Bitmap.CompressFormat format = file.getName().toLowerCase().endsWith(".png")
                ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        try {
            FileOutputStream out = new FileOutputStream(file);
            try {
                if (!bitmap.compress(format, 100, out)) {
                    return false;
                }
            } finally {
                out.close();
            }
        } catch (IOException e) {
            return false;
        }
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        return true;
    }

    /**
     * Draws the view group as it is laid out now and saves it like saveBitmapToFile.
     */
    public static boolean saveViewGroupToFile(Context context, ViewGroup viewGroup, File file) {
        if (viewGroup.getWidth() <= 0 || viewGroup.getHeight() <= 0) {
            return false;
        }
        Bitmap bitmap = Bitmap.createBitmap(viewGroup.getWidth(), viewGroup.getHeight(), Bitmap.Config.ARGB_8888);
        viewGroup.draw(new Canvas(bitmap));
        boolean saved = saveBitmapToFile(context, bitmap, file);
        bitmap.recycle();
        return saved;
    }
}
