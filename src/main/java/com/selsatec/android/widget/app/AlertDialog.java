package com.selsatec.android.widget.app;

import android.content.Context;

/**
 * The framework's alert dialog: the AppCompat alert dialog under the framework's name, so screens
 * written against it build their dialogs with the usual builder chain.
 */
public class AlertDialog extends androidx.appcompat.app.AlertDialog {

    protected AlertDialog(Context context) {
        super(context);
    }

    protected AlertDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public static class Builder extends androidx.appcompat.app.AlertDialog.Builder {
        public Builder(Context context) {
            super(context);
        }

        public Builder(Context context, int themeResId) {
            super(context, themeResId);
        }
    }
}
