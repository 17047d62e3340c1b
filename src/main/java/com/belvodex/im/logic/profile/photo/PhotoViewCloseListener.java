/*
 * Click listener that finishes the given PhotosViewActivity when its view is tapped, which closes
 * the photo viewer.
 */
package com.belvodex.im.logic.profile.photo;

import android.view.View;

/**
 * Profile gallery viewer close button listener.
 */
public final class PhotoViewCloseListener implements View.OnClickListener {
	public final PhotosViewActivity activity;
	public PhotoViewCloseListener(PhotosViewActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
