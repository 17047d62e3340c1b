/*
 * Inflates the layout once per root view and then calls initPageView, initView and initData in
 * that order. Subclasses supply the two abstract init methods and may override the layout id and
 * isSaveRootView. A kept root is reused by the next onCreateView without rerunning setup.
 * Otherwise onDestroyView drops the root, so the next onCreateView inflates again and repeats
 * setup.
 */
package com.belvodex.im.base;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.viewmodel.CreationExtras;

import com.belvodex.im.MyApplication;
import com.belvodex.im.R;
import com.jalletia.devring.DevRing;
import com.jalletia.devring.base.fragment.IBaseFragment;
import com.jalletia.devring.other.toast.RingToast;

abstract public class MBaseFragment extends Fragment implements IBaseFragment {

    /**
     * Set in both onAttach overloads, so it is available before onCreateView uses it.
     */
    protected Activity _mActivity;
    boolean isLoad;
    protected View mContentView;


    @Override
    @NonNull
    public CreationExtras getDefaultViewModelCreationExtras() {
        // Returns empty extras instead of the default set, so a view-model factory that reads the
        // application, saved-state owner or arguments from the extras finds none.
        return CreationExtras.Empty.INSTANCE;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        _mActivity = (Activity) context;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        _mActivity = activity;
    }

    @Override
    public boolean isUseEventBus() {
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Setup runs only for a newly inflated root. A kept root is returned as it is, without
        // calling the init methods again.
        if (mContentView == null) {
            mContentView = inflater.inflate(getLayoutResId(), container, false);
            // 布局加载失败时提示并关闭页面
            if (mContentView == null) {
                RingToast.show(getString(R.string.app_exception));
                _mActivity.finish();
            }
            initPageView();
            initView();
            initData();
        }

        return mContentView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // A kept root is detached from its old parent so it can be returned for a new container.
        // Clearing it instead forces a fresh inflate and setup next time.
        if (isSaveRootView()) {
            if (mContentView != null) {
                ((ViewGroup) mContentView.getParent()).removeView(mContentView);
            }
        } else {
            mContentView = null;
        }
    }

    public boolean isSaveRootView() {
        return false; // 默认不保存根视图
    }

    public boolean isLazyInit() {
        return true; // 默认懒加载初始化
    }

    @Override
    public void onSaveState(Bundle outState) {

    }

    @Override
    public void onRestoreState(Bundle savedInstanceState) {

    }

    public int getLayoutResId() {
        return R.layout.fragment_base;
    }

    public void initPageView() {

    }

    public abstract void initData();

    public abstract void initView();

    // region helper functions

    public String getStringRes(int resId) {
        return MyApplication.getInstance().getString(resId);
    }

    public Drawable getDrawableRes(int resId) {
        return ContextCompat.getDrawable(MyApplication.getInstance(), resId);
    }

    public void setColor(TextView tv, @ColorRes int colorRes) {

        tv.setTextColor(MyApplication.getInstance().getResources().getColor
                (colorRes));
    }

    public void setStateListColor(TextView textView, int resId) {
        textView.setTextColor(MyApplication.getInstance().getResources().getColorStateList(resId));
    }

    public void loadImageNet(ImageView view, String url) {
        DevRing.imageManager().loadNet(url, view);
    }
    // endregion
}
