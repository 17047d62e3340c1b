/*
 * Builds the profile photo directory path by appending a fixed subpath to the external storage
 * root, or returns null when that root is null or does not exist.
 */
package com.belvodex.im.logic.profile.photo;

import android.os.Environment;

import java.io.File;

/**
 * Profile gallery photo storage manager.
 */
public final class PhotoStorage {
	
	public static String getPhotoDir() {
		final File externalStorageDir = Environment.getExternalStorageDirectory();
		if (externalStorageDir != null && externalStorageDir.exists()) {
			final String externalDir = externalStorageDir.getAbsolutePath();
			return externalDir + "/babaoa/photo";
		}
		return null;
	}
}
