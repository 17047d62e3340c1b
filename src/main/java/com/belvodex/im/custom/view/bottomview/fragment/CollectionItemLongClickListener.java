/*
 * Long-press handler that returns false, so the long press is reported as not consumed and nothing
 * happens here.
 */
package com.belvodex.im.custom.view.bottomview.fragment;

import android.view.View;
import android.widget.AdapterView;

public final class CollectionItemLongClickListener implements AdapterView.OnItemLongClickListener {
    @Override // android.widget.AdapterView.OnItemLongClickListener
    public final boolean onItemLongClick(AdapterView adapterView, View view, int position, long rowId) {
        return false;
    }
}
