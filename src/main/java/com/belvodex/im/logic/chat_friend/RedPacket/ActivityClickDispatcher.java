/*
 * Turns a click into a call on one of four activity types, chosen by the index fixed at
 * construction. Index 0 calls RedPacketRecordActivity.goBack, 1 calls
 * EmotionSetActivity.handleBackClick and 2 calls WebViewActivity.dispatchActivityClick. Every
 * other value finishes VertifiSureActivity.
 */
package com.belvodex.im.logic.chat_friend.RedPacket;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.belvodex.im.logic.more.EmotionSetActivity;
import com.belvodex.im.logic.more.WebViewActivity;
import com.belvodex.im.logic.sns.VertifiSureActivity;

public final class ActivityClickDispatcher implements View.OnClickListener {
    public final int index;
    public final AppCompatActivity activity;

    public ActivityClickDispatcher(final AppCompatActivity activity, final int index) {
        this.index = index;
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        // The activity passed in must be the type this index selects. If it is not, the cast
        // throws ClassCastException when the view is clicked, not when the listener is built.
        switch (this.index) {
            default: {
                ((VertifiSureActivity) this.activity).finish();
                return;
            }
            case 1: {
                ((EmotionSetActivity) this.activity).handleBackClick(view);
                return;
            }
            case 2: {
                WebViewActivity.dispatchActivityClick((WebViewActivity)this.activity, view);
                return;
            }
            case 0: {
                ((RedPacketRecordActivity) this.activity).goBack(view);
                return;
            }
        }
    }
}
