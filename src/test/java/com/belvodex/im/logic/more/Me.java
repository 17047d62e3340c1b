package com.belvodex.im.logic.more;

import android.graphics.Bitmap;

import com.belvodex.im.testing.AppDriver;
import com.luck.picture.lib.config.SelectorProviders;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/** Shared steps of the moments, profile, stickers and feedback tests: the users' password, a photo picked in the gallery. */
public final class Me {

    public static final String PASSWORD = "pass1234";

    private Me() {
    }

    /** A small PNG file in the app's cache folder, as a photo on the phone. */
    public static File photo(AppDriver d, String name, int colour) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(colour);
        File file = new File(d.app.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** The user picks these files in the gallery the app opened (the picker library's result). */
    public static void pick(AppDriver d, File... files) {
        ArrayList<LocalMedia> result = new ArrayList<>();
        for (File f : files) {
            LocalMedia m = LocalMedia.generateLocalMedia(f.getAbsolutePath(), "image/png");
            m.setRealPath(f.getAbsolutePath());
            result.add(m);
        }
        SelectorProviders.getInstance().getSelectorConfig().onResultCallListener.onResult(result);
        d.settle(200);
    }
}
