package com.selsatec.android.widget;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.gyf.immersionbar.ImmersionBar;

/**
 * Plain screen base: keeps mActivity while the screen lives and gives the status bar dark text
 * unless a screen overrides configStatusBarTextColorDark().
 */
public class BaseActivity extends AppCompatActivity {

    protected Activity mActivity;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        configStatusBarTextColorDark();
    }

    /** Dark status-bar text on the light screens. */
    public void configStatusBarTextColorDark() {
        ImmersionBar.with(this).statusBarDarkFont(true).init();
    }

    public String mGetString(int id) {
        return getResources().getString(id);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mActivity = null;
    }
}
