/*
 * Scroll view that measures its height against a 200dp ceiling instead of the height its parent
 * asks for.
 */
package com.belvodex.im.custom.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.belvodex.im.MyApplication;
import com.jalletia.devring.util.DensityUtil;

public class MScrollView extends ScrollView {

    public MScrollView(Context context) {
        this(context, null);
    }

    public MScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's spec is kept as the fallback if the dp conversion below throws.
        int newHeightMeasureSpec = heightMeasureSpec;
        try {
            // Limits the height to at most 200dp
            int height = DensityUtil.dp2px(MyApplication.getInstance(),200);
            // AT_MOST replaces the parent's mode, so even an exact parent height becomes only a
            // cap. Content shorter than the cap measures to its own height, and taller content is
            // held to the cap and scrolls.
            newHeightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onMeasure(widthMeasureSpec, newHeightMeasureSpec);
    }
}
