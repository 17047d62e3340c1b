/*
 * Shows an openable red packet: onCreate fills in the sender's avatar, nickname and description
 * from redPacketResult and wires the open and close views to click listeners. handleClick runs
 * onOpen, and handleViewClick dismisses the dialog. startAnim and stopAnim spin and stop the open
 * button. The caller owns the open request and decides when to start and stop the spin.
 */
package com.belvodex.im.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvodex.im.R;
import com.belvodex.im.bean.account.redpacket.RedPacketResult;
import com.belvodex.im.configure.AvatarLoader;
import com.belvodex.im.custom.view.bottomview.ChatBottomClickListener2;
import com.belvodex.im.custom.view.bottomview.FunctionClickListener;

/**
 * The dialog of a red packet that can still be opened: who sent it, their wish, an open button
 * that runs onOpen (and spins while the open request runs) and a close button.
 */
public class RedDialog extends Dialog {

    public final RedPacketResult redPacketResult;
    public final Runnable onOpen;
    /**
     * This stays null until onCreate runs, which Dialog does when it is first shown or created.
     */
    public ImageView openButton;

    public RedDialog(Context context, RedPacketResult redPacketResult, Runnable onOpen) {
        super(context, R.style.myDialog1);
        this.redPacketResult = redPacketResult;
        this.onOpen = onOpen;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_red_packet);
        ImageView avatar = findViewById(R.id.red_dialog_avatar);
        TextView name = findViewById(R.id.red_dialog_name);
        TextView description = findViewById(R.id.red_dialog_description);
        openButton = findViewById(R.id.red_dialog_open);
        AvatarLoader.loadUserAvatar(avatar, redPacketResult.getFromId());
        name.setText(redPacketResult.getFromNickname());
        description.setText(redPacketResult.getDescription());
        openButton.setOnClickListener(new FunctionClickListener(this, 6));
        findViewById(R.id.red_dialog_close).setOnClickListener(new ChatBottomClickListener2(5, this));
    }

    /** The open button. */
    public static void handleClick(RedDialog dialog, View view) {
        // A null onOpen makes the button do nothing.
        if (dialog.onOpen != null) {
            dialog.onOpen.run();
        }
    }

    /** The close button. */
    public static void handleViewClick(RedDialog dialog, View view) {
        dialog.dismiss();
    }

    public void startAnim() {
        // Before onCreate there is no button, so the call is ignored.
        if (openButton == null) {
            return;
        }
        // The animation pivots at half the view's width and height, so the button spins in place.
        // One turn takes 700 ms and repeats until stopAnim clears it.
        RotateAnimation rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(700);
        rotate.setRepeatCount(Animation.INFINITE);
        openButton.startAnimation(rotate);
    }

    public void stopAnim() {
        if (openButton != null) {
            openButton.clearAnimation();
        }
    }
}
