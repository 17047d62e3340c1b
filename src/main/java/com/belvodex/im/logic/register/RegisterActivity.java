/*
 * Drives a sign-up screen. It builds its view binding by hand, keeps the submit button enabled
 * only while four inputs hold text, requests an SMS code with a 60-second resend countdown, and
 * posts the account to "api/auth/addUser". After the server accepts the account, any picked avatar
 * is uploaded. An oversize, unreadable, failed or confirmed upload each leads to registerSuccess,
 * which shows the credentials and returns a login intent as the activity result. The area code in
 * phoneCodeBean is shared by both requests; it comes from the area-code picker, is saved as JSON
 * under "MOBILE_PREFIX" and is reloaded in onResume.
 */
package com.belvodex.im.logic.register;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.CurrentUserChecks;

import app.databinding.ProfileEditBinding2;

import com.alibaba.fastjson.JSON;
import com.app.hubert.guide.model.HighlightOptions;
import com.bumptech.glide.Glide;
import com.selsatec.android.widget.HBaseActivity;
import com.selsatec.android.widget.WidgetUtils;
import com.google.android.material.button.MaterialButton;
import com.belvodex.im.MyApplication;
import com.belvodex.im.R;
import com.belvodex.im.bean.EmptyBean;
import com.belvodex.im.bean.UploadResult;
import com.belvodex.im.bean.lines.LineResult;
import com.belvodex.im.bean.lines.LineUtils;
import com.belvodex.im.bean.lines.RouterChooseDialog;
import com.belvodex.im.configure.AppConfigManager;
import com.belvodex.im.configure.ApiUrls;
import com.belvodex.im.custom.components.net.DataCallBack;
import com.belvodex.im.custom.components.net.ParamMap;
import com.belvodex.im.logic.launch.AreaCodeActivity;
import com.belvodex.im.logic.more.avatar.AvatarHelper;
import com.belvodex.im.logic.more.avatar.GlideEngine;
import com.belvodex.im.room.entity.AreaCode;
import com.belvodex.im.room.entity.Friend;
import com.belvodex.im.utils.AreaCodeFormat;
import com.belvodex.im.utils.DialogExplainUtils;
import com.belvodex.im.utils.DialogProgressUtils;
import com.belvodex.im.utils.HttpUtil;
import com.belvodex.im.utils.ImageFileCropEngine;
import com.belvodex.im.utils.IntentFactory;
import com.belvodex.im.utils.PreferenceUtils;
import com.belvodex.im.window.WindowShowService;
import com.jalletia.devring.ntp.NtpSync;
import com.jalletia.devring.other.RingLog;
import com.jalletia.devring.other.toast.RingToast;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.luck.picture.lib.style.PictureSelectorStyle;
import com.tencent.mmkv.MMKV;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import de.hdodenhof.circleimageview.CircleImageView;

import fileutil.FileUtils;

import views.ViewFinder;

import java.io.File;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RegisterActivity extends HBaseActivity
{
	public final static String TAG = RegisterActivity.class.getSimpleName();
	public static final int REQUEST_CODE_FOR_REGISTER = 3;
	ProfileEditBinding2 binding;
	private String H5_ACTION_VALUE;
	/**
	 * Avatar picked in setAccountAvatar. It stays null when none is picked, and that null is what
	 * lets the sign-up response skip the upload.
	 */
	private LocalMedia media;
	private String mobilePrefix="";
	String oldMobile="";
	/**
	 * Area code sent as areaCode by both verifyTelephone and nextStepWithoutAuthCode. It starts at
	 * the default and is then replaced from the picker result or from the JSON saved under
	 * MOBILE_PREFIX.
	 */
	AreaCode phoneCodeBean = new AreaCode().defaultValue();

	/**
	 * Resend countdown driven by two message codes. Code 1 shows the remaining seconds, counts
	 * down and re-posts itself after 1000 ms. Code 2 restores the resend text and colour,
	 * re-enables the button and resets reckonTime to 60.
	 */
	private final Handler mReckonHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				if (binding.cancelButton != null) {
					binding.cancelButton.setTextColor(ContextCompat.getColor(RegisterActivity.this, R.color.black));
					binding.cancelButton.setText(reckonTime + " S");
				}
				reckonTime--;
				// Starting from 60, the button shows 60, 59 and so on down to 0, which is 61
				// ticks. After 0 is shown, reckonTime becomes -1 and message 2 ends the countdown.
				if (reckonTime < 0) {
					mReckonHandler.sendEmptyMessage(2);
				} else {
					mReckonHandler.sendEmptyMessageDelayed(1, 1000);
				}
			} else if (msg.what == 2) {
				if (binding.cancelButton != null) {
					binding.cancelButton.setText(getString(R.string.register_page_sms_send_again_string));
					binding.cancelButton.setTextColor(ContextCompat.getColor(RegisterActivity.this, R.color.white));
					binding.cancelButton.setEnabled(true);
				}
				reckonTime = 60;
			}
		}
	};
	/**
	 * Seconds left in the countdown; only the handler's two message codes change it.
	 */
	private int reckonTime = 60;

	/**
	 * Starts this screen with one string extra. The extra is added only when value is non-empty,
	 * so an empty value starts the screen without it.
	 */
	public static void mStartActivity(Context context, String key, String value) {
		Intent intent = new Intent(context, RegisterActivity.class);
		if (!TextUtils.isEmpty(value)) {
			intent.putExtra(key, value);
		}
		context.startActivity(intent);
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_register;
	}

	@Override
	public void initData() {
		super.initData();
	}

	@Override
	public void initImmersionBar() {
		super.initImmersionBar();
	}

	@Override
	public void initView() {
		super.initView();
		//昵称输入框
		binding.phoneInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				//设置清空按钮的可见性
				binding.phoneClearButton.setVisibility(s.length() > 0? View.VISIBLE : View.INVISIBLE);
				// Submit is enabled only while phoneInput, addressInput, emailInput and
				// remarkInput are all non-empty. The same check is repeated in each of the four
				// watchers, so whichever field changes last sets the final state.
				binding.saveButton.setEnabled(binding.phoneInput.getText().length()>0 && binding.addressInput.getText().length()>0 && binding.emailInput.getText().length()>0 && binding.remarkInput.getText().length()>0);
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		binding.phoneClearButton.setOnClickListener(v -> {
			binding.phoneInput.setText("");
		});

		//手机号输入框
		binding.addressInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				//设置清空按钮的可见性
				binding.addressClearButton.setVisibility(s.length() > 0? View.VISIBLE : View.INVISIBLE);
				// The SMS send button follows whether addressInput, the value sent as mobile,
				// holds text.
				binding.cancelButton.setEnabled(s.length() > 0);
				binding.saveButton.setEnabled(binding.phoneInput.getText().length()>0 && binding.addressInput.getText().length()>0 && binding.emailInput.getText().length()>0 && binding.remarkInput.getText().length()>0);
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		binding.addressClearButton.setOnClickListener(v -> {
			binding.addressInput.setText("");
		});

		//密码输入框
		binding.emailInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				//设置清空按钮的可见性
				binding.emailClearButton.setVisibility(s.length() > 0? View.VISIBLE : View.INVISIBLE);
				binding.saveButton.setEnabled(binding.phoneInput.getText().length()>0 && binding.addressInput.getText().length()>0 && binding.emailInput.getText().length()>0 && binding.remarkInput.getText().length()>0);
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		binding.emailClearButton.setOnClickListener(v -> {
			binding.emailInput.setText("");
		});

		binding.titleBar.getLeftCustomView().setOnClickListener(v -> onBackPressed());

		binding.remarkInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

				binding.saveButton.setEnabled(binding.phoneInput.getText().length()>0 && binding.addressInput.getText().length()>0 && binding.emailInput.getText().length()>0 && binding.remarkInput.getText().length()>0);
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		// Invite switch: "0" hides contentLayout, "1" and "2" show it, and any other value leaves
		// the layout's own visibility. Only "1" also makes the invite code mandatory in
		// nextStepWithoutAuthCode.
		if("0".equals(AppConfigManager.getInstance().getInviteSwitch())){
			binding.contentLayout.setVisibility(View.GONE);
		}
		if("1".equals(AppConfigManager.getInstance().getInviteSwitch())){
			binding.contentLayout.setVisibility(View.VISIBLE);
		}else if("2".equals(AppConfigManager.getInstance().getInviteSwitch())){
			binding.contentLayout.setVisibility(View.VISIBLE);
		}

		// cancelButton sends the SMS code request and also carries the countdown text.
		binding.cancelButton.setOnClickListener(v -> verifyTelephone());
		binding.headerLayout.setOnClickListener(v -> setAccountAvatar());
		binding.avatarImage.setOnClickListener(v -> setAccountAvatar());

	}

	/**
	 * Returns true when input is missing, after showing a toast for the first missing value;
	 * callers stop on true. The empty-mobile message depends on ApiUrls.useMobileRegister.
	 */
	private boolean checkInput(String mobile, String password) {
		if (TextUtils.isEmpty(mobile)) {
			if (ApiUrls.useMobileRegister == 0) {
				RingToast.show(getString(R.string.LoginActivity2));
			} else {
				RingToast.show(getString(R.string.LoginActivity3));
			}
			return true;
		}
		if (TextUtils.isEmpty(password)) {
			RingToast.show(getString(R.string.RegisterActivity17));
			return true;
		}
		return false;
	}

	/**
	 * Validates the form and posts the new account. addressInput is sent as mobile, emailInput as
	 * password, phoneInput as nickname, remarkInput as mobileCode and nameInput as invitationCode,
	 * each trimmed.
	 */
	public void nextStepWithoutAuthCode() {
		final String mPhoneStr = androidx.fragment.app.InputText.trimmed(binding.addressInput);
		final String mPassStr = androidx.fragment.app.InputText.trimmed(binding.emailInput);
		if (checkInput(mPhoneStr, mPassStr))
			return;


		// 从EditText里面取出邀请码
		final String mInviteCodeStr = "" + binding.nameInput.getText().toString().trim();
		// An empty invite code is rejected only when the switch is "1"; with "2" it may be left
		// blank.
		if ("1".equals(AppConfigManager.getInstance().getInviteSwitch()) && TextUtils.isEmpty(mInviteCodeStr)) {
			RingToast.show(getString(R.string.RegisterActivity12));
			return;
		}

		String code = androidx.fragment.app.InputText.trimmed(binding.remarkInput);

		String userName = androidx.fragment.app.InputText.trimmed(binding.phoneInput);
		// With useMobileRegister 0 the nickname is required and no mobileCode is sent. Otherwise
		// the SMS code is required instead, while nickname is still sent, possibly empty.
		if (ApiUrls.useMobileRegister == 0) {
			if (TextUtils.isEmpty(userName)) {
				RingToast.show(getString(R.string.RegisterActivity13));
				return;
			}
		} else {
			if (TextUtils.isEmpty(code)){
				RingToast.show(getString(R.string.RegisterActivity14));
				return;
			}
		}

		AbstractMap<String, String> body = new ParamMap();
		// The "" + prefix makes the value a string; a null interval code would be sent as the text
		// "null".
		body.put("areaCode", "" + phoneCodeBean.getIntervalCode());
		body.put("mobile", mPhoneStr);
		body.put("nickname", userName);
		if (ApiUrls.useMobileRegister == 0) {
			body.put("nickname", userName);
		} else {
			body.put("mobileCode", code);
		}

		body.put("password", mPassStr);

		body.put("invitationCode", mInviteCodeStr);
		HttpUtil.addPostRequest("api/auth/addUser", body, new DataCallBack<Friend>() {
			@Override
			public void onErrors(String errorMsg, boolean showToast) {
				// Re-enables the submit button that onStart disabled, so the user can retry after
				// reading the error dialog.
				binding.saveButton.setEnabled(true);
				DialogProgressUtils.getInstance().dismissProgressDialog();
				HashMap<String, String> map = DialogExplainUtils.getInstance().getMap(getString(R.string.general_tip),
						errorMsg, null, getString(R.string.app_konw));
				DialogExplainUtils.getInstance().showCustomDialog(mActivity, map);
			}

			@Override
			public void onStart() {
				DialogProgressUtils.getInstance().showProgressDialog(mActivity);
				// Keeping submit disabled during the request stops a second tap from posting the
				// same account again.
				binding.saveButton.setEnabled(false);
			}

			@Override
			public void onResponse(Friend friend) {
				DialogProgressUtils.getInstance().dismissProgressDialog();
				// Without a chosen avatar the success dialog shows at once. Otherwise it waits
				// until the avatar upload ends, whether it succeeds or not.
				if (media == null) {
					registerSuccess(mPhoneStr,mPassStr);
				} else {
					// friend.getUserUid() identifies the new account for both the upload URL and
					// the cached avatar file name.
					uploadAvatar(RegisterActivity.this, friend.getUserUid(), media, mPhoneStr, mPassStr);
				}
			}
		}, mActivity);
	}

	/**
	 * Called once the sign-up and any avatar attempt have ended. Submit is re-enabled here because
	 * onResponse leaves it disabled. The dialog joins two string resources with the mobile and the
	 * password. Its positive button returns RESULT_OK with a login intent built from them and
	 * finishes the screen; a caller sees that result only if it started this screen for a result.
	 */
	private void registerSuccess(String mPhoneStr,String mPassStr) {
		binding.saveButton.setEnabled(true);
		HashMap<String, String> map = DialogExplainUtils.getInstance().getMap(getString(R.string.register_success_title),
				getString(R.string.RegisterActivity15)+mPhoneStr+getString(R.string.RegisterActivity16)+mPassStr, null,
				getString(R.string.app_konw));
		DialogExplainUtils.getInstance().showCustomDialog(mActivity, map, new DialogExplainUtils.OnDialogBtnClickListener() {
			@Override
			public void onPositiveClick() {
				Activity mActivity = RegisterActivity.this;
				setResult(Activity.RESULT_OK, IntentFactory.createLoginIntent(mActivity, mPhoneStr, mPassStr));
				RegisterActivity.this.finish();
			}

			@Override
			public void onNegativeClick() {
			}
		});
	}

	@Override
	public void onDestroy() {
		// Drops pending countdown ticks so the handler does not update views after the activity is
		// gone.
		mReckonHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	@Override
	public boolean isUseEventBus() {
		return true;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The request code matches the request started from the area-code label in setListener,
		// and the result code is the one checked for a picked area code.
		if (AreaCodeActivity.RESULT_MOBILE_PREFIX_SUCCESS == resultCode && AreaCodeActivity.REQUEST_MOBILE_PREFIX_LOGIN == requestCode) {
			// The saved JSON is what onResume reparses. Because onResume runs after
			// onActivityResult, it shows the same label again.
			phoneCodeBean = (AreaCode) data.getSerializableExtra("MOBILE_PREFIX");
			mobilePrefix = AreaCodeFormat.formatDisplayLabel(phoneCodeBean);
			binding.titleText.setText(mobilePrefix);
			PreferenceUtils.putString(RegisterActivity.this, "MOBILE_PREFIX", JSON.toJSONString(phoneCodeBean));
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
		View root = getLayoutInflater().inflate(R.layout.activity_register, null, false);
		// 逐个查找布局中的控件，缺少任何一个都抛出异常
		int missingId = R.id.register_page_area_code_edit;
		TextView areaCodeEdit = (TextView) ViewFinder.findChildViewById(R.id.register_page_area_code_edit, root);
		if (areaCodeEdit != null) {
			missingId = R.id.register_page_avatar;
			CircleImageView avatar = (CircleImageView) ViewFinder.findChildViewById(R.id.register_page_avatar, root);
			if (avatar != null) {
				missingId = R.id.register_page_avatar_btn;
				RelativeLayout avatarButton = (RelativeLayout) ViewFinder.findChildViewById(R.id.register_page_avatar_btn, root);
				if (avatarButton != null) {
					missingId = R.id.register_page_btn;
					MaterialButton registerButton = (MaterialButton) ViewFinder.findChildViewById(R.id.register_page_btn, root);
					if (registerButton != null) {
						missingId = R.id.register_page_invite_code_edit;
						EditText inviteCodeEdit = (EditText) ViewFinder.findChildViewById(R.id.register_page_invite_code_edit, root);
						if (inviteCodeEdit != null) {
							missingId = R.id.register_page_invite_code_item;
							LinearLayout inviteCodeItem = (LinearLayout) ViewFinder.findChildViewById(R.id.register_page_invite_code_item, root);
							if (inviteCodeItem != null) {
								missingId = R.id.register_page_nickname_edit;
								EditText nicknameEdit = (EditText) ViewFinder.findChildViewById(R.id.register_page_nickname_edit, root);
								if (nicknameEdit != null) {
									missingId = R.id.register_page_nickname_edit_delete;
									ImageButton nicknameDelete = (ImageButton) ViewFinder.findChildViewById(R.id.register_page_nickname_edit_delete, root);
									if (nicknameDelete != null) {
										missingId = R.id.register_page_password_edit;
										EditText passwordEdit = (EditText) ViewFinder.findChildViewById(R.id.register_page_password_edit, root);
										if (passwordEdit != null) {
											missingId = R.id.register_page_password_edit_delete;
											ImageButton passwordDelete = (ImageButton) ViewFinder.findChildViewById(R.id.register_page_password_edit_delete, root);
											if (passwordDelete != null) {
												missingId = R.id.register_page_password_invite_code_delete;
												// This view must exist but is not kept in the
												// binding.
												if ((ImageButton) ViewFinder.findChildViewById(R.id.register_page_password_invite_code_delete, root) != null) {
													missingId = R.id.register_page_phone_edit;
													EditText phoneEdit = (EditText) ViewFinder.findChildViewById(R.id.register_page_phone_edit, root);
													if (phoneEdit != null) {
														missingId = R.id.register_page_phone_edit_delete;
														ImageButton phoneDelete = (ImageButton) ViewFinder.findChildViewById(R.id.register_page_phone_edit_delete, root);
														if (phoneDelete != null) {
															missingId = R.id.register_page_sms_edit;
															EditText smsEdit = (EditText) ViewFinder.findChildViewById(R.id.register_page_sms_edit, root);
															if (smsEdit != null) {
																missingId = R.id.register_page_sms_send;
																MaterialButton smsSend = (MaterialButton) ViewFinder.findChildViewById(R.id.register_page_sms_send, root);
																if (smsSend != null) {
																	missingId = R.id.register_page_title_bar;
																	CommonTitleBar titleBar = (CommonTitleBar) ViewFinder.findChildViewById(R.id.register_page_title_bar, root);
																	if (titleBar != null) {
																		// The layout's root must be a LinearLayout; any
																		// other root type makes this cast throw.
																		LinearLayout rootLayout = (LinearLayout) root;
																		binding = new ProfileEditBinding2(rootLayout, areaCodeEdit, avatar,
																				avatarButton, registerButton, inviteCodeEdit, inviteCodeItem,
																				nicknameEdit, nicknameDelete, passwordEdit, passwordDelete,
																				phoneEdit, phoneDelete, smsEdit, smsSend, titleBar);
																		setContentView(rootLayout);
																		// Reset to the default on each creation; onResume
																		// replaces it when a saved code exists.
																		phoneCodeBean = new AreaCode().defaultValue();
																		this.stopService(new Intent(this, WindowShowService.class));
																		// Starts NTP time sync only when no refresh is
																		// already running.
																		if (!NtpSync.getInstance().hasRefershing()) {
																			NtpSync.getInstance().start(true);
																		}
																		// An intent with showOffline set to true opens a tip
																		// dialog showing the "txt" extra, or the default
																		// text when that extra is empty or absent.
																		if (getIntent().getBooleanExtra("showOffline", false)) {
																			String offLineDesc = getIntent().getStringExtra("txt");
																			if (TextUtils.isEmpty(offLineDesc)) {
																				offLineDesc = getString(R.string.LoginActivity1);
																			}

																			DialogExplainUtils.getInstance().showCustomDialog(this, DialogExplainUtils.getInstance().getMap(
																					MyApplication.getInstance().getString(R.string.general_tip),
																					offLineDesc,
																					null,
																					MyApplication.getInstance().getString(R.string.general_ok)));
																		}
																		// Returning here is the only way out of this method
																		// without the exception below.
																		return;
																	}
																}
															}
														}
													}
												}
											}
										}
									}
								}
							}
						}
					}
				}
			}
		}
		throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(missingId)));
	}

	@Override
	public void onResume() {
		super.onResume();
		// The saved code is reloaded only when the preference is non-empty. It is reset to the
		// default first, so a JSON parse that throws leaves the default rather than a previous
		// value.
		if (!TextUtils.isEmpty(PreferenceUtils.getString(RegisterActivity.this, "MOBILE_PREFIX"))) {
			phoneCodeBean = new AreaCode().defaultValue();
			try {
				// 读取上次保存的区号
				phoneCodeBean = JSON.parseObject(PreferenceUtils.getString(RegisterActivity.this, "MOBILE_PREFIX"), AreaCode.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
			mobilePrefix = AreaCodeFormat.formatDisplayLabel(phoneCodeBean);
			binding.titleText.setText(mobilePrefix);
		}
		Intent intent = getIntent();
		// H5_ACTION_VALUE keeps its earlier value when the intent lacks ht_action.
		if (intent.hasExtra("ht_action")) {
			H5_ACTION_VALUE = intent.getStringExtra("ht_action");
		}
	}

	/**
	 * 计算本地用户头像临时文件的MD5码
	 *
	 * @param data 用作计算MD5码的数据
	 *
	 * @return 计算得到的MD5码，出错时为null
	 */
	private String getTempFileMD5(byte[] data) {
		String newFileName = null;
		try {
			newFileName = FileUtils.bytesToMd5(data);
		} catch (Exception e) {
			Log.w(TAG, "【ChangeAvatar】计算MD5码时出错了，" + e.getMessage(), e);
		}
		return newFileName;
	}

	public void setAccountAvatar() {
		PictureSelectorStyle selectorStyle = new PictureSelectorStyle();
		// Opens the gallery for one image with cropping. The chosen item is kept in media and
		// previewed from its sandbox path, the same path uploadAvatar later reads.
		PictureSelector.create(this)
				.openGallery(SelectMimeType.ofImage())
				.setImageEngine(GlideEngine.createGlideEngine())
				.setMaxSelectNum(1)
				.setCropEngine(new ImageFileCropEngine(this, selectorStyle))
				.forResult(new OnResultCallbackListener<LocalMedia>() {
					@Override
					public void onResult(ArrayList<LocalMedia> result) {
						// A null or empty result, like a cancel, leaves any earlier choice in
						// place.
						if (result != null && result.size() > 0) {
							media = result.get(0);
							Log.i("RegisterActivity.class 2", JSON.toJSONString(result));
							// Swaps the placeholder headerLayout for avatarImage. Both views are
							// clickable and reopen this picker.
							binding.headerLayout.setVisibility(View.GONE);
							binding.avatarImage.setVisibility(View.VISIBLE);
							Glide.with(RegisterActivity.this)
									.load(media.getSandboxPath())
									.into(binding.avatarImage);
						}

					}

					@Override
					public void onCancel() {

					}

					public void onResult(List<LocalMedia> result) {
						Log.i("RegisterActivity.class 1", JSON.toJSONString(result));
					}
				});
	}

	/**
	 * Uploads the chosen avatar for the newly created user. A file too large, one that cannot be
	 * read, and a failed upload complete the sign-up at once; a successful upload completes it
	 * once the server result arrives.
	 */
	private void uploadAvatar(Activity activity, String userId, LocalMedia media, String mobile, String pass) {
		File fileOfTempAvatar = new File(media.getSandboxPath());
		byte[] data = null;
		try {
			// 2 * 1024 * 1024 is 2097152 bytes. A larger file is never read, and the sign-up still
			// completes without an avatar.
			if (fileOfTempAvatar.length() > 2 * 1024 * 1024) {
				WidgetUtils.showToast(activity.getString(R.string.user_info_avatar_upload_faild2), WidgetUtils.ToastType.WARN);
				Log.e(TAG, "【ChangeAvatar】要上传的用户头像文件大小大于2097152字节，上传没有继续！");
				registerSuccess(mobile, pass);
				return;
			}
			data = FileUtils.readFileBytes(fileOfTempAvatar);
		} catch (OutOfMemoryError e) {
			WidgetUtils.showToast(activity.getString(R.string.user_info_avatar_upload_faild3), WidgetUtils.ToastType.WARN);
			Log.e(TAG, "【ChangeAvatar】将头像文件数据读取到内存时内存溢出了，上传没有继续！", e);
		} catch (Exception e) {
			Log.e(TAG, "【ChangeAvatar】尝试将本地头像临时文件数据读取出来时出错了，" + e.getMessage() + "，上传将不能继续！", e);
		}

		if (data == null) {
			registerSuccess(mobile, pass);
			return;
		}

		// 根据头像数据计算出的MD5码，用于生成本地缓存文件名
		String avatarMd5 = getTempFileMD5(data);
		String fileNameUsedMd5 = AvatarHelper.getUserCachedAvatarFileName(userId, avatarMd5);
		// Runs the upload on its own single thread. Calling shutdown right after submitting lets
		// that one task finish and the thread end, and accepts no further tasks.
		ExecutorService uploadExecutor = Executors.newSingleThreadExecutor();
		// Task arguments are the local path, the cache file name, the upload URL, the user id and
		// the image view. With saveUploadUrl "U" and user id "42", the URL is "U/42/1".
		new AvatarHelper.AvatarUploadAsync(activity) {
			@Override
			public void afterSucess(UploadResult ur) {
				RingLog.i("头像上传成功--" + ur);
				// Both the dialog and the cache cleanup need a live context and a non-null upload
				// result.
				if (context != null && ur != null) {
					// Here the success dialog follows the server confirming the upload.
					registerSuccess(mobile, pass);
					try {
						// Copies the temp file beside itself under the MD5-based name, then
						// deletes the sandbox file. Errors here are only logged, since the dialog
						// has already been shown.
						if (fileOfTempAvatar != null && fileOfTempAvatar.exists()) {
							// 删除旧头像
							AvatarHelper.deleteUserAvatar(activity, userId, null);

							// 复制头像临时文件
							FileUtils.copyFile(fileOfTempAvatar, new File(fileOfTempAvatar.getParent() + "/" + fileNameUsedMd5));
							// 删除源文件
							FileUtils.deleteFile(media.getSandboxPath());
						}
					} catch (Exception e) {
						Log.e(RegisterActivity.TAG, "【ChangeAvatar】成功上传本地用户头像后，转换本地缓存文件时出错了，" + e.getMessage(), e);
					}
				}
			}

			@Override
			public void afterFaild() {
				WidgetUtils.showToast(activity.getString(R.string.user_info_avatar_upload_faild4), WidgetUtils.ToastType.WARN);
				registerSuccess(mobile, pass);
			}
		}.executeOnExecutor(uploadExecutor, media.getSandboxPath(), fileNameUsedMd5,
				new StringBuffer().append(ApiUrls.saveUploadUrl).append("/").append(userId).append("/1").toString(),
				userId, binding.avatarImage);
		uploadExecutor.shutdown();
	}

	@Override
	public void setListener() {
		super.setListener();
		binding.titleText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 手机号区号
				Intent mIntent = new Intent(RegisterActivity.this, AreaCodeActivity.class);
				// The result arrives in onActivityResult under the same request code.
				RegisterActivity.this.startActivityForResult(mIntent, AreaCodeActivity.REQUEST_MOBILE_PREFIX_LOGIN);
			}
		});
		// 下一步。
		binding.saveButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				nextStepWithoutAuthCode();
			}
		});
		// Both branches end in requestServerJson. The saved login_frist_guide value only decides
		// whether the call is made directly or through the HighlightOptions listener.
		if(!TextUtils.isEmpty(MMKV.defaultMMKV().decodeString("login_frist_guide",""))){
			requestServerJson();
		}else{
			// Holder for a controller that the listener can read; nothing here assigns it, so it
			// stays null.
			final com.app.hubert.guide.core.Controller[] controller = {null};
			HighlightOptions options = new HighlightOptions.Builder()
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							requestServerJson();
							if(controller[0]!=null){
							}
						}
					})
					.build();
			// No guide library shows the highlight here, so its tap is taken at once: a fresh
			// install gets the line picker in its first-run form.
			options.onClickListener.onClick(binding.titleBar);
		}

	}

	/**
	 * Fetches the route-line list and shows RouterChooseDialog with it. On failure it falls back
	 * to the default JSON from LineUtils, so the dialog can still appear. A result that does not
	 * parse shows nothing, and the progress dialog is dismissed on both paths.
	 */
	private void requestServerJson(){
		HttpUtil.addGetRequest(ApiUrls.ROUTE_LINES_URL, new DataCallBack<String>() {

			@Override
			public void onErrors(String errorMsg, boolean showToast) {
				RingToast.show(errorMsg);
				String defaultServerJson = LineUtils.getDefaultRouteJsonStr();
				if (!TextUtils.isEmpty(defaultServerJson)) {
					LineResult lineResult = LineUtils.parseLineResult(defaultServerJson);
					if (lineResult != null) {
						RouterChooseDialog.getInstance(lineResult).show(getSupportFragmentManager());
					}
				}
				DialogProgressUtils.getInstance().dismissProgressDialog();
			}

			@Override
			public void onStart() {
				super.onStart();
				DialogProgressUtils.getInstance().showProgressDialog(mActivity);
			}

			@Override
			public void onNext(String result) {
				Log.e("onResponse", result);
				if (!TextUtils.isEmpty(result)) {
					LineResult lineResult = LineUtils.parseLineResult(result);
					if (lineResult != null) {
						RouterChooseDialog.getInstance(lineResult).show(getSupportFragmentManager());
					}
				}
				DialogProgressUtils.getInstance().dismissProgressDialog();
			}

			// The line list is handled in onNext; this callback does nothing here.
			@Override
			public void onResponse(String result) {
			}
		}, mActivity);
	}

	/**
	 * Requests an SMS code for the untrimmed addressInput text, with the current area code,
	 * language "zh" and smsType "1". Only on success is the send button disabled and the countdown
	 * started; on error the button stays as it was.
	 */
	public void verifyTelephone() {
		final String phone = binding.addressInput.getText().toString();
		AbstractMap<String, String> params = new ParamMap();
		params.put("areaCode", phoneCodeBean.getIntervalCode());
		params.put("language", "zh");
		params.put("mobile", phone);
		params.put("smsType", "1");
		HttpUtil.addPostRequest(ApiUrls.SEND_SMS_CODE, params, new DataCallBack<EmptyBean>() {
			@Override
			public void onErrors(String errorMsg, boolean showToast) {
				DialogProgressUtils.getInstance().dismissProgressDialog();
				CurrentUserChecks.showError(errorMsg);
			}

			@Override
			public void onStart() {
				DialogProgressUtils.getInstance().showProgressDialog(mActivity);
			}

			@Override
			public void onResponse(EmptyBean jsonObject) {
				DialogProgressUtils.getInstance().dismissProgressDialog();
				binding.cancelButton.setEnabled(false);
				// Clearing queued ticks first keeps two countdown chains from running at once,
				// which would take off two seconds every second.
				mReckonHandler.removeMessages(1);
				mReckonHandler.sendEmptyMessage(1);
				RingToast.show(getString(R.string.LoginActivity6));
			}
		}, mActivity);
	}
}
