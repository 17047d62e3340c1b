/*
 * initView reads the source, its type and five extra strings from the intent, wires the title
 * bar's left view and both buttons to one click listener, and loads the picture. Web pictures
 * arrive later through Glide; files and content uris are decoded at once on the calling thread.
 * The shown bitmap is kept in mBmOriginalForView, and savePicture writes that bitmap, not the
 * source bytes. Subclasses can show the hidden function bar and override fireOpr.
 */
package com.selsatec.android.widget;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belvodex.im.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.selsatec.android.BitmapUtils;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Shows one picture: a local file, a content uri or a web address. "Save to phone" copies it into
 * the pictures folder (or the folder given with a web address); the function button runs
 * fireOpr(), which screens built on this one override.
 */
public class ImageViewActivity extends HBaseActivity {

    /**
     * Intent keys read in initView; EXTRA_DATA_1 carries the saving folder for web pictures.
     */
    public static final String EXTRA_DATA_TYPE = "__imageDataType__";
    public static final String EXTRA_DATA_SRC = "__imageDataSrc__";
    public static final String EXTRA_DATA_1 = "__exData1__";
    public static final String EXTRA_DATA_2 = "__exData2__";
    public static final String EXTRA_DATA_3 = "__exData3__";
    public static final String EXTRA_DATA_4 = "__exData4__";
    public static final String EXTRA_DATA_5 = "__exData5__";

    /**
     * Values for EXTRA_DATA_TYPE. An absent extra is read as TYPE_FILE, and any value other than
     * TYPE_URI or TYPE_URL is decoded as a file path.
     */
    public static final int TYPE_FILE = 0;
    public static final int TYPE_URI = 1;
    public static final int TYPE_URL = 2;

    protected int mImageDataType;
    protected String mImageDataSrc;
    protected String mExData1, mExData2, mExData3, mExData4, mExData5;
    /**
     * Stays null until a picture has decoded, and savePicture reports failure while it does.
     */
    protected Bitmap mBmOriginalForView;

    protected CommonTitleBar commonTitleBar;
    protected ImageView mImageView;
    protected Button mBtnSavePicToGalery;
    private LinearLayout functionBarLayout;
    private Button functionButton1;

    /**
     * Dispatches by view identity: the function button runs fireOpr and the save button saves. Any
     * other view, such as the title bar's left view, closes the screen.
     */
    public static void handleViewClick(ImageViewActivity activity, View v) {
        if (v == activity.functionButton1) {
            activity.fireOpr();
        } else if (v == activity.mBtnSavePicToGalery) {
            activity.savePicture();
        } else {
            activity.finish();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.common_image_view_activity;
    }

    @Override
    public void initView() {
        mImageDataType = getIntent().getIntExtra(EXTRA_DATA_TYPE, TYPE_FILE);
        mImageDataSrc = getIntent().getStringExtra(EXTRA_DATA_SRC);
        mExData1 = getIntent().getStringExtra(EXTRA_DATA_1);
        mExData2 = getIntent().getStringExtra(EXTRA_DATA_2);
        mExData3 = getIntent().getStringExtra(EXTRA_DATA_3);
        mExData4 = getIntent().getStringExtra(EXTRA_DATA_4);
        mExData5 = getIntent().getStringExtra(EXTRA_DATA_5);

        commonTitleBar = findViewById(R.id.image_view_activity_title_bar);
        mImageView = findViewById(R.id.image_view_activity_image);
        mBtnSavePicToGalery = findViewById(R.id.image_view_activity_save_btn);
        functionBarLayout = findViewById(R.id.image_view_activity_function_bar);
        functionButton1 = findViewById(R.id.image_view_activity_function_btn1);
        // Hidden by default; a subclass that needs the function button shows it through
        // getFunctionBarLayout.
        functionBarLayout.setVisibility(View.GONE);

        ActivityClickListener click = new ActivityClickListener(this, 0);
        commonTitleBar.getLeftCustomView().setOnClickListener(click);
        mBtnSavePicToGalery.setOnClickListener(click);
        functionButton1.setOnClickListener(click);
        loadPicture();
    }

    public LinearLayout getFunctionBarLayout() {
        return functionBarLayout;
    }

    public Button getFunctionButton1() {
        return functionButton1;
    }

    /** The function button's work; the plain viewer has none and closes. */
    public void fireOpr() {
        finish();
    }

    private void loadPicture() {
        // With no source, nothing is shown and saving reports failure.
        if (TextUtils.isEmpty(mImageDataSrc)) {
            return;
        }
        if (mImageDataType == TYPE_URL) {
            // Glide loads asynchronously, so until onResourceReady runs the image stays empty and
            // saving fails.
            Glide.with(this).asBitmap().load(mImageDataSrc).into(new CustomTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    showBitmap(resource);
                }

                @Override
                public void onLoadCleared(@Nullable Drawable placeholder) {
                }
            });
            return;
        }
        Bitmap bitmap = null;
        if (mImageDataType == TYPE_URI) {
            // try-with-resources closes the stream. decodeStream yields null for data it can't
            // decode, which leaves the image empty.
            try (InputStream in = getContentResolver().openInputStream(Uri.parse(mImageDataSrc))) {
                bitmap = BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                // String.valueOf keeps a null exception message from failing the toast; it shows
                // as "null".
                WidgetUtils.showToast(String.valueOf(e.getLocalizedMessage()), WidgetUtils.ToastType.ERROR);
            }
        } else {
            try {
                bitmap = BitmapUtils.decodeFile(mImageDataSrc);
            } catch (IOException e) {
                WidgetUtils.showToast(String.valueOf(e.getLocalizedMessage()), WidgetUtils.ToastType.ERROR);
            }
        }
        showBitmap(bitmap);
    }

    private void showBitmap(Bitmap bitmap) {
        mBmOriginalForView = bitmap;
        if (bitmap != null) {
            mImageView.setImageBitmap(bitmap);
        }
    }

    private void savePicture() {
        if (mBmOriginalForView == null) {
            WidgetUtils.showToast(getString(R.string.image_view_save_failed), WidgetUtils.ToastType.ERROR);
            return;
        }
        // The folder from EXTRA_DATA_1 is used only for web pictures; otherwise the file goes to
        // the app's external pictures folder, named like IMG_<millis>.jpg.
        File dir = !TextUtils.isEmpty(mExData1) && mImageDataType == TYPE_URL ? new File(mExData1)
                : getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        // The bitmap is passed with quality 90 and the boolean result reports success; the saved
        // file is a re-encoding, not a copy of the source.
        if (BitmapUtils.saveBitmapToFile(mBmOriginalForView, 90, file)) {
            WidgetUtils.showToast(getString(R.string.image_view_saved, file.getAbsolutePath()), WidgetUtils.ToastType.OK);
        } else {
            WidgetUtils.showToast(getString(R.string.image_view_save_failed), WidgetUtils.ToastType.ERROR);
        }
    }
}
