/*
 * Manages one shared loading dialog inflated from dialog_load. Each show overload returns early
 * for a null or finishing activity, calls getProgress to build or reuse the dialog, then sets
 * cancelability and shows it. The dialog is rebuilt whenever a different Activity is passed.
 * dismissProgressDialog drops both the dialog and its view so the next show starts from scratch.
 */
package com.belvodex.im.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belvodex.im.R;

public class DialogProgressUtils {
    private Dialog loadDialog;
    private View progressView;
    private Context tempContext;
    private TextView text_show;
    private static DialogProgressUtils dialogProgressUtils;

    private DialogProgressUtils() {
    }

    public static DialogProgressUtils getInstance() {
        if (dialogProgressUtils == null) {
            dialogProgressUtils = new DialogProgressUtils();
        }
        return dialogProgressUtils;
    }

    public void showProgressDialog(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        try {
            getProgress(activity);
            // This overload always makes the dialog back-cancelable, so a previous non-cancelable
            // setting is overridden.
            loadDialog.setCancelable(true);
            if (!loadDialog.isShowing()) {
                loadDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showProgressDialog(Activity activity, boolean isCancelable) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        try {
            getProgress(activity);
            loadDialog.setCancelable(isCancelable);
            if (!loadDialog.isShowing()) {
                loadDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showProgressDialog(Activity activity, String text) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        try {
            getProgress(activity);
            loadDialog.setCancelable(true);
            // An empty text keeps whatever the reused view last displayed.
            if (!TextUtils.isEmpty(text)) {
                text_show.setText(text);
            }
            if (!loadDialog.isShowing()) {
                loadDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a new view and dialog when none exists or the context changed. A newly built dialog
     * is shown right away, because AlertDialog installs its own layout on first show and the
     * custom view must be set after that.
     */
    private void getProgress(Context context) {
        if (progressView == null || tempContext != context) {
            progressView = null;
            progressView = LayoutInflater.from(context).inflate(R.layout.dialog_load, null);
            ProgressBar bar = progressView.findViewById(R.id.progressBar);
            text_show = progressView.findViewById(R.id.text_show);
        }
        if (loadDialog == null || tempContext != context) {
            try {
                // A dialog still open on the previous activity is closed before it is replaced, so
                // it is not left attached to that window.
                if (loadDialog != null && loadDialog.isShowing()) {
                    loadDialog.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            loadDialog = null;
            loadDialog = new AlertDialog.Builder(context, R.style.LoadingDialogStyle).create();
            loadDialog.setCanceledOnTouchOutside(false);
            loadDialog.requestWindowFeature(Window.FEATURE_ACTION_MODE_OVERLAY);
            loadDialog.show();
            loadDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
            loadDialog.setContentView(progressView);
        }
        // Recorded after any rebuild, so the next call compares against the activity that now owns
        // the dialog.
        tempContext = context;
    }

    public void dismissProgressDialog() {
        try {
            // Nothing is reset unless the dialog is showing; after a reset, the next show
            // re-inflates the view and clears any custom text.
            if (loadDialog != null && loadDialog.isShowing()) {
                loadDialog.dismiss();
                loadDialog = null;
                text_show = null;
                progressView = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
