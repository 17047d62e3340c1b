package com.selsatec.android.status;

import android.content.Context;
import android.content.res.Resources;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * The screen density, and small text caches kept as files in the app's cache folder (pages show
 * their last list from here before the server answers).
 */
public final class DensityHolder {

    public static float density = Resources.getSystem().getDisplayMetrics().density;

    private DensityHolder() {
    }

    private static File cacheFile(Context context, String name) {
        return new File(context.getCacheDir(), name);
    }

    /** The cached text, or null when there is none. */
    public static String readCache(Context context, String name) {
        File file = cacheFile(context, name);
        if (!file.exists()) {
            return null;
        }
        try (InputStream in = new FileInputStream(file)) {
            byte[] bytes = new byte[(int) file.length()];
            int read = 0;
            while (read < bytes.length) {
                int n = in.read(bytes, read, bytes.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            return new String(bytes, 0, read, StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    public static void saveCache(Context context, String content, String name) {
        try (OutputStream out = new FileOutputStream(cacheFile(context, name))) {
            out.write(content == null ? new byte[0] : content.getBytes(StandardCharsets.UTF_8));
        } catch (Exception ignored) {
        }
    }

    public static void deleteCache(Context context, String name) {
        cacheFile(context, name).delete();
    }
}
