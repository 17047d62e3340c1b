// Stand-in for the FloatMenu popup (com.noober.floatmenu) that the in-tree FloatMenu classes belong
// to and no registry serves: the app's menus (FloatMenuUtils and its adapters) take only its item
// click listener type.
package com.noober.floatmenu;

import android.view.View;

public class FloatMenu {

    public interface OnItemClickListener {
        void onClick(View v, int position);
    }
}
