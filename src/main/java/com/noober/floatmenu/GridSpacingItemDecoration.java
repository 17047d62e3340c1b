/*
 * Item decoration that spaces a grid by column. Each item's left and right insets are a fraction
 * of spacing chosen by its column, so every column gets the same total width. Only the first row
 * gets a top inset, and every item gets a bottom inset of spacing.
 */
package com.noober.floatmenu;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
    private int spanCount;//列数
    private int spacing;//item之间的距离(垂直方向上，水平方向上默认左右侧等宽的，便于计算布局)
    private boolean includeEdge;//是否包含两边

    public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);//获取item的位置
        int column = position % spanCount;//列号

        if (includeEdge) {
            // With spanCount 3 and spacing 30, columns 0, 1 and 2 get left/right insets of 30/10,
            // 20/20 and 10/30. Each column then totals 40, and the outer edges get the full 30.
            outRect.left = spacing - column * spacing / spanCount;
            outRect.right = (column + 1) * spacing / spanCount;

            if (position < spanCount){
                //只有在第一排才需要调整顶部间距
                outRect.top = spacing;
            }
            outRect.bottom = spacing;
        } else {
            // With spanCount 3 and spacing 30, columns 0, 1 and 2 get left/right insets of 0/20,
            // 10/10 and 20/0. The gaps between columns are 20, with none at the outer edges.
            outRect.left = column * spacing / spanCount;
            outRect.right = spacing - (column + 1) * spacing / spanCount;

            if (position < spanCount){
                //同样，只有在第一排才需要调整顶部间距
                outRect.top = spacing;
            }
            outRect.bottom = spacing;
        }
    }
}
