/*
 * initView shows the signed-in user's avatar through AvatarLoader and gives the image a
 * DispatchClickListener built with KIND_IMAGE and this activity. onViewClick, the handler for taps
 * on the image, finishes the activity.
 */
package com.belvodex.im.logic.more.avatar;

import android.view.View;
import android.widget.ImageView;

import com.belvodex.im.R;
import com.belvodex.im.adapter.DispatchClickListener;
import com.belvodex.im.configure.AvatarLoader;
import com.selsatec.android.widget.HBaseActivity;

/**
 * Shows the current user's avatar full screen; a tap closes it.
 */
public class AvatarBigActivity extends HBaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_avatar_big;
    }

    @Override
    public void initView() {
        super.initView();
        ImageView avatar = findViewById(R.id.avatar_big_image);
        AvatarLoader.loadOwnAvatar(avatar);
        avatar.setOnClickListener(new DispatchClickListener(DispatchClickListener.KIND_IMAGE, this));
    }

    /**
     * Ignores the tapped view and only closes this screen.
     */
    public static void onViewClick(AvatarBigActivity activity, View view) {
        activity.finish();
    }
}
