// Stand-in for LFilePicker (com.leon.lfilepickerlibrary), which no registry serves in the form the app
// uses: starts the file picker screen for a result; the chosen files come back as the string list
// extra "paths".
package com.leon.lfilepickerlibrary;

import android.app.Activity;
import android.content.Intent;

import com.leon.lfilepickerlibrary.lang.FileSelectionConfig;
import com.leon.lfilepickerlibrary.ui.LFilePickerActivity;

public class LFilePicker {

    private Activity mActivity;
    private int mRequestCode;
    private boolean mMutilyMode;
    private FileSelectionConfig mLanguageConfig = FileSelectionConfig.getInstance();
    private String mStartPath;

    public LFilePicker withActivity(Activity activity) {
        mActivity = activity;
        return this;
    }

    public LFilePicker withRequestCode(int requestCode) {
        mRequestCode = requestCode;
        return this;
    }

    public LFilePicker withMutilyMode(boolean mutilyMode) {
        mMutilyMode = mutilyMode;
        return this;
    }

    public LFilePicker setFileLanguageConfig(FileSelectionConfig config) {
        mLanguageConfig = config;
        return this;
    }

    /**
     * The folder the picker opens in; null opens the external storage root.
     */
    public LFilePicker withMyDefualtDir(String path) {
        mStartPath = path;
        return this;
    }

    public void start() {
        Intent intent = new Intent(mActivity, LFilePickerActivity.class);
        intent.putExtra(LFilePickerActivity.EXTRA_MULTI_MODE, mMutilyMode);
        intent.putExtra(LFilePickerActivity.EXTRA_LANGUAGE, mLanguageConfig.getLanguage());
        intent.putExtra(LFilePickerActivity.EXTRA_START_PATH, mStartPath);
        mActivity.startActivityForResult(intent, mRequestCode);
    }
}
