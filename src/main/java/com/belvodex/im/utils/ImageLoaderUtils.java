/*
 * Reports whether a Context can still serve a UI request. A finishing or destroyed Activity,
 * whether passed directly or wrapped one level deep, gives false, and every other context gives
 * true.
 */
package com.belvodex.im.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

/**
 * ImageLoader工具类
 */
public class ImageLoaderUtils {

    /**
     * 判断当前Context是否可用
     */
    public static boolean assertValidRequest(Context context) {
        if (context instanceof Activity) {
            return !isDestroy((Activity) context);
        } else if (context instanceof ContextWrapper) {
            if (((ContextWrapper) context).getBaseContext() instanceof Activity) {
                Activity activity = (Activity) ((ContextWrapper) context).getBaseContext();
                return !isDestroy(activity);
            }
        }
        return true;
    }

    /**
     * Activity 是否Destroy
     */
    private static boolean isDestroy(Activity mActivity) {
        if (mActivity == null) {
            return true;
        }
        return mActivity.isFinishing() || mActivity.isDestroyed();
    }
}
