// Stand-in for the DevRing framework's per-load image options (com.jalletia.devring); unset values
// fall back to ImageConfig.
package com.jalletia.devring.image.support;

public class LoadOption {

    private int mLoadingResId;
    private int mErrorResId;
    private boolean mIsShowTransition;
    private boolean mIsUseMemoryCache = true;
    private boolean mIsUseDiskCache = true;
    private int mRoundRadius;
    private Object mSignature;

    public LoadOption setLoadingResId(int loadingResId) {
        mLoadingResId = loadingResId;
        return this;
    }

    public LoadOption setErrorResId(int errorResId) {
        mErrorResId = errorResId;
        return this;
    }

    public LoadOption setIsShowTransition(boolean isShowTransition) {
        mIsShowTransition = isShowTransition;
        return this;
    }

    public LoadOption setIsUseMemoryCache(boolean isUseMemoryCache) {
        mIsUseMemoryCache = isUseMemoryCache;
        return this;
    }

    public LoadOption setIsUseDiskCache(boolean isUseDiskCache) {
        mIsUseDiskCache = isUseDiskCache;
        return this;
    }

    /**
     * Corner radius in pixels; 0 leaves the image square.
     */
    public LoadOption setRoundRadius(int roundRadius) {
        mRoundRadius = roundRadius;
        return this;
    }

    /**
     * A new signature makes the loader fetch the image again instead of using its caches.
     */
    public LoadOption setSignature(long signature) {
        mSignature = signature;
        return this;
    }

    public LoadOption setSignature(String signature) {
        mSignature = signature;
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

    public int getRoundRadius() {
        return mRoundRadius;
    }

    public Object getSignature() {
        return mSignature;
    }
}
