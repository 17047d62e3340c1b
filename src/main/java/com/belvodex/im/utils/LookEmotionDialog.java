/*
 * Square dialog with an image, a title, a message and cancel/send text views, built from
 * dialog_look_emotion when the dialog is first created. The view fields are public so callers can
 * fill them, but they stay null until onCreate has run, which Dialog does on the first show or
 * create call. Touching outside the window closes it.
 */
package com.belvodex.im.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvodex.im.R;
import com.jalletia.devring.util.ConfigUtil;

public class LookEmotionDialog extends Dialog {

	private  LookEmotionDialog.VerifyClickListener mVerifyClickListener;

	public ImageView centerImage;
	public TextView mTipTv;
	public TextView alertTitle ;
	public TextView mCancel;
	public TextView mSure;
	
	public LookEmotionDialog(Context context) {
		super(context, R.style.myDialog1);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_look_emotion);
		setCanceledOnTouchOutside(true);
		
		initView();
		excludeInitData();
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		centerImage = (ImageView) findViewById(R.id.center_iv);
		mTipTv = (TextView) findViewById(R.id.message);
		alertTitle = (TextView) findViewById(R.id.alertTitle);
		mCancel = (TextView) findViewById(R.id.cancel);
		mSure = (TextView) findViewById(R.id.send);
		WindowManager.LayoutParams l= getWindow().getAttributes();
		// Width is 85% of the screen's short side and height copies it, so the window is square; a
		// 1080-pixel short side gives 918 by 918.
		l.width = (int) (ConfigUtil.getScreenShortSide(null) * 0.85);
		l.height = l .width;
	}

	/**
	 * 初始化数据
	 */
	public void excludeInitData() {
		
	}


	public interface VerifyClickListener {
		/**send点击*/
		void send(String msg);
		/**cancel点击*/
		void cancel();
	}
	
}
