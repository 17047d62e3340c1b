/*
 * Builds a full-screen popup for voice recording from the chat_voice_window layout and exposes its
 * views as public final fields. Callers update the seconds counter, tip text, microphone level
 * image and trash image directly, and show the popup themselves. dismissIfShowing closes it only
 * when it is visible.
 */
package com.belvodex.im.custom.view.bottomview.recordview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belvodex.im.R;

public final class VoiceRecordWindow {
    public final Context context;
    public final View contentView;
    public final TextView secondsText;
    public final TextView tipText;
    public final LinearLayout microphoneLayout;
    public final ImageView microphoneLevelImage;
    public final ImageView trashImage;
    public final PopupWindow popupWindow;

    public VoiceRecordWindow(Context context) {
        this.context = context;
        // Inflated without a parent, so the layout root's own layout params are not applied; the
        // popup's width and height set below decide its size instead.
        this.contentView = LayoutInflater.from(context).inflate(R.layout.chat_voice_window, null);
        this.secondsText = this.contentView.findViewById(R.id.voice_seconds);
        this.microphoneLayout = this.contentView.findViewById(R.id.microphone_ll);
        ImageView microphoneImage = this.contentView.findViewById(R.id.microphone_image_view);
        this.microphoneLevelImage = this.contentView.findViewById(R.id.microphone_level_image_view);
        this.trashImage = this.contentView.findViewById(R.id.rubish_voice);
        this.tipText = this.contentView.findViewById(R.id.voice_tip);
        this.popupWindow = new PopupWindow(this.contentView);
        // Not focusable and not closed by outside touches, so the window underneath keeps focus
        // and input while the popup is shown.
        this.popupWindow.setFocusable(false);
        this.popupWindow.setOutsideTouchable(false);
        this.popupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
        // MATCH_PARENT in both directions makes the popup cover the whole area it is shown in.
        this.popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * Safe to call at any time: when the popup is hidden this does nothing.
     */
    public final void dismissIfShowing() {
        if (this.popupWindow.isShowing()) {
            this.popupWindow.dismiss();
        }
    }
}
