/*
 * getItemOffsets reserves the divider's height below every item except the last adapter item.
 * onDraw paints the drawable into that space across the list's padded width. Both use the same
 * position rule, so the gap and the line always match.
 */
package decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Draws the given drawable as a line below each row of a vertical list, except the last.
 */
public class VerticalDividerDecoration extends RecyclerView.ItemDecoration {

    private final Drawable divider;

    public VerticalDividerDecoration(Context context, int drawableRes) {
        this.divider = ContextCompat.getDrawable(context, drawableRes);
    }

    private int height() {
        // A drawable with no intrinsic height, such as a plain colour, which reports -1, still
        // gets a 1px line.
        return Math.max(1, divider.getIntrinsicHeight());
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // With 5 items, positions 0 to 3 get the gap and position 4 does not.
        if (position != RecyclerView.NO_POSITION && position < state.getItemCount() - 1) {
            outRect.bottom = height();
        }
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION || position >= state.getItemCount() - 1) {
                continue;
            }
            // The line starts at the child's bottom edge, filling the space that getItemOffsets
            // reserved there.
            int top = child.getBottom();
            divider.setBounds(left, top, right, top + height());
            divider.draw(canvas);
        }
    }
}
