/*
 * Shows and edits the signed-in user's profile: onCreate inflates the layout, checks each required
 * child view and builds the binding. initView then reads the cached user from UserInforManager
 * into the form and wires the clear, gender, logout, web-page and submit actions. setListener adds
 * the copy-to-clipboard and avatar-pick clicks, so initView must run after onCreate and before
 * setListener. Submitting posts the non-empty fields to the updateUser endpoint and writes the
 * reply back into the cached user. Picking an avatar resolves a readable file, shows it, uploads
 * it in the background and posts the new URL to the same endpoint, while touch dispatch hides the
 * soft keyboard for presses outside the editable fields.
 */
package com.belvodex.im.logic.more;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.net.Uri;
import android.support.v4.media.CurrentUser;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.databinding.ProfileEditBinding;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.selsatec.android.widget.HBaseActivity;
import com.selsatec.android.widget.WidgetUtils;
import com.belvodex.im.MyApplication;
import com.belvodex.im.R;
import com.belvodex.im.bean.UploadResult;
import com.belvodex.im.configure.ApiUrls;
import com.belvodex.im.configure.AvatarLoader;
import com.belvodex.im.custom.components.net.DataCallBack;
import com.belvodex.im.custom.components.net.ParamMap;
import com.belvodex.im.http.logic.dto.LUserInfo;
import com.belvodex.im.logic.alarm.ParamMapFactory;
import com.belvodex.im.logic.more.avatar.AvatarHelper;
import com.belvodex.im.logic.more.avatar.GlideEngine;
import com.belvodex.im.manager.UserInforManager;
import com.belvodex.im.room.entity.Friend;
import com.belvodex.im.room.utils.UserAvatarUtil;
import com.belvodex.im.utils.DialogProgressUtils;
import com.belvodex.im.utils.HttpUtil;
import com.belvodex.im.utils.ImageFileCropEngine;
import com.belvodex.im.utils.IntentFactory;
import com.belvodex.im.utils.IosActionSheetHelper;
import com.selsatec.android.ClipboardUtils;
import com.belvodex.im.utils.language.LocalUtil;
import com.jalletia.devring.other.RingLog;
import com.jalletia.devring.other.toast.RingToast;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.luck.picture.lib.style.PictureSelectorStyle;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import de.hdodenhof.circleimageview.CircleImageView;

import fileutil.FileUtils;

import views.ViewFinder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Holds the binding built in onCreate and four text-view aliases taken from it; the aliases are
 * null until initView assigns them, so refreshDatas and setListener must not run earlier.
 */
public class UserInfoActivity extends HBaseActivity{

    private static final String TAG = "UserInfoActivity";
    private ProfileEditBinding binding;
    private TextView nameTextView;
    private TextView sexTextView;
    private TextView whatsupTextView;
    private TextView codeTextView;
    /**
     * Gender value sent on submit. refreshDatas writes 1 for a male cached user and 0 otherwise,
     * and the picker stores the chosen index, where 0 is female and 1 is male because of the order
     * of its items.
     */
    private int sex ;
    @Override
    public int getLayoutId() {
        // Layout id handed to the base class; onCreate inflates this same layout itself to build
        // the binding.
        return R.layout.user_info;
    }

    @Override
    public void initImmersionBar(){
        super.initImmersionBar();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Inflated with no parent so the root can go straight to setContentView; the root is later
        // cast to LinearLayout, so the layout's top element must be one.
        View rootView = getLayoutInflater().inflate(R.layout.user_info, null, false);
        // 依次查找布局中的必需控件，缺少任何一个都抛出异常
        int missingId;
        // Each check stores the id it is about to look up before testing it, so a break leaves
        // missingId naming the first absent view. Only when every check passes does the block
        // build the binding and return, skipping the throw below.
        missing:
        {
            missingId = R.id.bb_imageView1;
            if ((ImageView) ViewFinder.findChildViewById(R.id.bb_imageView1, rootView) == null) {
                break missing;
            }
            missingId = R.id.bb_mFlCode;
            FrameLayout codeFrame = (FrameLayout) ViewFinder.findChildViewById(R.id.bb_mFlCode, rootView);
            if (codeFrame == null) {
                break missing;
            }
            missingId = R.id.bb_mFlgexing;
            if ((FrameLayout) ViewFinder.findChildViewById(R.id.bb_mFlgexing, rootView) == null) {
                break missing;
            }
            missingId = R.id.bb_mImgCode;
            View codeImage = ViewFinder.findChildViewById(R.id.bb_mImgCode, rootView);
            if (codeImage == null) {
                break missing;
            }
            // A ClassCastException here means the layout root is not a LinearLayout; this is
            // checked by the cast, not by the null tests.
            LinearLayout rootLayout = (LinearLayout) rootView;
            missingId = R.id.user_info_page_add_other_btn;
            if ((Button) ViewFinder.findChildViewById(R.id.user_info_page_add_other_btn, rootView) == null) {
                break missing;
            }
            missingId = R.id.user_info_page_destory_account;
            Button destroyButton = (Button) ViewFinder.findChildViewById(R.id.user_info_page_destory_account, rootView);
            if (destroyButton == null) {
                break missing;
            }
            missingId = R.id.user_info_page_invitation_code_btn;
            TextView inviteCodeButton = (TextView) ViewFinder.findChildViewById(R.id.user_info_page_invitation_code_btn, rootView);
            if (inviteCodeButton == null) {
                break missing;
            }
            missingId = R.id.user_info_page_invitation_code_text;
            TextView inviteCodeText = (TextView) ViewFinder.findChildViewById(R.id.user_info_page_invitation_code_text, rootView);
            if (inviteCodeText == null) {
                break missing;
            }
            missingId = R.id.user_info_page_log_out_btn;
            Button logOutButton = (Button) ViewFinder.findChildViewById(R.id.user_info_page_log_out_btn, rootView);
            if (logOutButton == null) {
                break missing;
            }
            missingId = R.id.user_info_page_main_more_settings_avatar_view;
            CircleImageView avatarView = (CircleImageView) ViewFinder.findChildViewById(R.id.user_info_page_main_more_settings_avatar_view, rootView);
            if (avatarView == null) {
                break missing;
            }
            missingId = R.id.user_info_page_name_text;
            EditText nameText = (EditText) ViewFinder.findChildViewById(R.id.user_info_page_name_text, rootView);
            if (nameText == null) {
                break missing;
            }
            missingId = R.id.user_info_page_name_text_clear_btn;
            ImageView nameClearButton = (ImageView) ViewFinder.findChildViewById(R.id.user_info_page_name_text_clear_btn, rootView);
            if (nameClearButton == null) {
                break missing;
            }
            missingId = R.id.user_info_page_nick_name_btn;
            if ((LinearLayout) ViewFinder.findChildViewById(R.id.user_info_page_nick_name_btn, rootView) == null) {
                break missing;
            }
            missingId = R.id.user_info_page_sex_btn;
            FrameLayout sexButton = (FrameLayout) ViewFinder.findChildViewById(R.id.user_info_page_sex_btn, rootView);
            if (sexButton == null) {
                break missing;
            }
            missingId = R.id.user_info_page_sex_text;
            TextView sexText = (TextView) ViewFinder.findChildViewById(R.id.user_info_page_sex_text, rootView);
            if (sexText == null) {
                break missing;
            }
            missingId = R.id.user_info_page_submit_btn;
            if ((Button) ViewFinder.findChildViewById(R.id.user_info_page_submit_btn, rootView) == null) {
                break missing;
            }
            missingId = R.id.user_info_page_title_bar;
            CommonTitleBar titleBar = (CommonTitleBar) ViewFinder.findChildViewById(R.id.user_info_page_title_bar, rootView);
            if (titleBar == null) {
                break missing;
            }
            missingId = R.id.user_info_page_uid_text;
            EditText uidText = (EditText) ViewFinder.findChildViewById(R.id.user_info_page_uid_text, rootView);
            if (uidText == null) {
                break missing;
            }
            missingId = R.id.user_info_page_uid_text_clear_btn;
            ImageView uidClearButton = (ImageView) ViewFinder.findChildViewById(R.id.user_info_page_uid_text_clear_btn, rootView);
            if (uidClearButton == null) {
                break missing;
            }
            missingId = R.id.user_info_page_update_whatsup_clear_btn;
            ImageView whatsUpClearButton = (ImageView) ViewFinder.findChildViewById(R.id.user_info_page_update_whatsup_clear_btn, rootView);
            if (whatsUpClearButton == null) {
                break missing;
            }
            missingId = R.id.user_info_page_update_whatsup_text;
            EditText whatsUpText = (EditText) ViewFinder.findChildViewById(R.id.user_info_page_update_whatsup_text, rootView);
            if (whatsUpText == null) {
                break missing;
            }
            // The binding receives seventeen views. The five ids that are only tested for presence
            // (the first image, the second frame, the add button, the nick-name row and the submit
            // button) must exist but are not kept.
            binding = new ProfileEditBinding(rootLayout, codeFrame, codeImage, destroyButton,
                    inviteCodeButton, inviteCodeText, logOutButton, avatarView, nameText,
                    nameClearButton, sexButton, sexText, titleBar, uidText,
                    uidClearButton, whatsUpClearButton, whatsUpText);
            setContentView(rootLayout);
            return;
        }
        // getResourceName gives the full package:type/entry form, so the exception text names the
        // exact missing entry.
        String resourceName = rootView.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * Needs the binding from onCreate. It assigns the text-view aliases before refreshDatas reads
     * them, fills the form from the cached user, loads the avatar and then attaches every click
     * and focus listener.
     */
    @Override
    public void initView() {
        binding.titleBar.getCenterTextView().setTypeface(null, Typeface.BOLD);
        nameTextView=binding.nameInput;
        sexTextView=binding.thirdLabel;
        whatsupTextView=binding.extraInput;
        codeTextView=binding.secondLabel;
        refreshDatas();
        loadAvatar();

        binding.titleBar.getLeftCustomView().setOnClickListener(view -> {
            onBackClick(view);
        });
        binding.secondButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The observer runs when logout reports back. Login is started from the
                // application context, which needs NEW_TASK, and CLEAR_TASK empties the existing
                // task so back cannot return to this profile screen.
                UserInforManager.getInstance().logout(MyApplication.getInstance(), new Observer() {
                    @Override
                    public void update(Observable o, Object arg) {
                        Context ctx = MyApplication.getInstance();
                        Intent intent = IntentFactory.createLoginIntent(ctx);
                        intent.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        RingLog.i("切换登录--");
                        ctx.startActivity(intent);

                        // mActivity is checked because the observer can run at a time when it has
                        // no activity to close.
                        if (mActivity != null){ mActivity.finish(); }
                    }
                });
            }
        });
        // firstButton opens the language-tagged web page built in openWebPage.
        binding.firstButton.setOnClickListener(view -> {
            openWebPage(view);
        });

        // Each clear icon empties one input: firstIcon the name, secondIcon the bio and thirdIcon
        // the extra input.
        binding.firstIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                binding.nameInput.setText("");
            }
        });
        binding.secondIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                binding.bioInput.setText("");
            }
        });
        // The icon is hidden only when neither the field nor the icon holds focus; in every other
        // case it is shown, so it appears as soon as the field gains focus.
        binding.bioInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(!hasFocus && !binding.secondIcon.hasFocus()) {
                    binding.secondIcon.setVisibility(View.GONE);
                } else {
                    binding.secondIcon.setVisibility(View.VISIBLE);
                }
            }
        });
        binding.nameInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(!hasFocus && !binding.firstIcon.hasFocus()) {
                    binding.firstIcon.setVisibility(View.GONE);
                } else {
                    binding.firstIcon.setVisibility(View.VISIBLE);
                }
            }
        });
        binding.thirdIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                binding.extraInput.setText("");
            }
        });
        binding.extraInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(!hasFocus && !binding.thirdIcon.hasFocus()) {
                    binding.thirdIcon.setVisibility(View.GONE);
                } else {
                    binding.thirdIcon.setVisibility(View.VISIBLE);
                }
            }
        });
        binding.secondFrame.setOnClickListener(view -> {
            showGenderPicker();
        });
        // The submit button lives in the title bar's right custom view, so it is found there by id
        // rather than through the binding.
        binding.titleBar.getRightCustomView().findViewById(R.id.common_title_bar_updata_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String nickName = String.valueOf(binding.nameInput.getText());
                String whatsUp = String.valueOf(binding.extraInput.getText());
                String chatId = String.valueOf(binding.bioInput.getText());

                // sex+"" is always "0" or "1", so sex is always sent, while an empty name,
                // what's-up or chat id is dropped by asyncTaskChangeInformation.
                asyncTaskChangeInformation(nickName,sex+"",whatsUp,chatId);
            }
        });
    }

    /**
     * Item order fixes the mapping: index 0 is female and 1 is male, which matches the 1-for-male
     * value refreshDatas writes into sex.
     */
    private void showGenderPicker() {
        CharSequence[] items = new CharSequence[]{
                this.getString(R.string.general_female),
                this.getString(R.string.general_male)
        };
        IosActionSheetHelper.showChoiceSheet(mActivity, items, this.getString(R.string.general_no), selectedIndex -> {
            onGenderSelected(items, selectedIndex);
        });
    }

    /**
     * Only stores and shows the choice; nothing reaches the server until the submit button is
     * pressed.
     */
    private void onGenderSelected(CharSequence[] items, int selectedIndex) {
        this.sex = selectedIndex;
        sexTextView.setText(items[selectedIndex]);
    }

    /**
     * Keeps only the part before the first dash, e.g. "zh-CN" becomes "zh". A dash at index 0
     * leaves the string whole, and a null or empty setting falls back to "en".
     */
    public void openWebPage(View view){
        String lang = LocalUtil.getSetLanguageStr(this);
        if (lang == null || lang.isEmpty()) {
            lang = "en";
        } else {
            int dashIndex = lang.indexOf("-");
            if (dashIndex > 0) {
                lang = lang.substring(0, dashIndex);
            }
        }
        // 拼接 URL 和参数
        String url = "https://account-removal.example/" + "?"+"language="+lang;

        // 使用 Intent 打开浏览器
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // ACTION_VIEW with a web URI lets the system choose a browser; startActivity throws
        // ActivityNotFoundException if no app can handle it.
        intent.setData(Uri.parse(url));
        // 启动浏览器
        startActivity(intent);
    }

    public void onBackClick(View view) {
        // Back goes through onBackPressed, which by default ends in finish, where RESULT_OK is
        // set.
        onBackPressed();
    }


    /**
     * 加载头像。
     */
    private void loadAvatar() {
        // Without a cached user the avatar view is left as the layout defines it.
        if(UserInforManager.getInstance().getUserInfo() != null)
        {
            AvatarLoader.loadOwnAvatar(binding.avatarImage);

        }
    }

    @Override
    public void setListener() {
        // Both the first label and the code text copy the same invite code. getUserInfo() is
        // dereferenced directly, so these clicks expect a cached user to be present.
        binding.firstLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardUtils.copyText(MyApplication.getInstance(),UserInforManager.getInstance().getUserInfo().getSelfInviteCode());
            }
        });
        // codeTextView is assigned in initView; calling setListener before initView would throw
        // here.
        codeTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardUtils.copyText(MyApplication.getInstance(),UserInforManager.getInstance().getUserInfo().getSelfInviteCode());
            }
        });
        // Tapping the avatar starts the pick, crop and upload flow in setAccountAvatar.
        binding.avatarImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setAccountAvatar();
            }
        });

    }

    /**
     * Copies the cached user into the form; with no cached user nothing changes. The divider and
     * frame of the invite-code row are shown only for a non-empty code, e.g. an empty code hides
     * both and leaves the code text untouched.
     */
    private void refreshDatas() {
        RingLog.i("----> u="+UserInforManager.getInstance().getUserInfo());
        if(UserInforManager.getInstance().getUserInfo() != null) {
            RingLog.i("----> u is not null");
            nameTextView.setText(UserInforManager.getInstance().getUserInfo().getRemark());
            // The bio input holds the chat id, and the submit button sends it back under the
            // chatId key.
            binding.bioInput.setText(UserInforManager.getInstance().getUserInfo().getChatId());
            // Keeps sex in step with the label shown below, so submitting without opening the
            // picker resends the cached gender.
            sex= UserInforManager.getInstance().getUserInfo().isMan()?1:0;
            sexTextView.setText(UserInforManager.getInstance().getUserInfo().isMan()?mActivity.getResources().getString(R.string.general_male):mActivity.getResources().getString(R.string.general_female));
            whatsupTextView.setText(UserInforManager.getInstance().getUserInfo().getWhatsUp());
            if (TextUtils.isEmpty(UserInforManager.getInstance().getUserInfo().getSelfInviteCode())) {
                binding.divider.setVisibility(View.GONE);
                binding.frameLayout.setVisibility(View.GONE);

            } else {
                binding.divider.setVisibility(View.VISIBLE);
                binding.frameLayout.setVisibility(View.VISIBLE);
                codeTextView.setText(UserInforManager.getInstance().getUserInfo().getSelfInviteCode());
            }
        }
    }

    /**
     * Last item taken from the picker callback; uploadAvatar receives it as an argument rather
     * than reading this field.
     */
    private LocalMedia media;


    @Override
    public void onResume() {
        super.onResume();
        hiddenSoftKeyBoard = false;
        UserInforManager.getInstance().getUserInfo();
    }
    /**
     * Opens the image gallery with Glide thumbnails, a limit of one pick and a crop engine; the
     * ArrayList result callback is the one that shows and uploads the picked image.
     */
    public void setAccountAvatar() {
        PictureSelectorStyle selectorStyle = new PictureSelectorStyle();
        PictureSelector.create(this)
                .openGallery(SelectMimeType.ofImage())
                .setImageEngine(GlideEngine.createGlideEngine())
                .setMaxSelectNum(1)
                .setCropEngine(new ImageFileCropEngine(this,selectorStyle))
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    // This List overload only logs the result; it changes nothing on screen.
                    public void onResult(List<LocalMedia> result) {
                        Log.i("RegisterActivity.class 1",JSON.toJSONString(result));
                    }

                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onResult(ArrayList<LocalMedia> result) {
                        // A null or empty result is ignored, and only the first item is used,
                        // which matches the limit of one pick.
                        if (result!=null&&result.size()>0){
                            media=result.get(0);
                            Log.i("RegisterActivity.class 2",JSON.toJSONString(result));
                            //加载显示头像
                            String filePath = resolveLocalMediaPath(media);
                            // Without a readable local file nothing is shown or uploaded, and the
                            // user gets a failure toast instead.
                            if (TextUtils.isEmpty(filePath)) {
                                RingToast.show(getString(R.string.user_info_avatar_upload_faild3));
                                return;
                            }

                            File file = new File(filePath);
                            // Shows the local file straight away so the new avatar is visible
                            // before the upload and the profile update finish.
                            Glide.with(UserInfoActivity.this).load(file).into(binding.avatarImage);//用于显示
                            //上传头像
                            uploadAvatar(UserInfoActivity.this, media);
                        }
                    }
                });
    }


    /**
     * Resolves the path again, rejects files over 2 MB, reads the bytes to compute an MD5, and
     * uploads on a background thread. For a content URI each resolve makes a fresh cache copy, so
     * this call and the picker callback each produce their own file.
     */
    private void uploadAvatar(Activity context, LocalMedia localMedia) {
        // 本地存储路径
        String localPath = resolveLocalMediaPath(localMedia);
        if (TextUtils.isEmpty(localPath)) {
            WidgetUtils.showToast(
                    context.getString(R.string.user_info_avatar_upload_faild3),
                    WidgetUtils.ToastType.WARN);
            return;
        }
        // file就是裁剪后的图片
        final File fileOfTempAvatar = new File(localPath);
        // 取得临时文件的字节数据以便于计算md5用
        byte[] headData = null;
        // An OutOfMemoryError is caught on its own because a large file read fully into memory can
        // raise it, and it is not an Exception.
        try {
            // 上传限制图像文件大小为2M 1024*1024*2=2097152
            if (fileOfTempAvatar.length() > 2097152) {
                WidgetUtils.showToast(
                        context.getString(R.string.user_info_avatar_upload_faild2),
                        WidgetUtils.ToastType.WARN);
                Log.e(TAG, "【ChangeAvatar】要上传的用户头像文件大小大于2097152字节，上传没有继续！");
                return;
            }
            // Reads the whole file; the bytes serve only to compute the MD5 for the cached file
            // name.
            headData = FileUtils.readFileBytes(fileOfTempAvatar);
        } catch (OutOfMemoryError e) {
            WidgetUtils.showToast(context.getString(R.string.user_info_avatar_upload_faild3)
                    , WidgetUtils.ToastType.WARN);
            Log.e(TAG, "【ChangeAvatar】将头像文件数据读取到内存时内存溢出了，上传没有继续！", e);
        } catch (Exception e) {
            WidgetUtils.showToast(context.getString(R.string.user_info_avatar_upload_faild3)
                    , WidgetUtils.ToastType.WARN);
            Log.e(TAG, "【ChangeAvatar】尝试将本地头像临时文件数据读取出来时出错了，"
                    + e.getMessage() + "，上传将不能继续！", e);
        }
        // Both catch blocks fall through with headData still null, so this check is what stops the
        // upload after a failed read.
        if (headData == null) {
            return;
        }

        // 开始上传文件
        LUserInfo user = CurrentUser.getUserInfo();
        // The cached avatar file name is built from the user's uid and this MD5, so a different
        // image gives a different name.
        String md5OfTempAvatar = getTempFileMD5(headData);
        String userAvatarFileName = AvatarHelper.getUserCachedAvatarFileName(user.getUser_uid(), md5OfTempAvatar);
        // A new single-thread executor per upload; calling shutdown right after submission lets
        // the queued task finish and then ends the thread.
        ExecutorService uploadExecutor = Executors.newSingleThreadExecutor();
        // The task receives the local path, the cache file name, an upload URL made from the uid
        // plus a trailing "/1", the uid and the avatar view.
        new AvatarHelper.AvatarUploadAsync(context) {
            @Override
            public void afterSucess(UploadResult detail) {
                RingLog.i("头像上传成功--"+detail);
                // Skips the follow-up when the activity was destroyed during the upload or no
                // result came back, so no request or file work runs for a closed screen.
                if (context != null && !((Activity) context).isDestroyed() && detail != null) {
                    // 调接口更新头像地址
                    updateHeadUrl(detail);
                    try {
                        // Only while the temp file still exists is the old cache deleted, the temp
                        // copied to the uid-and-MD5 name in the same directory and then removed.
                        // Errors here are only logged because the upload itself has already
                        // succeeded.
                        if (fileOfTempAvatar != null && fileOfTempAvatar.exists()) {
                            // 看看有没有旧头像的缓存文件，有则删除之
                            AvatarHelper.deleteUserAvatar(context, user.getUser_uid(), null);
                            // 将临时文件转存为用户头像缓存文件
                            FileUtils.copyFile(fileOfTempAvatar, new File(fileOfTempAvatar.getParent() + "/" + userAvatarFileName));
                            FileUtils.deleteFile(localPath);
                        }
                    } catch (Exception e) {
                        Log.e(TAG, "【ChangeAvatar】成功上传本地用户头像后，转换本地缓存文件时出错了，" + e.getMessage(), e);
                    }
                }
            }

            @Override
            public void afterFaild() {
                // A failed upload only shows a toast; the locally shown preview and the cached
                // user stay as they are.
                WidgetUtils.showToast(context.getString(R.string.user_info_avatar_upload_faild4)
                        , WidgetUtils.ToastType.WARN);
            }
        }.executeOnExecutor(uploadExecutor,
                localPath, userAvatarFileName,
                ApiUrls.saveUploadUrl + "/" + user.getUser_uid() + "/1",
                user.getUser_uid(),binding.avatarImage);
        uploadExecutor.shutdown();
    }

    /**
     * Appends the upload timestamp as a query parameter unless one is already present, e.g.
     * ".../a.jpg" with timestamp 12345 becomes ".../a.jpg?timestamp=12345", then posts it as
     * userAvatar.
     */
    private void updateHeadUrl(UploadResult bean) {
        String headUrl = bean.getFileUrl();
        if (!headUrl.contains("?timestamp=")){
            headUrl = headUrl+"?timestamp="+bean.getHeadTimeStamp();
        }
        HttpUtil.addPostRequest("api/auth/updateUser", ParamMapFactory.createMap("userAvatar",headUrl), new DataCallBack<LUserInfo>() {
            @Override
            public void onErrors(String msg, boolean isRefresh) {
                // The dialog opened in onStart is dismissed on both the error and the response
                // path.
                DialogProgressUtils.getInstance().dismissProgressDialog();

                // 头像上传失败 通知用户
                WidgetUtils.showToast(getString(R.string.user_info_avatar_upload_faild4), WidgetUtils.ToastType.WARN);
            }

            @Override
            public void onResponse(LUserInfo data) {
                DialogProgressUtils.getInstance().dismissProgressDialog();
                Log.i("clienc is login:",MyApplication.getInstance().getIMClientManager().isLoggedIn()+"");

                // The cached user is changed only while the IM client reports logged in; otherwise
                // it is left as it was and the failure toast is shown even though the request
                // returned a response.
                if (MyApplication.getInstance().getIMClientManager().isLoggedIn()) {
                    LUserInfo userInfo = UserInforManager.getInstance().getUserInfo();
                    // 本地修改
                    userInfo.setUserAvatarUrl(data.getUserAvatarUrl());
                    // The avatar version gets the same timestamp that was appended to the URL, so
                    // the two stay in step.
                    userInfo.setAvatarVersion(bean.getHeadTimeStamp());
                    // The cached user is saved before the avatar is reloaded, so loadOwnAvatar
                    // works from the new URL and version.
                    UserInforManager.getInstance().saveUserToCache(userInfo);
                    //异步socket连接聊天服务器需要的头像数据
                    UserAvatarUtil.dealWithAvatarTime(String.valueOf(bean.getHeadTimeStamp()), userInfo.getNickname(), userInfo.getUser_uid());
                    // 加载头像
                    AvatarLoader.loadOwnAvatar(binding.avatarImage);
                    // 头像上传成功 通知用户
                    WidgetUtils.showToast(getString(R.string.user_info_avatar_upload_sucess), WidgetUtils.ToastType.OK);

                }else {

                    // 头像上传失败 通知用户
                    WidgetUtils.showToast(getString(R.string.user_info_avatar_upload_faild4), WidgetUtils.ToastType.WARN);
                }
            }
            @Override
            public void onStart() {
                DialogProgressUtils.getInstance().showProgressDialog(UserInfoActivity.this,false);
            }
        },this);

    }

    /**
     * Tries the available, sandbox, real, plain and original paths in that order and returns the
     * first that is non-empty, not a content URI and an existing file. Failing that, an available
     * path that is a content URI is streamed into a new cache file; any other case returns null.
     */
    private String resolveLocalMediaPath(LocalMedia localMedia) {
        // A null item yields null, which both callers treat as "no readable file" and answer with
        // a toast.
        if (localMedia == null) {
            return null;
        }
        String path = localMedia.getAvailablePath();
        if (!TextUtils.isEmpty(path) && !path.startsWith("content://") && new File(path).exists()) {
            return path;
        }
        path = localMedia.getSandboxPath();
        if (!TextUtils.isEmpty(path) && !path.startsWith("content://") && new File(path).exists()) {
            return path;
        }
        path = localMedia.getRealPath();
        if (!TextUtils.isEmpty(path) && !path.startsWith("content://") && new File(path).exists()) {
            return path;
        }
        path = localMedia.getPath();
        if (!TextUtils.isEmpty(path) && !path.startsWith("content://") && new File(path).exists()) {
            return path;
        }
        path = localMedia.getOriginalPath();
        if (!TextUtils.isEmpty(path) && !path.startsWith("content://") && new File(path).exists()) {
            return path;
        }
        // Only the available path is tried as a content URI; a content URI held in any other field
        // is not used.
        path = localMedia.getAvailablePath();
        if (TextUtils.isEmpty(path) || !path.startsWith("content://")) {
            return null;
        }
        Uri uri = Uri.parse(path);
        InputStream inputStream = null;
        FileOutputStream outputStream = null;
        try {
            // Prefers the external cache directory and falls back to the internal one when
            // external storage gives none.
            File cacheDir = getExternalCacheDir();
            if (cacheDir == null) {
                cacheDir = getCacheDir();
            }
            if (cacheDir == null) {
                return null;
            }
            // mkdirs creates any missing parents, so the copy below does not fail on a directory
            // that is absent.
            if (!cacheDir.exists()) {
                cacheDir.mkdirs();
            }
            // The millisecond stamp gives copies made at different moments their own names, so a
            // later copy does not overwrite an earlier one.
            File outputFile = new File(cacheDir, "avatar_" + System.currentTimeMillis() + ".jpg");
            inputStream = getContentResolver().openInputStream(uri);
            // openInputStream may return null for a provider that has no data, which is reported
            // here as no path.
            if (inputStream == null) {
                return null;
            }
            outputStream = new FileOutputStream(outputFile);
            // Copies in 8 KB chunks until read returns -1 at end of stream, writing only the len
            // bytes actually read each time.
            byte[] buffer = new byte[8192];
            int len;
            while ((len = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, len);
            }
            outputStream.flush();
            return outputFile.getAbsolutePath();
        } catch (Exception e) {
            // Any failure during the copy, including a missing provider or a denied permission, is
            // logged and mapped to null.
            Log.e(TAG, "resolveLocalMediaPath: copy from uri failed: " + e.getMessage(), e);
            return null;
        } finally {
            // The finally block closes both streams on every exit, including the early returns,
            // and ignores errors on close.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException ignored) {
                }
            }
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * Returns null instead of throwing when the MD5 cannot be computed, and logs the cause as a
     * warning.
     */
    private String getTempFileMD5(byte[] fileDatas) {
        String _md5String = null;
        try {
            _md5String = FileUtils.bytesToMd5(fileDatas);
        } catch (Exception e) {
            Log.w(TAG, "【ChangeAvatar】计算MD5码时出错了，" + e.getMessage(), e);
        }
        return _md5String;
    }

    // 处理点击事件
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN is examined; every event is still passed to super at the end, so hiding
        // the keyboard never swallows a touch.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // 获取触摸点的坐标
            float x = ev.getX();
            float y = ev.getY();

            // 查找可能的子View（如可以获取触摸的View）
            ViewGroup contentView = (ViewGroup) getWindow().getDecorView();
            // findViewAtPosition compares these coordinates with each child's on-screen location,
            // starting from the decor view.
            View touchedView = findViewAtPosition(contentView, x, y);

            // 如果是Activity的空白区域（没有触摸到子View）
            if (touchedView == null) {
                hiddenSoftKeyBoard(ev);
            } else {
                // A touch on a view whose entry name is not one of the five listed ids goes to
                // hiddenSoftKeyBoard. For example, the name field keeps the keyboard up, while a
                // touch on the uid field is passed on and still keeps it if that field is the
                // focused one.
                int viewId = touchedView.getId();
                // 使用Map存储ID和它们的名称对应关系
                Map<String, String> idNameMap = new HashMap<>();
                // Views without an id cannot be matched by name, so they always go to
                // hiddenSoftKeyBoard.
                if (viewId != View.NO_ID) { // 检查ID是否有效
                    try {
                        // 获取View的ID和类名
                        String viewIdStr = getResources().getResourceEntryName(touchedView.getId());
                        String className = touchedView.getClass().getSimpleName();

                        Log.d("DispatchTouchEvent", "点击的View的ID: " + viewIdStr); // 输出View的ID
                        Log.d("DispatchTouchEvent", "点击的View的Class: " + className); // 输出View的类名

                        // getResourceEntryName throws Resources.NotFoundException for an id that
                        // is not a resource; the catch below then treats the touch like one on an
                        // unlisted view.
                        String idName = getResources().getResourceEntryName(viewId);

                        // Keys and values are the same; only containsKey is used, so the map acts
                        // as a set of entry names that keep the keyboard open.
                        idNameMap.put("user_info_page_name_text", "user_info_page_name_text");
                        idNameMap.put("user_info_page_name_text_clear_btn", "user_info_page_name_text_clear_btn");
                        idNameMap.put("user_info_page_update_whatsup_text", "user_info_page_update_whatsup_text");
                        idNameMap.put("user_info_page_update_whatsup_clear_btn", "user_info_page_update_whatsup_clear_btn");
                        idNameMap.put("user_info_page_uid_text_clear_btn", "user_info_page_uid_text_clear_btn");

                        // 检查该idName是否存在于Map中
                        if (!idNameMap.containsKey(idName)) {
                            // 关闭软键盘
                            hiddenSoftKeyBoard(ev);
                        }

                    } catch (Exception e) {
                        // 处理找不到资源 ID 的情况
                        Log.e("ResourceError", "Unable to find resource entry for view ID: " + viewId, e);

                        // 关闭软键盘
                        hiddenSoftKeyBoard(ev);
                    }
                } else {
                    // 如果View的ID无效，关闭软键盘
                    hiddenSoftKeyBoard(ev);
                }
            }
        }
        // Runs for every action, so the normal click and focus handling follows the keyboard
        // check.
        return super.dispatchTouchEvent(ev);
    }

    // 查找触摸位置对应的View
    private View findViewAtPosition(ViewGroup parent, float x, float y) {
        // Depth-first over visible children in index order: the first child whose screen bounds
        // contain the point is taken, and a matching group is searched inside. If nothing inside
        // matches, the search moves on to later siblings, so only leaf views are returned and a
        // touch on a group's empty area yields null.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);

            // 只有可见的View才会处理
            if (child.getVisibility() != View.VISIBLE) {
                continue;
            }

            // 判断点击位置是否在该子View的范围内
            int[] location = new int[2];
            child.getLocationOnScreen(location);
            float left = location[0];
            float top = location[1];
            // Bounds are inclusive on both edges, e.g. a child 100 pixels wide at left 20 matches
            // x from 20 to 120.
            float right = left + child.getWidth();
            float bottom = top + child.getHeight();

            if (x >= left && x <= right && y >= top && y <= bottom) {
                // 如果该View是可以获取点击的View
                if (child instanceof ViewGroup) {
                    // 递归查找子View，找不到则继续查找下一个子View
                    View foundView = findViewAtPosition((ViewGroup) child, x, y);
                    if (foundView == null) {
                        continue;
                    }
                    return foundView;
                } else {
                    // 如果该子View是叶子节点（没有更多的子View），则直接返回
                    return child;
                }
            }
        }

        // 没有找到点击的View
        return null;
    }


    /**
     * 隐藏软键盘
     */
    private void hiddenSoftKeyBoard(MotionEvent ev){
        // 获取当前焦点视图
        View currentFocusView = getCurrentFocus();
        // Acts only when an EditText has focus; a touch inside the focused field leaves both focus
        // and keyboard alone.
        if (currentFocusView != null && currentFocusView instanceof EditText){
            // 判断是否点击在 EditText 之外
            Rect editTextRect = new Rect();
            currentFocusView.getGlobalVisibleRect(editTextRect);
            // Raw coordinates are screen-based like the global visible rect; the int casts
            // truncate toward zero before the contains test.
            if (!editTextRect.contains((int) ev.getRawX(), (int) ev.getRawY())){
                // 清除焦点并隐藏键盘
                currentFocusView.clearFocus();
                // 隐藏键盘
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (inputMethodManager != null){
                    // Flag 0 hides the keyboard whether or not it was opened explicitly; the
                    // window token comes from the view that just lost focus.
                    inputMethodManager.hideSoftInputFromWindow(currentFocusView.getWindowToken(),0);
                }
            }
        }
    }

    /**
     * 多彩用户更改用户信息
     * @param nickName
     * @param sex
     * @param whatsUp
     * @param chatId
     */
    private void asyncTaskChangeInformation(String nickName, String sex,String whatsUp,String chatId) {
        // Adds only non-empty values to the request, so a blank field is not sent. The callback
        // shows a progress dialog on start and dismisses it on both error and response.
        String url = "api/auth/updateUser";
        ParamMap paramMap = new ParamMap();
        if (!TextUtils.isEmpty(nickName)){
            paramMap.put("nickName", nickName);
        }
        if (!TextUtils.isEmpty(sex)){
            paramMap.put("sex",sex);
        }
        if (!TextUtils.isEmpty(whatsUp)){
            paramMap.put("whatsUp",whatsUp);
        }
        if (!TextUtils.isEmpty(chatId)){
            paramMap.put("chatId",chatId);
        }
        HttpUtil.addPostRequest(url, paramMap, new DataCallBack<Friend>() {
            @Override
            public void onErrors(String error, boolean isRefresh) {
                DialogProgressUtils.getInstance().dismissProgressDialog();
                RingToast.show(R.string.user_info_update_failure);
            }

            @Override
            public void onStart() {
                DialogProgressUtils.getInstance().showProgressDialog(UserInfoActivity.this);
            }

            @Override
            public void onResponse(Friend data) {
                DialogProgressUtils.getInstance().dismissProgressDialog();
                // Nickname and remark both take the reply's remark; refreshDatas reads the remark
                // into the name field, so this is what shows the new name.
                UserInforManager.getInstance().getUserInfo().setNickname(data.getRemark());
                UserInforManager.getInstance().getUserInfo().setRemark(data.getRemark());

                // 多彩用户信息修改
                if (!TextUtils.isEmpty(data.getSex())){
                    // Sex is copied only when the reply carries one, so an empty value keeps the
                    // cached sex.
                    UserInforManager.getInstance().getUserInfo().setUser_sex(data.getSex());
                    RingLog.d(TAG, "更新性别: " + data.getSex());
                }

                // What's-up, description and chat id are copied as returned, even when the reply
                // leaves them empty.
                UserInforManager.getInstance().getUserInfo().setWhatsUp(data.getWhatsUp());  // 多彩用户信息
                UserInforManager.getInstance().getUserInfo().setUserDesc(data.getUserDesc()); // 多彩用户信息
                UserInforManager.getInstance().getUserInfo().setChatId(data.getChatId()); // 多彩用户信息

                // Saved before refreshDatas, which rereads the same cached object to redraw the
                // form.
                UserInforManager.getInstance().saveUserToCache(UserInforManager.getInstance().getUserInfo());
                // 更新个人信息界面UI
                refreshDatas();
                RingToast.show(getString(R.string.user_info_update_success), RingToast.OK);
            }

        }, this);
    }

    /**
     * Sets RESULT_OK on every exit that goes through finish, including back presses, with no
     * result data attached.
     */
    @Override
    public void finish() {
        // 1. 当用户点击后退键或通过其他方式退出时，设置 RESULT_OK
        setResult(RESULT_OK);
        super.finish(); // 继续执行原本的 finish 操作
    }
}
