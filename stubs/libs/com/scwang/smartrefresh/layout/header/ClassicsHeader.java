// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout): a header that tells the
// refresh state in a line of text.
package com.scwang.smartrefresh.layout.header;

import android.content.Context;

import com.belvodex.im.R;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.internal.ClassicsView;

/**
 * Text-only header whose title follows the pull-down refresh states; unlike the library's, it has
 * no arrow, progress icon or last-update time.
 */
public class ClassicsHeader extends ClassicsView implements RefreshHeader {

    public ClassicsHeader(Context context) {
        super(context, R.string.srl_header_pulling);
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        switch (newState) {
            case None:
            case PullDownToRefresh:
                mTitleText.setText(R.string.srl_header_pulling);
                break;
            case ReleaseToRefresh:
                mTitleText.setText(R.string.srl_header_release);
                break;
            case Refreshing:
                mTitleText.setText(R.string.srl_header_refreshing);
                break;
            case RefreshFinish:
                mTitleText.setText(R.string.srl_header_finish);
                break;
            default:
                break;
        }
    }
}
