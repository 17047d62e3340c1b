package com.belvodex.im.custom.view.bottomview;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.luck.picture.lib.utils.ScrollListener;

/**
 * 监听图片选择器内容滑动事件。
 * 滑动时自动切换 BottomSheet 折叠/展开状态：
 * - 向上滑（dy > 0）且 BottomSheet 折叠 → 展开
 * - 向下滑（dy < 0）且 BottomSheet 展开且内容在顶部 → 折叠
 */
class ChatBottomScrollListener implements ScrollListener {

    final BottomSheetBehavior behavior;
    final ChatBottomSheetDialogFragment fragment;

    public ChatBottomScrollListener(ChatBottomSheetDialogFragment fragment,
                                    BottomSheetBehavior behavior) {
        this.fragment = fragment;
        this.behavior = behavior;
    }

    /**
     * 当前滚动监听，触发收起或展开面板效果。
     *
     * @param y 上下滑动的距离。
     */
    @Override
    public void onScroll(int y) {
        // y == 0 does nothing. A positive y acts only from STATE_COLLAPSED. A negative y collapses
        // only from STATE_EXPANDED and only when the picture content is at its top, so a downward
        // drag in a scrolled grid does not collapse the sheet.
        if (y > 0 && behavior.getState() == BottomSheetBehavior.STATE_COLLAPSED) {
            // 上滑 + 折叠态 → 展开
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        } else if (y < 0 && behavior.getState() == BottomSheetBehavior.STATE_EXPANDED
                && isContentAtTop(fragment.pictureFragment)) {
            // 下滑 + 展开态 + 图片选择器内容在顶部 → 折叠
            behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }
    }

    /** The gallery grid of the picture fragment, or null before its view exists. */
    static RecyclerView findGrid(Fragment pictureFragment) {
        View root = pictureFragment == null ? null : pictureFragment.getView();
        if (root == null) {
            return null;
        }
        View grid = root.findViewById(com.luck.picture.lib.R.id.recycler);
        return grid instanceof RecyclerView ? (RecyclerView) grid : null;
    }

    /** True when the grid cannot scroll further up (or is not there). */
    static boolean isContentAtTop(Fragment pictureFragment) {
        RecyclerView grid = findGrid(pictureFragment);
        return grid == null || !grid.canScrollVertically(-1);
    }
}
