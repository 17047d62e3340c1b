/*
 * Builds file names and paths for short videos: a timestamped mp4 name, a matching jpg thumbnail
 * name, a folder under the external storage root, and a cache folder in app storage. The cache
 * path methods build on getShortVideoCacheDir, and resolveTargetCachePath prefers an MD5-based
 * name over a URL-hash name. Each method returns null on missing input or an unavailable folder
 * instead of throwing.
 */
package com.belvodex.im.logic.chat_friend.sendshortvideo;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;

import fileutil.FileUtils;

public class  ReceivedShortVideoHelper {

	private static String TAG = "ReceivedShortVideoHelper";

	/** 短视频 缓存子目录 */
	private static final String SHORT_VIDEO_CACHE_SUBDIR = "shortvideo_cache";

	/**
	 * 生成短视频文件名（尽量唯一，避免重复文件名），带mp4文件后缀名。
	 * 
	 * @param time
	 *            用于唯一标识的时间
	 * @param fileNameNoExt
	 *            不带后缀名的文件名
	 * @return 生成的短视频文件名，带mp4文件后缀名
	 */
	public static String constructShortVideoFileName(long time, String fileNameNoExt) {
		if (fileNameNoExt == null) {
			Log.w(TAG, "无效的参数：fileNameNoExt == null!");
			return null;
		}
		// The time prefix keeps names apart when the base name repeats, e.g. time 42 and "clip"
		// give "42_clip.mp4".
		return time + "_" + fileNameNoExt + ".mp4";
	}

	public static String constructShortVideoThumbName_localSaved(String videoFileName) {
		if (TextUtils.isEmpty(videoFileName)) {
			Log.w(TAG, "无效的参数：videoFileName == null!");
			return null;
		}

		StringBuilder sb = new StringBuilder();
		// Keeps only the text after the last backslash; with no backslash, lastIndexOf gives -1,
		// so the whole string is kept.
		String s = videoFileName.substring(videoFileName.lastIndexOf("\\") + 1, videoFileName.length());
		int extIndex = s.lastIndexOf(FileUtils.getFileExtension(s));
		// When the extension is found, cutting at extIndex - 1 also drops the character before it,
		// e.g. if the extension reported for "a.mp4" is "mp4", extIndex is 2 and the base name is
		// "a", giving "a.jpg".
		String baseName = extIndex != -1 ? s.substring(0, extIndex - 1) : s;
		sb.append(baseName).append(".jpg");
		return sb.toString();
	}

	public static String getReceivedShortVideoSavedDir() {
		String dir = null;
		File sdRoot = Environment.getExternalStorageDirectory();

		// A null or missing storage root yields null, which getReceivedShortVideoSavedDirHasSlash
		// passes on unchanged.
		if (sdRoot != null && sdRoot.exists()) {
			dir = sdRoot.getAbsolutePath() + "/babaoa/shortvideo";
		}

		return dir;
	}

	public static String getReceivedShortVideoSavedDirHasSlash() {
		String dir = getReceivedShortVideoSavedDir();
		return dir != null ? dir.concat("/") : null;
	}

	/**
	 * 获取短视频缓存目录
	 * 使用应用专属外部存储目录 MOVIES 类型
	 */
	public static String getShortVideoCacheDir(Context context) {
		if (context == null) {
			return null;
		}
		// 应用专属外部存储目录
		File mediaDir = context.getExternalFilesDir(Environment.DIRECTORY_MOVIES);
		// 兜底应用内部缓存目录（外部存储不可用时）
		if (mediaDir == null) {
			mediaDir = context.getCacheDir();
		}
		if (mediaDir == null) {
			return null;
		}
		File cacheDir = new File(mediaDir, SHORT_VIDEO_CACHE_SUBDIR);
		// The folder is created here, so paths built from the returned directory point into an
		// existing folder.
		if (!cacheDir.exists()) {
			cacheDir.mkdirs();
		}
		return cacheDir.getAbsolutePath();
	}

	/**
	 * 根据视频MD5生成缓存文件路径
	 */
	public static String getShortVideoCachePathByMd5(Context context, String md5) {
		if (context == null || TextUtils.isEmpty(md5)) {
			return null;
		}
		String dir = getShortVideoCacheDir(context);
		if (dir == null) {
			return null;
		}
		return dir + File.separator + md5.trim() + ".mp4";
	}

	/**
	 * 根据视频URL生成缓存文件路径（兜底：无MD5时使用）
	 */
	public static String getShortVideoCachePathByUrl(Context context, String url) {
		if (context == null || TextUtils.isEmpty(url)) {
			return null;
		}
		String dir = getShortVideoCacheDir(context);
		if (dir == null) {
			return null;
		}
		// 将url的hashCode按无符号数处理，避免文件名中出现负号
		long urlNum = url.trim().hashCode() & 0xFFFFFFFFL;
		return dir + File.separator + "url_" + urlNum + ".mp4";
	}

	/**
	 * 判断缓存文件是否有效（存在且大小大于0）
	 */
	public static boolean isCacheFileValid(String filePath) {
		if (TextUtils.isEmpty(filePath)) {
			return false;
		}
		File file = new File(filePath);
		// A zero-length file, such as one left by an interrupted write, counts as no cache.
		return file.exists() && file.length() > 0;
	}

	/**
	 * 决策最终缓存路径：优先MD5，无MD5用URL
	 */
	public static String resolveTargetCachePath(Context context, String videoMd5, String videoUrl) {
		//如果有视频的md5，则使用md5的缓存形式，否则使用url的hash值做缓存 shortvideo_cache/url_xxx.mp4
		if (!TextUtils.isEmpty(videoMd5)) {
			return getShortVideoCachePathByMd5(context, videoMd5);
		} else if (!TextUtils.isEmpty(videoUrl)) {
			return getShortVideoCachePathByUrl(context, videoUrl);
		}
		return null;
	}

}
