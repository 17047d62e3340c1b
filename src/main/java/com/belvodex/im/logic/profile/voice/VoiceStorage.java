/*
 * Resolves the profile voice directory under the external storage root and returns null when that
 * root is null or does not exist. getVoiceDirWithSlash adds a trailing slash for joining file
 * names, and passes null through.
 */
package com.belvodex.im.logic.profile.voice;

import android.os.Environment;

import java.io.File;

/**
 * User profile voice file storage.
 */
public final class VoiceStorage {	
	
	public static String getVoiceDir() {
		final File externalStorageDir = Environment.getExternalStorageDirectory();
		if (externalStorageDir != null && externalStorageDir.exists()) {
			final String externalDir = externalStorageDir.getAbsolutePath();
			return externalDir + "/babaoa/pvoice";
		}
		return null;
	}
	
	public static String getVoiceDirWithSlash() {
		final String voiceDir = getVoiceDir();
		if (voiceDir == null) {
			return null;
		}
		
		return voiceDir + "/";
	}
}
