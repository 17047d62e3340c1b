// Stand-in for XPopup (com.lxj.xpopup), in the form of the customized build the app uses: a full
// screen image viewer that pages through the images, with buttons to save, forward, collect or add
// a sticker, and (for moments) to like, comment and open the post.
package com.lxj.xpopup.core;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.belvodex.im.R;
import com.lxj.xpopup.interfaces.LifeCircleListener;
import com.lxj.xpopup.interfaces.OnSrcViewUpdateListener;
import com.lxj.xpopup.interfaces.XPopupImageLoader;

import java.io.File;
import java.util.List;

import okio.BufferedSink;
import okio.Okio;
import okio.Source;

public class ImageViewerPopupView extends BasePopupView {

    /** Pages before the first image when paging without end. */
    private static final int INFINITE_START = 1000;

    private final List<?> mUrls;
    private final boolean mIsInfinite;
    private final boolean mIsShowPlaceholder;
    private final int mPlaceholderColor;
    private final int mPlaceholderStroke;
    private final int mPlaceholderRadius;
    private final XPopupImageLoader mImageLoader;
    private final OnSrcViewUpdateListener mSrcViewUpdateListener;
    private final LifeCircleListener mLifeCircleListener;
    private final ViewPager mPager;
    private final LinearLayout mButtons;
    private ImageView mSrcView;
    private Drawable mSrcForeground;
    private boolean mShowAddSticker;
    private boolean mShowCollect;

    public ImageViewerPopupView(Context context, PopupInfo popupInfo, ImageView srcView, int position, List<?> urls,
                                boolean isInfinite, boolean isShowPlaceholder, int placeholderColor,
                                int placeholderStroke, int placeholderRadius, boolean isShowSaveBtn, boolean isShowForwardBtn, boolean isShowLifeCircleBtns,
                                boolean isPraise, OnSrcViewUpdateListener srcViewUpdateListener,
                                XPopupImageLoader imageLoader, LifeCircleListener lifeCircleListener) {
        super(context, popupInfo);
        mSrcView = srcView;
        mUrls = urls;
        mIsInfinite = isInfinite && urls.size() > 1;
        mIsShowPlaceholder = isShowPlaceholder;
        mPlaceholderColor = placeholderColor;
        mPlaceholderStroke = placeholderStroke;
        mPlaceholderRadius = placeholderRadius;
        mImageLoader = imageLoader;
        mSrcViewUpdateListener = srcViewUpdateListener;
        mLifeCircleListener = lifeCircleListener;

        FrameLayout root = new FrameLayout(context);
        root.setBackgroundColor(Color.BLACK);
        mPager = new ViewPager(context);
        mPager.setAdapter(new ImagePagerAdapter());
        mPager.setCurrentItem(mIsInfinite ? INFINITE_START * urls.size() + position : position);
        mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int page) {
                if (mSrcViewUpdateListener != null) {
                    mSrcViewUpdateListener.onSrcViewUpdate(ImageViewerPopupView.this, page);
                }
            }
        });
        root.addView(mPager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        mButtons = new LinearLayout(context);
        mButtons.setGravity(Gravity.CENTER);
        root.addView(mButtons, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        if (isShowSaveBtn) {
            addButton(R.string.xpopup_save, new OnClickListener() {
                @Override
                public void onClick(View v) {
                    save();
                }
            });
        }
        if (isShowForwardBtn) {
            addButton(R.string.xpopup_forward, new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mImageLoader.forward(currentIndex(), currentUrl());
                }
            });
        }
        if (isShowLifeCircleBtns && lifeCircleListener != null) {
            final ImageView like = new ImageView(context);
            like.setImageResource(isPraise ? android.R.drawable.btn_star_big_on : android.R.drawable.btn_star_big_off);
            like.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mLifeCircleListener.dianzan(like);
                }
            });
            mButtons.addView(like);
            addButton(R.string.xpopup_comment, new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mLifeCircleListener.pinlun();
                }
            });
            addButton(R.string.xpopup_detail, new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    mLifeCircleListener.goDetail();
                }
            });
        }
        setPopupContentView(root);
        root.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        root.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    protected int getDialogTheme() {
        return android.R.style.Theme_Black_NoTitleBar;
    }

    /**
     * Shows a "collect" button that hands the current image to the loader's collectMessage().
     */
    public ImageViewerPopupView isShowCollectButton(boolean show) {
        if (show && !mShowCollect) {
            mShowCollect = true;
            addButton(R.string.xpopup_collect, new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mImageLoader.collectMessage(currentIndex(), currentUrl());
                }
            });
        }
        return this;
    }

    /**
     * Shows an "add sticker" button that hands the current image to the loader's addSticker().
     */
    public ImageViewerPopupView isShowAddStickerButton(boolean show) {
        if (show && !mShowAddSticker) {
            mShowAddSticker = true;
            addButton(R.string.xpopup_add_sticker, new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mImageLoader.addSticker(currentIndex(), currentUrl());
                }
            });
        }
        return this;
    }

    /**
     * The thumbnail the current image belongs to; it carries the placeholder while the viewer shows.
     */
    public void updateSrcView(ImageView srcView) {
        clearPlaceholder();
        mSrcView = srcView;
        markPlaceholder();
    }

    /**
     * XPopup animates the image out of the thumbnail when the viewer opens and back into it on
     * dismiss; here the dialog simply appears over a black background, and the thumbnail only gets
     * the placeholder.
     */
    @Override
    protected void onShown() {
        markPlaceholder();
    }

    @Override
    protected void onDismissed() {
        clearPlaceholder();
    }

    private void markPlaceholder() {
        if (mIsShowPlaceholder && mSrcView != null) {
            mSrcForeground = mSrcView.getForeground();
            GradientDrawable placeholder = new GradientDrawable();
            placeholder.setColor(mPlaceholderColor);
            placeholder.setStroke(Math.max(0, mPlaceholderStroke), mPlaceholderColor);
            placeholder.setCornerRadius(Math.max(0, mPlaceholderRadius));
            mSrcView.setForeground(placeholder);
        }
    }

    private void clearPlaceholder() {
        if (mIsShowPlaceholder && mSrcView != null) {
            mSrcView.setForeground(mSrcForeground);
        }
    }

    private void addButton(int textRes, OnClickListener listener) {
        TextView button = new TextView(getContext());
        button.setText(textRes);
        button.setTextColor(Color.WHITE);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        button.setPadding(pad, pad, pad, pad);
        button.setOnClickListener(listener);
        mButtons.addView(button);
    }

    private int currentIndex() {
        return mPager.getCurrentItem() % mUrls.size();
    }

    private Object currentUrl() {
        return mUrls.get(currentIndex());
    }

    /**
     * Copies the current image into the app's Pictures folder, off the main thread.
     */
    private void save() {
        // XPopup asks for storage permission and saves the image into the shared gallery; this
        // stub asks for no permission and copies the file into the app-specific external Pictures
        // folder, which Android deletes when the app is uninstalled.
        final Context context = getContext().getApplicationContext();
        final Object url = currentUrl();
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean saved = false;
                try {
                    File source = mImageLoader.getImageFile(context, url);
                    File folder = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
                    if (source != null && folder != null) {
                        folder.mkdirs();
                        File target = new File(folder, "img_" + System.currentTimeMillis() + ".jpg");
                        try (Source in = Okio.source(source); BufferedSink out = Okio.buffer(Okio.sink(target))) {
                            out.writeAll(in);
                        }
                        saved = true;
                    }
                } catch (Exception ignored) {
                }
                final boolean ok = saved;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(context, ok ? R.string.xpopup_saved : R.string.xpopup_save_failed, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }, "xpopup-save").start();
    }

    private class ImagePagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return mIsInfinite ? Integer.MAX_VALUE : mUrls.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // Each page is a plain ImageView, so there is no pinch zoom and no drag down to close;
            // XPopup's viewer gives both through its own PhotoView.
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            container.addView(imageView);
            int index = position % mUrls.size();
            mImageLoader.loadImage(index, mUrls.get(index), imageView);
            return imageView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }
}
