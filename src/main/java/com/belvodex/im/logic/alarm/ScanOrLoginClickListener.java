/*
 * Click listener whose kind picks the target: 0 passes the click to ScanningActivity's static
 * handleClick, and any other value calls onBackPressed on a LoginByCodeActivity. The activity
 * given to the constructor must match the kind, since onClick casts it unchecked.
 */
package com.belvodex.im.logic.alarm;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.belvodex.im.logic.launch.LoginByCodeActivity;

public final class ScanOrLoginClickListener implements View.OnClickListener {
    public final int kind;
    public final AppCompatActivity activity;

    public ScanOrLoginClickListener(AppCompatActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                ScanningActivity.handleClick((ScanningActivity) this.activity, view);
                return;
            default:
                ((LoginByCodeActivity) this.activity).onBackPressed();
                return;
        }
    }
}
