/*
 * Collects independent static helpers: dp/px conversion, date and timestamp formatting, fastjson
 * serialisation, a file MD5, a file-name comparator, a fatal-error dialog, custom toasts and
 * bitmap corner rounding. toRound is a guarded wrapper around getRoundedCornerBitmap, and the two
 * showCommonTosat overloads differ only in taking a string or a string resource id. Calls share no
 * state beyond the log TAG.
 */
package com.belvodex.im.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.v4.media.DebugLog;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSON;
import com.selsatec.android.widget.WidgetUtils;
import com.selsatec.android.widget.dialog.CommonDialog;
import com.belvodex.im.MyApplication;
import com.belvodex.im.R;
import com.jalletia.devring.DevRing;
import com.jalletia.devring.other.RingLog;

import digest.Md5Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;

/**
 * 通用工具方法
 */
public class ToolKits {

    public final static String TAG = "ToolKits";


    public static int px2dip(Context context, float pxValue) {

        final float scale = context.getResources().getDisplayMetrics().density;

        // Adding 0.5f before the int cast rounds positive results to the nearest integer: 30px at
        // density 2.0 gives 15.5, then 15.
        return (int) (pxValue / scale + 0.5f);

    }

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Example: 10dp at density 2.75 gives 27.5 + 0.5 = 28.0, so 28px.
        return (int) (dpValue * scale + 0.5f);
    }

    public static void setDrawLeft(Context context, int drawableId,
                                    TextView editText) {
        Resources res = context.getResources();
        Drawable drawable = res.getDrawable(drawableId);
        // setCompoundDrawables does not size the drawable, so bounds must be set first or it draws
        // at zero size.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                drawable.getMinimumHeight());
        editText.setCompoundDrawables(drawable, null, null, null);
    }

    /** 获取当前日期 */
    public static String getDate() {
        // Uses the device's default time zone and locale.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(new Date());
    }

    /** 日期转时间戳 */
    public static String dateToStamp(String date) throws ParseException {
        SimpleDateFormat simpleDateFormat;
        // Input must match "yyyy-MM-dd HH:mm:ss" in the default time zone, otherwise
        // ParseException is thrown; the result is epoch milliseconds as a decimal string.
        simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date d = simpleDateFormat.parse(date);
        long l = d.getTime();
        return String.valueOf(l);
    }

    public static String stampToDate(String timeStamp){
        if (TextUtils.isEmpty(timeStamp)) {
            return "";
        }

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            // A non-numeric input such as "abc" throws NumberFormatException and is returned
            // unchanged below; null or empty input gives "".
            Long l = new Long(timeStamp);
            String date = simpleDateFormat.format(new Date(l));
            return date;
        } catch (NumberFormatException e) {
        }
        return timeStamp;
    }

    public static String toJSON(Object object) {

        if(object == null) {
            return null;
        }

        String result = null;

        // A String is returned as it is, without JSON quoting; any other object goes through
        // fastjson, and null gives null.
        if(object instanceof String) {
            result = (String)object;
            return result;
        }

        result = JSON.toJSONString(object);

        return result;
    }

    public static boolean isEmail(String email){
        return com.jalletia.devring.util.StringUtils.isEmail(email);
    }

    /** 计算文件的 MD5 */
    public static String getFileMD5(String filePath) {
        DebugLog.log("【开始计算MD5】文件的md5码：", filePath);
        FileInputStream stream = null;
        String md5 = null;
        try {
            long startTime = System.currentTimeMillis();
            // Returns null when the file can't be opened or hashing fails; the stream is closed in
            // finally on both paths.
            stream = new FileInputStream(filePath);
            md5 = Md5Utils.md5Hex(stream);
            RingLog.i("【开始计算MD5】计算文件" + filePath
                    + "的md5码完成，md5=" + md5 + "，耗时："
                    + (System.currentTimeMillis() - startTime) + " ms!");
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    Log.e(TAG, e.getMessage(), e);
                }
            }
        }
        return md5;
    }

    public static class FileNameComparator implements Comparator<File> {
        @Override
        public int compare(File a1, File a2) {
            // A null file or name compares as equal to anything; otherwise names are ordered
            // ignoring case.
            if (a1 == null || a1.getName() == null || a2 == null || a2.getName() == null){
                return 0;
            }
            return a1.getName().compareToIgnoreCase(a2.getName());
        }
    }

    /**
     * 错误提示
     */
    public static void fetalErrorAlert(Context context){
        // The dialog is attached to the top activity tracked by DevRing, not to the given context,
        // and nothing is shown when there is none or it is finishing.
        Activity alertActivity = DevRing.activityListManager().getTopActivity();
        if (alertActivity == null)
            return;
        if (alertActivity.isFinishing()) {
            return;
        }

        // Precondition: the top activity must be a FragmentActivity, because the dialog is shown
        // through its support fragment manager.
        final FragmentActivity fragmentActivity = (FragmentActivity) alertActivity;
        CommonDialog checkVersionDialog = new CommonDialog.Builder()
                .setTitle(alertActivity.getResources().getString(R.string.general_prompt))
                .setMessage("很遗憾，出现不可恢复故障，请退出APP后再试。")
                .setConfirmBtn(alertActivity.getResources().getString(R.string.general_ok), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // Confirming exits the whole app; a failure while exiting is only
                            // logged.
                            MyApplication.getInstance().appExit();
                        } catch (Exception e) {
                            Log.e(TAG, e.getMessage(), e);
                        }
                    }
                }).build();
        checkVersionDialog.show(fragmentActivity.getSupportFragmentManager());

    }

    /**
     * Shows a centred custom toast with a success or failure icon above the text; duration goes
     * straight to Toast.setDuration, so it expects LENGTH_SHORT or LENGTH_LONG.
     */
    public static void showCommonTosat(Context context, boolean isSuccess, String title, int duration) {
        View view = LayoutInflater.from(context).inflate(R.layout.common_toast, null);
        TextView textView = (TextView) view.findViewById(R.id.common_toast_text);
        textView.setText(title);
        Resources res = context.getResources();
        Drawable drawable = isSuccess ? res.getDrawable(R.drawable.common_toast_image_right) : res.getDrawable(R.drawable.common_toast_image_wrong);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        textView.setCompoundDrawables(null, drawable, null, null);
        Toast toast = new Toast(context);
        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        toast.setDuration(duration);
        toast.setView(view);
        toast.show();
    }

    /**
     * Same toast as the String overload, but the text is a string resource id.
     */
    public static void showCommonTosat(Context context, boolean isSuccess, int title, int duration) {
        View view = LayoutInflater.from(context).inflate(R.layout.common_toast, null);
        TextView textView = (TextView) view.findViewById(R.id.common_toast_text);
        textView.setText(title);
        Resources res = context.getResources();
        Drawable drawable = isSuccess ? res.getDrawable(R.drawable.common_toast_image_right) : res.getDrawable(R.drawable.common_toast_image_wrong);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        textView.setCompoundDrawables(null, drawable, null, null);
        Toast toast = new Toast(context);
        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        toast.setDuration(duration);
        toast.setView(view);
        toast.show();
    }

    /**
     * 世界频道中获取用户头像并变圆角
     */
    public static Bitmap toRound(Context context, Bitmap bitmap) {

        Bitmap output = null;

        if(bitmap != null){
            try {
                // A divisor of 2.0 makes the corner radii half the width and half the height, so a
                // square becomes a circle. Null input, or running out of memory (which also shows
                // a warning toast), returns null.
                output = getRoundedCornerBitmap(bitmap, 2.0f);
            } catch (OutOfMemoryError e) {

                WidgetUtils.showToast("世界频道中处理用户头像变圆角时因内存不足而没有继续。", WidgetUtils.ToastType.WARN);
                Log.w(TAG, e);
            }
        }
        return output;
    }

    /**
     * 生成圆角图片，圆角半径为宽、高分别除以 roundPx；调用方需保证 bitmap != null。
     */
    public static Bitmap getRoundedCornerBitmap(Bitmap bitmap, float roundPx) {
        // Example: a 100x80 source with roundPx 4 gets corner radii 25 and 20 on a new transparent
        // ARGB_8888 bitmap of the same size.
        Bitmap finalBmp = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(),
                Bitmap.Config.ARGB_8888);

        Canvas mCanvas = new Canvas(finalBmp);
        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, bitmap.getWidth(),
                bitmap.getHeight());
        final RectF rectF = new RectF(rect);
        // Clearing to fully transparent keeps the pixels outside the mask transparent in the
        // result.
        mCanvas.drawARGB(0, 0, 0, 0);
        mCanvas.drawRoundRect(rectF, bitmap.getWidth() / roundPx,
                bitmap.getHeight() / roundPx, paint);
        // The mode is set only after the mask is drawn, so SRC_IN keeps source pixels only where
        // the rounded mask is opaque.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        mCanvas.drawBitmap(bitmap, rect, rect, paint);

        return finalBmp;

    }

}
