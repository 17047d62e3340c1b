/*
 * Base dialog fragment that inflates a subclass layout and binds its views with ButterKnife. Once
 * the view exists it runs immersion-bar setup and then the initView, initData and setListener
 * hooks, in that order. onStart takes the dialog window, enables cancel on outside touch and
 * records the window size in mWidthAndHeight, which is recomputed on configuration changes.
 * onDestroyView hides the soft keyboard through the host activity captured in onAttach, onDestroy
 * releases the ButterKnife binding, and show ignores calls while the fragment is already added.
 */
package com.belvodex.im.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.viewmodel.CreationExtras;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.selsatec.android.AppActivityStack;
import com.gyf.immersionbar.ImmersionBar;
import com.belvodex.im.R;
import com.belvodex.im.utils.AppUtils;

public abstract class BaseDialogFragment extends DialogFragment {
	protected View mRootView;
	protected Activity mActivity;
	/**
	 * Window size from AppUtils.getWidthAndHeight; null until onStart, then refreshed in
	 * onConfigurationChanged.
	 */
	public Integer[] mWidthAndHeight;
	protected Window mWindow;
	private Unbinder unbinder;

	@NonNull
	@Override
	public CreationExtras getDefaultViewModelCreationExtras() {
		// ViewModel factories get empty creation extras from this fragment instead of the default
		// ones.
		return CreationExtras.Empty.INSTANCE;
	}

	/**
	 * 是否使用沉浸式,默认开启沉浸式
	 *
	 * @return 是否使用沉浸式
	 */
	public boolean isImmersionBarEnabled() {
		return true;
	}

	/**
	 * 初始化沉浸式，如果{@link #isImmersionBarEnabled()}需要对状态栏进行修改，可以在initImmersionBar方法中进行
	 */
	public void initImmersionBar() {
		ImmersionBar.with(this).init();
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// The host context must be an Activity, or this cast throws ClassCastException;
		// onDestroyView relies on this field to reach the keyboard service.
		mActivity = (Activity) context;
	}

	//初始化控件
	public void initView() {

	}

	//数据源
	public void initData() {

	}

	//设置监听
	public void setListener() {

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		mWidthAndHeight = AppUtils.getWidthAndHeight(mWindow);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d("1111","onCreate");
		//设置DialogFragment样式
		setStyle(STYLE_NORMAL, R.style.MyDalog6);
	}


	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		mRootView = inflater.inflate(setLayoutId(), container, false);
		Log.d("1111","onCreateView");
		return mRootView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.d("1111","onDestroy");
		if (unbinder != null) {
			unbinder.unbind();
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		Log.d("1111","onDestroyView");
		/*--键盘控制--*/
		//关闭软键盘
		AppActivityStack.getInstance();
		// The focused view of the host activity supplies the window token; when nothing has focus
		// or the service is unavailable, the keyboard is left as is.
		View view = mActivity.getCurrentFocus();
		InputMethodManager inputMethodManager =
				(InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (view != null && inputMethodManager != null) {
			inputMethodManager.hideSoftInputFromWindow(
					view.getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/**
	 * 初始化布局
	 *
	 * @return 布局id
	 */

	public abstract int setLayoutId();

	@Override
	public void onStart() {
		super.onStart();
		Log.d("1111","onStart");
		getDialog().setCanceledOnTouchOutside(true);
		// The window is read in onStart, after the dialog has been created, and its size is stored
		// for subclasses.
		mWindow = getDialog().getWindow();
		mWidthAndHeight = AppUtils.getWidthAndHeight(mWindow);
	}

	/**
	 * 展示
	 * @param manager
	 * @param tag
	 */
	@Override
	public void show(FragmentManager manager, String tag) {
		try {
			if (isAdded()) {
				// Already added: returning here keeps the same fragment instance from being added
				// twice.
				return;
			}

			super.show(manager, tag);
		} catch (Exception e) {
			// Any exception from the base show is printed and swallowed, so callers never see a
			// failure to show.
			e.printStackTrace();
		}
	}


	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		Log.d("1111","onViewCreated");

		// Binding comes first so the init hooks below can use the bound views; the unbinder is
		// released in onDestroy.
		unbinder = ButterKnife.bind(this, view);
		if (isImmersionBarEnabled()) {
			initImmersionBar();
		}
		initView();
		//setup data
		initData();
		//customer setup listener
		setListener();
	}
}
