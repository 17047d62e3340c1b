package com.belvodex.im.logic.circlefriend.impl;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public interface OnItemLongClickListener {
    /**
     * Long-press callback for RecyclerView items that receives the holder, its adapter position and
     * the pressed view.
     */
    void onItemLongClick(RecyclerView.ViewHolder viewHolder, int position, View view);
}
