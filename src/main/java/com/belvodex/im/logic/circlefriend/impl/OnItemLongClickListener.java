package com.belvodex.im.logic.circlefriend.impl;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public interface OnItemLongClickListener {
    /**
     * Long-press callback for RecyclerView items that receives the holder, an int and the pressed
     * view.
     */
    void onItemLongClick(RecyclerView.ViewHolder viewHolder, int i, View view);
}
