// Stand-in for the DevRing framework's image loader (com.jalletia.devring), handed on to Glide.
package com.jalletia.devring.image;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.cache.DiskLruCacheFactory;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;
import com.jalletia.devring.image.support.IImageManager;
import com.jalletia.devring.image.support.ImageConfig;
import com.jalletia.devring.image.support.ImageListener;
import com.jalletia.devring.image.support.LoadOption;

import java.io.File;
import java.io.IOException;

import okio.BufferedSink;
import okio.Okio;
import okio.Source;

public class GlideManager implements IImageManager {

    private static final long DISK_CACHE_SIZE = 100 * 1024 * 1024;

    private ImageConfig mImageConfig = new ImageConfig();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    @Override
    public void init(Context context, ImageConfig imageConfig) {
        mImageConfig = imageConfig;
        File folder = imageConfig.getDiskCacheFile();
        if (folder != null) {
            Glide.init(context, new GlideBuilder().setDiskCache(new DiskLruCacheFactory(folder.getAbsolutePath(), DISK_CACHE_SIZE)));
        }
    }

    @Override
    public void loadNet(String url, ImageView imageView) {
        loadNet(url, imageView, null);
    }

    @Override
    public void loadNet(String url, ImageView imageView, LoadOption loadOption) {
        load(Glide.with(imageView).load(url), imageView, loadOption);
    }

    @Override
    public void loadFile(File file, ImageView imageView, LoadOption loadOption) {
        load(Glide.with(imageView).load(file), imageView, loadOption);
    }

    private void load(RequestBuilder<android.graphics.drawable.Drawable> request, ImageView imageView, LoadOption option) {
        RequestOptions options = new RequestOptions();
        int loading = option != null && option.getLoadingResId() != 0 ? option.getLoadingResId() : mImageConfig.getLoadingResId();
        int error = option != null && option.getErrorResId() != 0 ? option.getErrorResId() : mImageConfig.getErrorResId();
        boolean memory = option != null ? option.isUseMemoryCache() : mImageConfig.isUseMemoryCache();
        boolean disk = option != null ? option.isUseDiskCache() : mImageConfig.isUseDiskCache();
        boolean transition = option != null ? option.isShowTransition() : mImageConfig.isShowTransition();
        if (loading != 0) {
            options = options.placeholder(loading);
        }
        if (error != 0) {
            options = options.error(error);
        }
        options = options.skipMemoryCache(!memory).diskCacheStrategy(disk ? DiskCacheStrategy.AUTOMATIC : DiskCacheStrategy.NONE);
        if (option != null && option.getRoundRadius() > 0) {
            options = options.transform(new RoundedCorners(option.getRoundRadius()));
        }
        if (option != null && option.getSignature() != null) {
            options = options.signature(new ObjectKey(option.getSignature()));
        }
        request = request.apply(options);
        if (transition) {
            request = request.transition(DrawableTransitionOptions.withCrossFade());
        }
        request.into(imageView);
    }

    @Override
    public void downLoadImage(final Context context, final String url, final File target, final ImageListener<File> listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    File cached = Glide.with(context.getApplicationContext()).downloadOnly().load(url).submit().get();
                    copy(cached, target);
                    mMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.onSuccess(target);
                            }
                        }
                    });
                } catch (final Exception e) {
                    mMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.onFail(e);
                            }
                        }
                    });
                }
            }
        }, "devring-image-download").start();
    }

    private static void copy(File from, File to) throws IOException {
        File parent = to.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (Source in = Okio.source(from); BufferedSink out = Okio.buffer(Okio.sink(to))) {
            out.writeAll(in);
        }
    }
}
