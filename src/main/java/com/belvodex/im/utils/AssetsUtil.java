/*
 * Helpers for bundled assets and package resources. They copy an asset directory tree to the
 * filesystem, read an asset text file into one string, load drawables and strings by resource
 * name, and resolve an app's label and icon from an ActivityInfo through fallback chains. The
 * methods are static and independent of each other. The asset and package lookups catch their
 * checked exceptions, print them and return null, empty or partial results instead of throwing.
 */
package com.belvodex.im.utils;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;

public class AssetsUtil {

	/**
	 * Asset subdirectory that copyTemplateAssets copies.
	 */
	public static final String TEMPLATE = "template";

	/**
	 * 把 assets 下的目录复制到目标目录
	 */
	public static void copyAssets(Context context,String assetDir,String desDir) {
		// If listing the source directory fails, nothing is copied and the method returns before
		// creating the destination.
		AssetManager assetManager = context.getResources().getAssets();
		String[] files = null;
		try {
			files = assetManager.list(assetDir);
		} catch (IOException e) {
			e.printStackTrace();
			return;
		}
		// The destination directory, with any missing parents, is created before copying.
		File mWorkingPath = new File(desDir);
		if(!mWorkingPath.exists()) {
			mWorkingPath.mkdirs();
		}
		for(int i = 0; i < files.length; i++) {
			try {
				String fileName = files[i];
				// An entry whose own listing is non-empty is treated as a directory and copied
				// recursively. An empty assetDir means the asset root, so no separator prefix is
				// added. Because the child destination is desDir + fileName + separator, desDir
				// should end with a separator; for example "/data/x/" with directory "a" gives
				// "/data/x/a/".
				if(assetManager.list(0 == assetDir.length() ? fileName : assetDir + File.separator + fileName).length > 0) {
					if(0 == assetDir.length()) {
						copyAssets(context,fileName,desDir + fileName + File.separator);
					} else {
						copyAssets(context,assetDir+File.separator+fileName,desDir + fileName + File.separator);
					}
					continue;
				}
				File outFile = new File(mWorkingPath, fileName);
				// Any existing file at the target path is deleted first, so the asset replaces it.
				if(outFile.exists())outFile.delete();
				InputStream in = null;
				if(0 != assetDir.length())
					in = assetManager.open(assetDir+File.separator+fileName);
				else
					in = assetManager.open(fileName);
				OutputStream out = new FileOutputStream(outFile);
				// Transfer bytes from in to out
				byte[] buf = new byte[1024];
				int len;
				// Copies in 1 KB chunks until read reports end of stream.
				while ((len = in.read(buf)) > 0) {
					out.write(buf, 0, len);
				}
				in.close();
				out.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 把 assets/template 复制到目标目录
	 */
	public static void copyTemplateAssets(Context context, String desDir) {
		copyAssets(context, TEMPLATE, desDir);
	}

	/**
	 * 依次尝试应用标签、应用类名、Activity 标签和 Activity 类名
	 */
	public static String getApplicationName(ActivityInfo activityInfo,
			PackageManager pkg) {
		// Each fallback runs only when the previous value equals "": application label, then
		// application class name, then activity label, then activity class name. The method
		// returns null when activityInfo is null or the package is not found.
		String applicationName = null;
		try {
			if (activityInfo != null) {
				ApplicationInfo applicationInfo = pkg.getApplicationInfo(
						activityInfo.packageName, 0);
				if (applicationInfo != null) {
					applicationName = pkg
							.getApplicationLabel(applicationInfo).toString();
					if ("".equals(applicationName)) {
						applicationName = applicationInfo.name;
						if ("".equals(applicationName)) {
							applicationName = activityInfo.loadLabel(pkg)
									.toString();
							if ("".equals(applicationName)) {
								applicationName = activityInfo.name;
							}
						}
					}
				} else {
					Log.e("thrid party", "ApplicationInfo: is null");
				}
			} else {
				Log.e("thrid party", "ActivityInfo: is null");
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return applicationName;
	}

	/**
	 * 依次尝试应用图标、应用 Logo、Activity 图标和 ApplicationInfo 图标
	 */
	public static Drawable getApplicationIcon(ActivityInfo activityInfo,
			PackageManager pkg) {
		// Each fallback runs only when the previous lookup returned null: application icon, then
		// logo, then activity icon, then ApplicationInfo icon.
		Drawable icon = null;
		try {
			if (activityInfo != null) {
				ApplicationInfo applicationInfo = pkg.getApplicationInfo(
						activityInfo.packageName, 0);
				if (applicationInfo != null) {
					icon = pkg.getApplicationIcon(applicationInfo);
					if (icon == null) {
						icon = pkg.getApplicationLogo(applicationInfo);
						if (icon == null) {
							icon = activityInfo.loadIcon(pkg);
							if (icon == null) {
								icon = applicationInfo.loadIcon(pkg);
							}
						}
					}
				} else {
					Log.e("thrid party", "ApplicationInfo: is null");
				}
			} else {
				Log.e("thrid party", "ActivityInfo: is null");
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return icon;
	}

	/**
	 * 按资源名加载 drawable
	 */
	public static Bitmap getBitmapByName(Context context, String name) {
		ApplicationInfo appInfo = context.getApplicationInfo();
		// The name is resolved as a drawable in the app's own package; getIdentifier returns 0
		// when no such resource exists.
		int logoId = context.getResources().getIdentifier(name, "drawable",
				appInfo.packageName);

		Bitmap bmp = BitmapFactory.decodeResource(context.getResources(),
				logoId);
		return bmp;
	}

	/**
	 * 读取 assets 下的文本文件（逐行拼接，不保留换行）
	 */
	public static String getJsonFromAsset(String fileName, Context context) {
		StringBuilder stringBuilder = new StringBuilder();
		BufferedReader bf = null;
		try {
			AssetManager assetManager = context.getAssets();
			bf = new BufferedReader(new InputStreamReader(
					assetManager.open(fileName)));
			String line;
			// readLine strips line terminators, so the lines are joined with nothing between them;
			// for example, the lines {"a": and 1} become {"a":1}.
			while ((line = bf.readLine()) != null) {
				stringBuilder.append(line);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (bf != null) {
				try {
					bf.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		// If reading fails partway, whatever was appended so far is returned, which may be "".
		return stringBuilder.toString();
	}

	/**
	 * 按资源名读取字符串
	 */
	public static String getStringByName(Context context, String name) {
		ApplicationInfo appInfo = context.getApplicationInfo();
		// An unknown name yields id 0, for which Resources.getString throws
		// Resources.NotFoundException instead of returning empty text.
		int stringId = context.getResources().getIdentifier(name, "string",
				appInfo.packageName);

		String text = context.getResources().getString(stringId);
		// Null or empty text is normalized to "".
		if (TextUtils.isEmpty(text)) {
			text = "";
		}
		return text;
	}
}
