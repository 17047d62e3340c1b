/*
 * Holds the views of one photo grid cell, looking up the image, delete icon and duration text once
 * in the constructor so that binding code can reuse them.
 */
package com.belvodex.im.custom.view.bottomview.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belvodex.im.R;

public class ChatBottomPhotoViewHolder extends RecyclerView.ViewHolder {
    ImageView mImg;
    ImageView mIvDel;

    TextView tvDuration;
    public ChatBottomPhotoViewHolder(View view) {
        super(view);
        mImg = view.findViewById(R.id.fiv);
        mIvDel = view.findViewById(R.id.iv_del);
        tvDuration = view.findViewById(R.id.tv_duration);
    }
}
