package com.belvodex.im.callback;

/**
 * Callback interface for privacy policy acceptance
 */
public interface PrivacyPolicyCallback {
    /**
     * Called when user accepts the privacy policy
     */
    void onAccept();
    
    /**
     * Called when user denies the privacy policy
     */
    void onDeny();
}
