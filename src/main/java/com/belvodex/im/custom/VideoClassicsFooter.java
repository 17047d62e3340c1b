/*
 * Acts as the load-more footer for a SmartRefreshLayout. It shows a still icon while the user
 * pulls up, swaps in a frame animation while loading, and switches to a "no more data" label when
 * the layout reports that state. The noMoreData flag gates every icon change: onStartAnimator
 * starts the animation, onFinish stops it, and onStateChanged restores the still icon on
 * PullUpToLoad. All three do nothing while noMoreData is true, and at that point the icon is
 * hidden.
 */
package com.belvodex.im.custom;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.belvodex.im.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

public class VideoClassicsFooter extends LinearLayout implements RefreshFooter {
    public final ImageView iconView;
    public final TextView titleView;
    public final View rootView;
    /**
     * Set only in onStartAnimator, which replaces it with the drawable of the freshly set
     * animation resource on each load.
     */
    public AnimationDrawable loadingAnimation;
    /**
     * Changed only through setNoMoreData, which also updates the label and the icon's visibility.
     */
    public boolean noMoreData = false;
    public final Context context;

    public VideoClassicsFooter(Context context) {
        this(context, null);
    }


    public VideoClassicsFooter(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        this.context = context;
        // With attachToRoot true, inflate returns the root passed in, so rootView is this footer
        // and the lookups below search the inflated children.
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.pull_to_refresh_footers, this, true);
        iconView = (ImageView) rootView.findViewById(R.id.flooter_iv);
        titleView = (TextView) rootView.findViewById(R.id.flooter_title);

        // Starts on the still first frame, so the footer has an icon before any pull or animation.
        iconView.setImageResource(R.drawable.pull_to_refresh_loading_ico_01);
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        // Horizontal drag is refused, which is why onHorizontalDrag is left empty.
        return false;
    }

    @Override
    public void onInitialized(@NonNull SmartRefreshLayout.RefreshKernelImpl kernel, int height, int maxDragHeight) {

    }

    @Override
    public void onMoving(float percent, int offset, int height, int maxDragHeight, boolean isDragging) {

    }

    @Override
    public void onHorizontalDrag(int offset, float percentX, int maxDragOffset) {

    }

    public boolean getNoMoreData() {
        return noMoreData;
    }

    @Override
    public boolean setNoMoreData(boolean noMoreData) {
        // Views are touched only on a real change, so repeated calls with the same value do not
        // reset the label or the icon. The method returns true either way, telling the layout that
        // this footer shows the no-more-data state itself.
        if (this.noMoreData != noMoreData) {
            this.noMoreData = noMoreData;
            if(noMoreData){
                titleView.setText(context.getResources().getString(R.string.pull_to_refresh_nomore_data));
                iconView.setVisibility(GONE);
            }else{
                titleView.setText(context.getResources().getString(R.string.pull_to_refresh_from_bottom_pull_label));
                iconView.setVisibility(VISIBLE);
            }
        }
        return true;
    }

    @Override
    public void onReleased(@NonNull RefreshLayout layout, int height, int maxDragHeight) {
    }

    @Override
    public void onStartAnimator(@NonNull RefreshLayout layout, int height, int maxDragHeight) {
        if (!noMoreData) {
            if (loadingAnimation != null) {
                // The previous drawable is stopped before it is replaced, so an older animation is
                // not left running.
                loadingAnimation.stop();
            }
            if (iconView != null) {
                iconView.clearAnimation();
            }
            // setImageResource replaces the drawable, so getDrawable returns the new animation.
            // The cast requires this resource to be an animation-list. start is needed because an
            // AnimationDrawable does not run on its own.
            iconView.setImageResource(R.drawable.pull_to_refresh_pull_loading);
            loadingAnimation = (AnimationDrawable) iconView.getDrawable();
            loadingAnimation.start();
        }
    }

    @Override
    public int onFinish(@NonNull SmartRefreshLayout layout, boolean success) {
        if (!noMoreData) {
            // Depends on onStartAnimator having run first, since that is the only place
            // loadingAnimation is assigned.
            loadingAnimation.stop();
            iconView.clearAnimation();
        }
        // Returning 0 asks the layout for no extra delay before it ends the finish step.
        return 0;
    }

    @NonNull
    @Override
    public View getView() {
        return this;
    }//指定为自己

    @NonNull
    @Override
    public SpinnerStyle getSpinnerStyle() {
        // Translate makes the footer slide in with the content instead of staying fixed behind it.
        return SpinnerStyle.Translate;
    }//指定为平移，不能null

    @Override
    public void setPrimaryColors(int... colors) {

    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        if (!noMoreData) {
            switch (newState) {
                case PullUpToLoad:
                    // Going back to the still first frame means a new pull does not show the
                    // animation frame that was left over from the last load.
                    iconView.setImageResource(R.drawable.pull_to_refresh_loading_ico_01);
                    break;
                default:
                    break;
            }
        }
    }
}
