// Stand-in for the DevRing framework's per-load image options (com.jalletia.devring): ImageConfig's
// settings for one load, plus a corner radius and a signature; unset images fall back to the global
// ImageConfig.
package com.jalletia.devring.image.support;

public class LoadOption extends ImageConfig {

    private int mRoundRadius;
    private Object mSignature;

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
    public LoadOption setSignature(Object signature) {
        mSignature = signature;
        return this;
    }

    public int getRoundRadius() {
        return mRoundRadius;
    }

    public Object getSignature() {
        return mSignature;
    }
}
