// Stand-in for the DevRing framework's toast helper (com.jalletia.devring): shows a short toast on
// the main thread, in the configured style; OK, WARN and ERROR toasts get their own plate colour.
package com.jalletia.devring.other.toast;

import android.app.Application;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.TextView;
import android.widget.Toast;

public final class RingToast {

    public static final int OK = 0;
    public static final int ERROR = 1;
    public static final int WARN = 2;
    /** Any other type, such as this one, shows a plain toast. */
    public static final int NONE = -1;

    private static Application sApplication;
    private static IToastStyle sStyle;
    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    public static void init(Application application, IToastStyle style) {
        sApplication = application;
        sStyle = style;
    }

    public static void show(int resId) {
        if (sApplication != null) {
            show(sApplication.getText(resId), NONE);
        }
    }

    public static void show(CharSequence msg) {
        show(msg, NONE);
    }

    /**
     * @param msg  the text, or an object whose toString() is shown
     * @param type OK, ERROR, WARN or NONE
     */
    public static void show(Object msg, final int type) {
        final CharSequence text = msg instanceof CharSequence ? (CharSequence) msg : msg == null ? null : msg.toString();
        if (sApplication == null || TextUtils.isEmpty(text)) {
            return;
        }
        if (Looper.myLooper() != Looper.getMainLooper()) {
            sMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    show(text, type);
                }
            });
            return;
        }
        Toast toast = Toast.makeText(sApplication, text, Toast.LENGTH_SHORT);
        if (sStyle != null) {
            toast.setView(styledView(text, type));
        }
        toast.show();
    }

    private static TextView styledView(CharSequence msg, int type) {
        float density = sApplication.getResources().getDisplayMetrics().density;
        int color;
        switch (type) {
            case OK:
                color = 0xE02E7D32;
                break;
            case WARN:
                color = 0xE0B26A00;
                break;
            case ERROR:
                color = 0xE0C62828;
                break;
            default:
                color = sStyle.getBackgroundColor();
                break;
        }
        GradientDrawable plate = new GradientDrawable();
        plate.setColor(color);
        plate.setCornerRadius(sStyle.getCornerRadius() * density);
        TextView view = new TextView(sApplication);
        view.setBackground(plate);
        view.setTextColor(sStyle.getTextColor());
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        int padH = (int) (16 * density);
        int padV = (int) (10 * density);
        view.setPadding(padH, padV, padH, padV);
        view.setText(msg);
        return view;
    }
}
