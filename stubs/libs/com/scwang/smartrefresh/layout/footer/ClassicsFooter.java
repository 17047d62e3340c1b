// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout): a footer that tells the
// load-more state in a line of text.
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;

import com.belvodex.im.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.internal.ClassicsView;

/**
 * Text-only footer whose title follows the load-more states and stays on the no-more-data text
 * after setNoMoreData(true); unlike the library's, it shows no arrow or progress icon.
 */
public class ClassicsFooter extends ClassicsView implements RefreshFooter {

    private boolean mNoMoreData;

    public ClassicsFooter(Context context) {
        super(context, R.string.srl_footer_pulling);
    }

    @Override
    public void setPrimaryColors(int... colors) {
        // The layout gives its footer no colours.
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        if (mNoMoreData) {
            return;
        }
        switch (newState) {
            case None:
            case PullUpToLoad:
                mTitleText.setText(R.string.srl_footer_pulling);
                break;
            case ReleaseToLoad:
                mTitleText.setText(R.string.srl_footer_release);
                break;
            case Loading:
                mTitleText.setText(R.string.srl_footer_loading);
                break;
            case LoadFinish:
                mTitleText.setText(R.string.srl_footer_finish);
                break;
            default:
                break;
        }
    }

    @Override
    public void onInitialized(SmartRefreshLayout.RefreshKernelImpl kernel, int height, int maxDragHeight) {
    }

    @Override
    public void onMoving(float percent, int offset, int height, int maxDragHeight, boolean isDragging) {
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    @Override
    public void onHorizontalDrag(int offsetX, float percentX, int maxDragOffsetX) {
    }

    @Override
    public void onReleased(RefreshLayout layout, int height, int maxDragHeight) {
    }

    @Override
    public void onStartAnimator(RefreshLayout layout, int height, int maxDragHeight) {
    }

    /**
     * Returns 0 ms, so it asks for no pause before hiding, where the library's footer returns its
     * finish delay.
     */
    @Override
    public int onFinish(SmartRefreshLayout layout, boolean success) {
        return 0;
    }

    @Override
    public boolean setNoMoreData(boolean noMoreData) {
        mNoMoreData = noMoreData;
        mTitleText.setText(noMoreData ? R.string.srl_footer_nothing : R.string.srl_footer_pulling);
        return true;
    }
}
