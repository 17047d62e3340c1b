/*
 * Finds the absolute directory for received files, a fixed two-level subfolder under app-specific
 * external storage or, when that is missing, internal storage, and creates it on demand; the slash
 * variant appends "/" to the same path.
 */
package com.belvodex.im.logic.chat_friend.sendfile;

import android.content.Context;
import android.util.Log;

import com.belvodex.im.MyApplication;

import java.io.File;

/**
 * 接收的文件有关的工具类。
 * */
public class ReceivedFileHelper
{
	private static final String TAG = ReceivedFileHelper.class.getSimpleName();
	
	/**
	 * Returns null whenever the base lookup does, so callers that append a file name must check
	 * for null first.
	 */
	public static String getReceivedFileSavedDirHasSlash()
	{
		String dir = getReceivedFileSavedDir();
		if (dir == null)
			return null;
		return dir.concat("/");
	}
	
	/**
	 * 收到的文件通常存放在什么目录下。
	 * 存放位置为：{@link Context#getExternalFilesDir(String)}（为null时用{@link Context#getFilesDir()}）
	 *          +File.separator+"babaoa"+File.separator+"file"
	 * @return 备注：当全局唯一的Application上下文为null时，或目录创建失败时将返回null
	 */
	public static String getReceivedFileSavedDir()
	{
		Context ctx = MyApplication.getInstance();
		if (ctx == null) {
			Log.e(TAG, "Application context is null");
			return null;
		}
		
		File externalFilesDir = ctx.getExternalFilesDir(null);// null表示不进行分类
		if(externalFilesDir == null)
		{
			// 没有外部存储时改用内部files目录
			externalFilesDir = ctx.getFilesDir();
		}
		
		File file = new File(externalFilesDir, "babaoa"
				+File.separator
				+ "file");
		// An existing directory is reused as is; mkdirs runs only when it is missing, and if it
		// fails the caller gets null instead of a path that cannot hold files.
		if(!file.exists() && !file.mkdirs())
		{
			Log.e(TAG, "mkdirs failed: "+file.getAbsolutePath());
			return null;
		}
		
		return file.getAbsolutePath();
	}
}
