// Stand-in for the FloatMenu popup (com.noober.floatmenu) that the in-tree FloatMenu classes belong
// to and no registry serves: a popup window holding a menu view, dropped below its anchor.
package com.noober.floatmenu;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

public class FloatMenu extends PopupWindow {

    public interface OnItemClickListener {
        void onClick(View v, int position);
    }

    private final View mAnchor;

    public FloatMenu(View anchor, View contentView) {
        super(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mAnchor = anchor;
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void show() {
        showAsDropDown(mAnchor);
    }
}
