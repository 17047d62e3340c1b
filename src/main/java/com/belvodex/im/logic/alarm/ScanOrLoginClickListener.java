package com.belvodex.im.logic.alarm;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;


/**
 * Click handler of the scan screen's back button; target must be a ScanningActivity, otherwise the
 * cast fails with ClassCastException on click.
 */
public final class ScanOrLoginClickListener implements View.OnClickListener {
    public final int kind;
    public final AppCompatActivity activity;

    public ScanOrLoginClickListener(AppCompatActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        ScanningActivity.handleClick((ScanningActivity) this.activity, view);
    }
}
