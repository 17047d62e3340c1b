/*
 * Looks a picture up first in the in-memory map, then at cacheDir plus fileName; only when both
 * miss does it download on an AsyncTask, writing the bytes to that file and decoding from it. A
 * returned bitmap means no callback follows. A null return means the callback will report the
 * outcome later on the main thread.
 */
package com.selsatec.android.widget;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.SoftReference;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * Loads pictures by URL through a memory cache (keyed by URL) and a file cache in one folder,
 * downloading in the background when neither holds the picture.
 */
public class AsyncBitmapLoader {

    public interface ImageCallBack {
        void imageLoad(ImageView imageView, Bitmap bitmap);

        void imageLoadFaild(ImageView imageView);
    }

    /**
     * Soft references let the runtime reclaim bitmaps under memory pressure; a cleared entry then
     * falls back to the file cache.
     */
    public final Map<String, SoftReference<Bitmap>> imageCache = new HashMap<>();
    private final String cacheDir;

    /** cacheDir ends with a separator. */
    public AsyncBitmapLoader(String cacheDir) {
        this.cacheDir = cacheDir;
    }

    /**
     * The cached picture at once, or null while it is fetched; the callback then gets the result
     * on the main thread.
     */
    public Bitmap loadBitmap(final ImageView imageView, final String imageUrl, final String fileName,
                             final ImageCallBack callBack) {
        SoftReference<Bitmap> ref = imageCache.get(imageUrl);
        if (ref != null && ref.get() != null) {
            return ref.get();
        }
        // The memory key is the URL but the file is named by fileName, so a caller must pass the
        // same fileName for a given URL to hit the file cache.
        final File file = new File(cacheDir + fileName);
        if (file.exists()) {
            Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
            // A cached file that can't be decoded falls through to a new download, which
            // overwrites it.
            if (bitmap != null) {
                imageCache.put(imageUrl, new SoftReference<>(bitmap));
                return bitmap;
            }
        }
        new AsyncTask<Void, Void, Bitmap>() {
            @Override
            protected Bitmap doInBackground(Void... voids) {
                try (InputStream in = new URL(imageUrl).openStream()) {
                    File dir = file.getParentFile();
                    if (dir != null && !dir.exists()) {
                        dir.mkdirs();
                    }
                    try (OutputStream out = new FileOutputStream(file)) {
                        byte[] buffer = new byte[8192];
                        int n;
                        while ((n = in.read(buffer)) > 0) {
                            out.write(buffer, 0, n);
                        }
                    }
                    return BitmapFactory.decodeFile(file.getAbsolutePath());
                } catch (Exception e) {
                    // Deletes a partial download so a later call won't find a broken file.
                    file.delete();
                    return null;
                }
            }

            @Override
            protected void onPostExecute(Bitmap bitmap) {
                if (bitmap == null) {
                    callBack.imageLoadFaild(imageView);
                } else {
                    // Only successful loads are cached in memory; after a failure, the next call
                    // starts again from scratch.
                    imageCache.put(imageUrl, new SoftReference<>(bitmap));
                    callBack.imageLoad(imageView, bitmap);
                }
            }
        }.execute();
        return null;
    }
}
