package com.belvodex.im.logic.more;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import com.belvodex.im.R;
import com.belvodex.im.logic.launch.MainActivity;
import com.belvodex.im.testing.AppDriver;
import com.belvodex.im.logic.circlefriend.UiUtils;
import com.luck.picture.lib.config.SelectorProviders;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.utils.DoubleUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;

/** Shared steps of the moments, profile, wallet and feedback tests: a user logged in, a tab tapped. */
public final class Me {

    public static final String PASSWORD = "pass1234";

    private Me() {
    }

    /** Registers the user on the stand-in (unless known) and logs in from the app's start; returns the main screen. */
    public static MainActivity logIn(AppDriver d, String mobile, String nickname) throws Exception {
        String uid = d.server.uidOf(mobile);
        d.server.verifyIdentity(uid != null ? uid : d.server.addUser(mobile, PASSWORD, nickname));
        MainActivity main = d.logIn(mobile, PASSWORD);
        freshClicks();
        d.settle(300);
        return main;
    }

    /** Taps the main screen's tab (0 chats, 1 contacts, 2 discover, 3 me). */
    public static void tab(AppDriver d, MainActivity main, int index) {
        ViewGroup tabs = (ViewGroup) ((ViewGroup) main.findViewById(R.id.main_page_tab)).getChildAt(0);
        d.tap(tabs.getChildAt(index));
        d.settle(200);
    }

    /** Whether the screen shows this text. */
    public static boolean shows(Activity a, String text) {
        return AppDriver.withText(a.getWindow().getDecorView(), text) != null;
    }

    public static boolean shows(View root, String text) {
        return AppDriver.withText(root, text) != null;
    }

    /** The row of a list (the list's direct child) that shows this text, for tapping; null if none. */
    public static View row(ViewGroup list, String text) {
        View v = AppDriver.withText(list, text);
        while (v != null && v.getParent() != list) {
            v = (View) v.getParent();
        }
        return v;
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

    /** Waits until the app starts a screen of this class; returns its intent without showing it. */
    public static Intent started(AppDriver d, Class<?> cls) {
        Intent[] found = {null};
        d.waitUntil("the app to start " + cls.getSimpleName(), () -> {
            Intent i;
            while ((i = shadowOf(d.app).getNextStartedActivity()) != null) {
                if (i.getComponent() != null && cls.getName().equals(i.getComponent().getClassName())) {
                    found[0] = i;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /**
     * Forgets the last tap of the double-tap guards (the picker library's and the moments
     * screens'): they keep it in statics, and Robolectric's clock starts again in every test.
     */
    public static void freshClicks() throws Exception {
        for (Class<?> c : new Class<?>[]{DoubleUtils.class, UiUtils.class}) {
            Field f = c.getDeclaredField("lastClickTime");
            f.setAccessible(true);
            f.setLong(null, 0);
        }
    }
}
