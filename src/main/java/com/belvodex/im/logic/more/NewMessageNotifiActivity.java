/*
 * Lets the user switch the in-app new-message tone on or off, persisting the choice through
 * PreferencesToolkits. The ButterKnife fields are filled by the generated view binding. The switch
 * itself is looked up in initView, which sets its state from the stored preference. setListener
 * wires the back button, the row and the switch, and turning the tone off also tears down any
 * media player held by TTSManager.
 */
package com.belvodex.im.logic.more;

import android.media.MediaPlayer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.selsatec.android.TTSManager;
import com.selsatec.android.widget.CustomStatus;
import com.selsatec.android.widget.HBaseActivity;
import com.selsatec.android.widget.WidgetUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.belvodex.im.R;
import com.belvodex.im.logic.alarm.ImmersionBarHelper;
import com.belvodex.im.utils.PreferencesToolkits;
import com.suke.widget.SwitchButton;

/**
 * 描述：新消息通知
 **/

public class NewMessageNotifiActivity extends HBaseActivity {
	@BindView(R.id.tv_title_center)
	TextView mTvTitleCenter;
	@BindView(R.id.iv_title_left)
	ImageView toolBarBack;
	@BindView(R.id.toolbar)
	CustomStatus customStatus;
	@BindView(R.id.bb_main_more_settings_recordLoginNameBtn)
	ViewGroup msgToneBtn;
	/**
	 * Found by ID in initView rather than bound, so setListener must run after initView.
	 */
	private SwitchButton msgToneChkBox;

	@Override
	public int getLayoutId() {
		return R.layout.activity_new_message_notifi;
	}

	@Override
	public void initData() {
		super.initData();
	}

	@Override
	public void initImmersionBar() {
		super.initImmersionBar();
		ImmersionBar with = ImmersionBar.with(this);
		// Passes the ImmersionBar instance and the bound status view to ImmersionBarHelper for
		// status bar setup.
		ImmersionBarHelper.setupStatusBar(with, customStatus);
	}

	@Override
	public void initView() {
		super.initView();
		mTvTitleCenter.setText(getString(R.string.NewMessageNotifiActivity1));
		msgToneChkBox = ((SwitchButton) findViewById(R.id.bb_sms_block_info_switch));
		msgToneChkBox.setChecked(PreferencesToolkits.isAPPMsgToneOpen(mActivity));
	}

	@Override
	public void setListener() {
		super.setListener();
		toolBarBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mActivity.finish();
			}
		});
		msgToneBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// A tap anywhere on the row flips the switch, so the row and the switch share one
				// state.
				msgToneChkBox.setChecked(!msgToneChkBox.isChecked());
			}

		});
		msgToneChkBox.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(SwitchButton view, boolean isChecked) {
				// Each change writes the new value to preferences before showing its toast.
				if (isChecked) {
					PreferencesToolkits.setAPPMsgToneOpen(mActivity, true);
					WidgetUtils.showToast(getString(R.string.NewMessageNotifiActivity2), WidgetUtils.ToastType.OK);
				} else {
					PreferencesToolkits.setAPPMsgToneOpen(mActivity, false);
					TTSManager mTTSManager = TTSManager.getInstance();
					// The player is read from the shared TTSManager. When present, it is stopped
					// only if playing, then always released, marked not playing and set to null so
					// later code sees no player.
					MediaPlayer mediaPlayer = mTTSManager.mediaPlayer;
					if (mediaPlayer != null) {
						if (mediaPlayer.isPlaying()) {
							mTTSManager.mediaPlayer.stop();
						}
						mTTSManager.mediaPlayer.release();
						mTTSManager.playing = false;
						mTTSManager.mediaPlayer = null;
					}
					WidgetUtils.showToast(getString(R.string.NewMessageNotifiActivity3), WidgetUtils.ToastType.OK);
				}
			}
		});
	}
}
