// Stand-in for the DevRing framework's image-loading defaults (com.jalletia.devring); LoadOption carries
// the same settings for one load.
package com.jalletia.devring.image.support;

import java.io.File;

public class ImageConfig {

    private int mLoadingResId;
    private int mErrorResId;
    private boolean mIsShowTransition;
    private boolean mIsUseMemoryCache = true;
    private boolean mIsUseDiskCache = true;
    private File mDiskCacheFile;

    public ImageConfig setLoadingResId(int loadingResId) {
        mLoadingResId = loadingResId;
        return this;
    }

    public ImageConfig setErrorResId(int errorResId) {
        mErrorResId = errorResId;
        return this;
    }

    public ImageConfig setIsShowTransition(boolean isShowTransition) {
        mIsShowTransition = isShowTransition;
        return this;
    }

    public ImageConfig setIsUseMemoryCache(boolean isUseMemoryCache) {
        mIsUseMemoryCache = isUseMemoryCache;
        return this;
    }

    public ImageConfig setIsUseDiskCache(boolean isUseDiskCache) {
        mIsUseDiskCache = isUseDiskCache;
        return this;
    }

    /**
     * The folder Glide keeps its disk cache in; read once, by DevRing.create().
     */
    public ImageConfig setDiskCacheFile(File diskCacheFile) {
        mDiskCacheFile = diskCacheFile;
        return this;
    }

    public int getLoadingResId() {
        return mLoadingResId;
    }

    public int getErrorResId() {
        return mErrorResId;
    }

    public boolean isShowTransition() {
        return mIsShowTransition;
    }

    public boolean isUseMemoryCache() {
        return mIsUseMemoryCache;
    }

    public boolean isUseDiskCache() {
        return mIsUseDiskCache;
    }

    public File getDiskCacheFile() {
        return mDiskCacheFile;
    }
}
