/*
 * View holder that adds a fixed reference to the WrapRecyclerAdapter passed in along with its
 * view.
 */
package cn.welrovio.share.frdialog.recyclerview.wrap;

import android.view.View;

import cn.welrovio.share.frdialog.recyclerview.FRBaseDialogViewHolder;

class WrapViewHolder extends FRBaseDialogViewHolder {
    final WrapRecyclerAdapter adapter;

    public WrapViewHolder(WrapRecyclerAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
    }
}
