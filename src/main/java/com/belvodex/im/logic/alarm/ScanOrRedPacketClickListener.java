/*
 * Click listener whose kind picks the target: 0 hands the click to ScanTextActivity's static
 * handleClick, and any other value hands it to SendRedPacketActivity's static handleBackClick. The
 * activity passed in must be the type its kind expects, because onClick casts it without a check.
 */
package com.belvodex.im.logic.alarm;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.belvodex.im.logic.chat_friend.RedPacket.SendRedPacketActivity;

public final class ScanOrRedPacketClickListener implements View.OnClickListener {
    public final int kind;
    public final AppCompatActivity activity;

    public ScanOrRedPacketClickListener(AppCompatActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                ScanTextActivity.handleClick((ScanTextActivity) this.activity, view);
                return;
            default:
                SendRedPacketActivity.handleBackClick((SendRedPacketActivity) this.activity, view);
                return;
        }
    }
}
