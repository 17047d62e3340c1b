/*
 * Shows an indeterminate spinner with the given message; neither the back button nor an outside
 * tap dismisses it, so the caller must.
 */
package com.selsatec.android.widget;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * A modal "working" dialog with a message.
 */
public class AProgressDialog extends ProgressDialog {

    public AProgressDialog(Context context, String message) {
        super(context);
        setMessage(message);
        setIndeterminate(true);
        setCancelable(false);
    }
}
