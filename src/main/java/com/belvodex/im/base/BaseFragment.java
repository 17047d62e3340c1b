/*
 * Base fragment that inflates the subclass layout once, binds it with ButterKnife and reuses that
 * view on later onCreateView calls. mActivity and mContext are captured in onAttach only when
 * MyApplication.appHearthCheckFlag is not -1. While mActivity is null, onActivityCreated skips
 * initCreate and the image styling, and onDestroy skips unbinding. onDetach clears mActivity, and
 * setActivity lets a caller supply it directly.
 */
package com.belvodex.im.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.viewmodel.CreationExtras;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.belvodex.im.MyApplication;
import styling.ImageViewStyler;

public abstract class BaseFragment extends BaseImmersionFragment {

	private final String TAG = "BaseFragment";

	private Context mContext;

	protected View mView;
	protected Activity mActivity;

	private Unbinder unbinder;

	@NonNull
	@Override
	public CreationExtras getDefaultViewModelCreationExtras() {
		return CreationExtras.Empty.INSTANCE;
	}

	// 获取layout
	public abstract int getInflateView();

	/**
	 * onCreate初始化过程
	 */
	public abstract void initCreate();

	@Override
	public void onAttach(@NonNull Context context) {
		super.onAttach(context);
		if (MyApplication.appHearthCheckFlag != -1) {
			mActivity = getActivity();
			mContext = getContext();
		}
	}

	private View inflaterView(LayoutInflater inflater, ViewGroup container) {
		return inflater.inflate(getInflateView(), container, false);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The view is cached across view recreation, so binding happens only on the first inflate.
		if (mView == null) {
			mView = inflaterView(inflater, container);
			unbinder = ButterKnife.bind(this, mView);
		}
		return mView;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// mActivity stays null when onAttach skipped the capture, so initialization is skipped
		// too.
		if (mActivity == null) {
			return;
		}
		initCreate();
		if (mView != null) {
			ImageViewStyler.applyStyle(mView);
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mActivity == null) {
			return;
		}
		if (unbinder != null) {
			unbinder.unbind();
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		mActivity = null;
	}

	public void setActivity(Activity activity) {
		this.mActivity = activity;
	}
}
