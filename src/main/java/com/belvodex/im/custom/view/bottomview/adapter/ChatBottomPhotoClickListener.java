/*
 * Callbacks that a photo grid raises for the camera tile, item taps, selection and long presses;
 * onSelected returns an int to its caller.
 */
package com.belvodex.im.custom.view.bottomview.adapter;

import android.view.View;

import com.luck.picture.lib.entity.LocalMedia;

public interface ChatBottomPhotoClickListener {
    void openCameraClick ();

    void onItemClick(View v, int position, LocalMedia here);

    int onSelected(View v, int position, LocalMedia here);

    void onItemLongClick(View view, int position);
}
