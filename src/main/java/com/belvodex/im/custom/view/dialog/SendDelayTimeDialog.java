/*
 * Shows a bottom dialog for choosing a send delay, built like the mute dialog but from
 * dialog_delay. onCreate finds the option views by the same ids, makes this dialog their click
 * handler, sets the window width to the screen's short side and anchors it at the bottom with a
 * slide style. A tap on an option dismisses the dialog and hands the delay in seconds, as a
 * string, to the listener. Closing it by an outside tap reports nothing.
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

public final class SendDelayTimeDialog extends Dialog implements View.OnClickListener {
    /**
     * May be null, in which case a choice only closes the dialog.
     */
    public final OnDelayDialogClickListener clickListener;
    public TextView noDelayView;
    public TextView oneDelayView;
    public TextView twoDelayView;
    public TextView threeDelayView;
    public TextView fourDelayView;
    public TextView fiveDelayView;
    public TextView sixDelayView;

    public SendDelayTimeDialog(Context context, OnDelayDialogClickListener listener) {
        super(context, R.style.BottomDialog);
        clickListener = listener;
    }

    /**
     * Dismisses first, then maps the tapped view to seconds: 3, 5, 10, 15, 30, 60, or -1 for
     * six_forever. Any other id, including no_gag, leaves "0". The ids are shared with the mute
     * dialog's layout names.
     */
    @Override
    public final void onClick(View view) {
        dismiss();
        String seconds = "0";
        int viewId = view.getId();
        if (viewId == R.id.one_gag) {
            seconds = "3";
        } else if (viewId == R.id.two_gag) {
            seconds = "5";
        } else if (viewId == R.id.three_gag) {
            seconds = "10";
        } else if (viewId == R.id.four_gag) {
            seconds = "15";
        } else if (viewId == R.id.five_gag) {
            seconds = "30";
        } else if (viewId == R.id.six_gag) {
            seconds = "60";
        } else if (viewId == R.id.six_forever) {
            seconds = "-1";
        }

        if (clickListener != null) {
            clickListener.onClick(seconds);
        }
    }

    /**
     * The option views exist only after setContentView, so the fields stay null until the dialog
     * is first created.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_delay);
        // Cancelling by an outside tap does not go through onClick, so the listener is not called.
        setCanceledOnTouchOutside(true);

        noDelayView = findViewById(R.id.no_gag);
        oneDelayView = findViewById(R.id.one_gag);
        twoDelayView = findViewById(R.id.two_gag);
        threeDelayView = findViewById(R.id.three_gag);
        fourDelayView = findViewById(R.id.four_gag);
        fiveDelayView = findViewById(R.id.five_gag);
        sixDelayView = findViewById(R.id.six_gag);
        noDelayView.setOnClickListener(this);
        oneDelayView.setOnClickListener(this);
        twoDelayView.setOnClickListener(this);
        threeDelayView.setOnClickListener(this);
        fourDelayView.setOnClickListener(this);
        fiveDelayView.setOnClickListener(this);
        sixDelayView.setOnClickListener(this);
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
     * Gets the delay as a decimal string of seconds, with "-1" and "0" as the special choices.
     */
    public interface OnDelayDialogClickListener {
        void onClick(String seconds);
    }
}
