/*
 * Lets one listener class route a click to a method on one of several screens: the constructor
 * fixes a kind constant and a target object, and onClick casts target to the class that kind
 * expects and forwards the view.
 */
package com.belvodex.im.adapter;

import android.view.View;

import com.belvodex.im.logic.circlefriend.LifeCircleDetailFragment;
import com.belvodex.im.logic.more.AboutAppActivity;
import com.belvodex.im.logic.more.FeedBackListActivity;
import com.belvodex.im.logic.more.avatar.AvatarBigActivity;

/**
 * 分发监听器，统一类中处理点击事件
 *
 */
public final class DispatchClickListener implements View.OnClickListener {

    /**
     * 种类
     */
    public final int kind;
    /**
     * 目标
     */
    public final Object target;

    /**
     * 构造
     */
    public DispatchClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onClick(View v) {
        // The target must be an instance of the class cast for its kind, or the cast throws
        // ClassCastException at click time.
        switch (kind) {
            case KIND_FRIEND_LIST:
                ((FriendListAdapter) target).onClick(v);
                break;
            case KIND_LIFE_CIRCLE_DETAIL:
                ((LifeCircleDetailFragment) target).onBackClick(v);
                break;
            case KIND_ABOUT_APP:
                ((AboutAppActivity) target).onFeedbackClick(v);
                break;
            case KIND_FEEDBACK_LIST:
                ((FeedBackListActivity) target).handleBackClick(v);
                break;
            // KIND_IMAGE and any unknown kind both go to the static AvatarBigActivity handler,
            // casting target to AvatarBigActivity.
            case KIND_IMAGE:
            default:
                AvatarBigActivity.onViewClick((AvatarBigActivity) target, v);
                break;
        }
    }

    public static final int KIND_FRIEND_LIST = 0;
    public static final int KIND_LIFE_CIRCLE_DETAIL = 1;
    public static final int KIND_ABOUT_APP = 2;
    public static final int KIND_FEEDBACK_LIST = 3;
    public static final int KIND_IMAGE = 4;
}
