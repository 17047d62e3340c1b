/*
 * Shows a bottom dialog for choosing a mute length. onCreate inflates dialog_shutup, registers
 * this dialog as the click handler of every option, sizes the window to the screen's short side
 * and anchors it at the bottom with a slide style. A tap on any option dismisses the dialog and
 * passes the chosen length to the listener as a string of minutes. Closing the dialog by tapping
 * outside reports nothing.
 */
package com.belvodex.im.custom.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.belvodex.im.R;
import com.jalletia.devring.util.ConfigUtil;

public final class BannedDialog extends Dialog implements View.OnClickListener {
    /**
     * May be null, in which case a choice only closes the dialog.
     */
    public final OnBannedDialogClickListener clickListener;
    public TextView noGagView;
    public TextView oneGagView;
    public TextView twoGagView;
    public TextView threeGagView;
    public TextView fourGagView;
    public TextView fiveGagView;
    public TextView sixGagView;

    public BannedDialog(Context context, OnBannedDialogClickListener listener) {
        super(context, R.style.BottomDialog);
        clickListener = listener;
    }

    /**
     * Dismisses first, then maps the tapped view to minutes: 30, 60 (one hour), 1440 (one day),
     * 4320 (three days), 10080 (seven days), 43200 (30 days), -1 for six_forever. Any other id,
     * including no_gag, leaves "0".
     */
    @Override
    public final void onClick(View view) {
        dismiss();
        String minutes = "0";
        int viewId = view.getId();
        if (viewId == R.id.one_gag) {
            minutes = "30";
        } else if (viewId == R.id.two_gag) {
            minutes = "60";
        } else if (viewId == R.id.three_gag) {
            minutes = "1440";
        } else if (viewId == R.id.four_gag) {
            minutes = "4320";
        } else if (viewId == R.id.five_gag) {
            minutes = "10080";
        } else if (viewId == R.id.six_gag) {
            minutes = "43200";
        } else if (viewId == R.id.six_forever) {
            minutes = "-1";
        }

        if (clickListener != null) {
            clickListener.onClick(minutes);
        }
    }

    /**
     * The option views exist only after setContentView, so the fields stay null until the dialog
     * is first created.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_shutup);
        // Cancelling by an outside tap does not go through onClick, so the listener is not called.
        setCanceledOnTouchOutside(true);

        noGagView = findViewById(R.id.no_gag);
        oneGagView = findViewById(R.id.one_gag);
        twoGagView = findViewById(R.id.two_gag);
        threeGagView = findViewById(R.id.three_gag);
        fourGagView = findViewById(R.id.four_gag);
        fiveGagView = findViewById(R.id.five_gag);
        sixGagView = findViewById(R.id.six_gag);
        noGagView.setOnClickListener(this);
        oneGagView.setOnClickListener(this);
        twoGagView.setOnClickListener(this);
        threeGagView.setOnClickListener(this);
        fourGagView.setOnClickListener(this);
        fiveGagView.setOnClickListener(this);
        sixGagView.setOnClickListener(this);
        // The six_forever option has no field and is only wired up for clicks.
        findViewById(R.id.six_forever).setOnClickListener(this);

        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Width is the screen's shorter side, so the dialog keeps the same width in either
        // orientation.
        layoutParams.width = ConfigUtil.getScreenShortSide(null);
        window.setAttributes(layoutParams);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
    }

    /**
     * Gets the minute count as a decimal string, with "-1" and "0" as the special choices.
     */
    public interface OnBannedDialogClickListener {
        void onClick(String minutes);
    }
}
