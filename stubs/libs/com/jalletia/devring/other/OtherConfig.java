// Stand-in for the DevRing framework's crash-diary and toast settings (com.jalletia.devring).
package com.jalletia.devring.other;

import com.jalletia.devring.other.toast.IToastStyle;

public class OtherConfig {

    private boolean mIsUseCrashDiary;
    private IToastStyle mToastStyle;

    public OtherConfig setIsUseCrashDiary(boolean isUseCrashDiary) {
        mIsUseCrashDiary = isUseCrashDiary;
        return this;
    }

    public OtherConfig setToastStyle(IToastStyle toastStyle) {
        mToastStyle = toastStyle;
        return this;
    }

    public boolean isUseCrashDiary() {
        return mIsUseCrashDiary;
    }

    public IToastStyle getToastStyle() {
        return mToastStyle;
    }
}
