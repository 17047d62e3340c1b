/*
 * Builds a profile menu screen. onCreateView inflates the layout, checks that every required child
 * view exists and wraps them in a binding; initCreate then styles the menu icons and wires each
 * row to open its own screen. onResume refreshes the nickname, chat id and own avatar from the
 * current user each time the screen returns. A long press on the chat id, caught by a delayed
 * main-thread runnable or by the view's own long-click callback, shows a small popup near the
 * touch point that copies the id. Profile edits come back through the activity-result launcher
 * registered in onCreateView, which reloads the avatar.
 */
package com.belvodex.im.logic.more;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.media.CurrentUser;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.viewmodel.CreationExtras;

import app.databinding.ProfileSettingsBinding;

import com.selsatec.android.ClipboardUtils;
import com.belvodex.im.MyApplication;
import com.belvodex.im.R;
import com.belvodex.im.base.BaseFragment;
import com.belvodex.im.configure.AppConfigManager;
import com.belvodex.im.configure.AvatarLoader;
import com.belvodex.im.http.logic.dto.LUserInfo;
import com.belvodex.im.logic.more.avatar.AvatarBigActivity;
import com.belvodex.im.manager.UserInforManager;
import com.belvodex.im.utils.pop.CopyChatIdBubbleDrawable;
import com.kongzue.dialogx.dialogs.PopTip;
import com.jalletia.devring.DevRing;
import com.jalletia.devring.other.RingLog;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import de.hdodenhof.circleimageview.CircleImageView;

import styling.ImageViewStyler;

import views.ViewFinder;

/**
 * Fragment whose views are reached only through binding, so every method using binding depends on
 * onCreateView having already run and set it.
 */
public class MoreFragment extends BaseFragment
{
    /**
     * Request code matched in onActivityResult; only results delivered with code 1 and RESULT_OK
     * reload the avatar there.
     */
    public final int REQUEST_CODE_FOR_GO_TO_USER$ACTIVITY = 1;
    ProfileSettingsBinding binding;

    /**
     * Registered in onCreateView and used by the title bar's profile card click, so results of
     * that launch arrive in onAvatarResult.
     */
    private ActivityResultLauncher<Intent> activityResultLauncher;
    private static final String TAG = MoreFragment.class.getSimpleName();
    /**
     * Bound to the main looper so the delayed long-press runnable runs on the UI thread, where the
     * popup has to be shown.
     */
    private Handler longPressHandler = new Handler(Looper.getMainLooper());
    /**
     * Holds the runnable posted on the latest ACTION_DOWN so that a later UP, MOVE or CANCEL, or
     * the long-click callback, can remove it; it is null while no long press is pending.
     */
    private Runnable longPressRunnable;
    /**
     * Raw screen X and Y of the latest ACTION_DOWN, written by the touch listener and read 500 ms
     * later by the delayed runnable.
     */
    private float[] longPressTouchPoint = new float[2];
    /**
     * The one copy popup kept by the fragment; showCopyChatIdPopup dismisses a showing one before
     * building a new one, so repeated long presses replace it rather than stack.
     */
    private PopupWindow copyChatIdPopup;

    /**
     * Returns the same layout that onCreateView inflates by hand.
     */
    @Override
    public int getInflateView() {
        return R.layout.fragment_more;
    }

    /**
     * Styles views before attaching listeners; both steps read binding, which must already have
     * been built by onCreateView.
     */
    @Override
    public void initCreate() {
        initViews();
        initListeners();
    }

    /**
     * 将dp转换为px
     */
    private int dpToPx(int dp) {
        // Adding 0.5 before the int cast rounds to the nearest pixel; at density 2.75, 8 dp gives
        // 22.0 + 0.5 = 22.5, which truncates to 22 px, and 10 dp gives 27.5 + 0.5 = 28 px.
        float density = mActivity.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    @Override
    public void initImmersionBar() {
        super.initImmersionBar();
    }

    /**
     * Styles the root and then each menu icon; a null root skips both steps.
     */
    private void initViews(){
        // 根布局样式
        if (binding.root != null) {
            ImageViewStyler.applyStyle(binding.root);
        }
        // 各菜单图标样式
        View ll = binding.root;
        // The eight menu icon ids; each is looked up under the root, and any id that is not found
        // or is not an ImageView is skipped without error.
        int[] ids = {
            R.id.main_more_settings_wallet_icon,
            R.id.main_more_album_icon,
            R.id.main_more_collect_icon,
            R.id.main_more_emotion_icon,
            R.id.more_page_setting_safety_icon,
            R.id.main_more_setting_icon,
            R.id.more_page_report_icon,
            R.id.more_page_about_icon
        };
        if (ll != null) {
            for (int id : ids) {
                View v = ll.findViewById(id);
                if (v instanceof android.widget.ImageView) {
                    ImageViewStyler.applyStyle((android.widget.ImageView) v);
                }
            }
        }
    }

    /**
     * Attaches a click handler to each menu row, the avatar and both title bar custom views, and
     * sets up the chat id long press; it must run after initViews only in the sense that both need
     * binding.
     */
    private void initListeners(){

        //点击头像
        binding.avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MoreFragment.this.mActivity, AvatarBigActivity.class));
            }
        });


        //点击“red" 进入钱包界面
        if(TextUtils.equals("QX75BVX566Y3NH2M4BTX","vchat")){
            binding.rowFive.setVisibility(View.GONE);
            binding.rowOne.setBackground(ContextCompat.getDrawable(getActivity(),R.drawable.more_item_top_bg));
        }

        AppConfigManager.getInstance();
        // Reads "ob" from the "app_config" shared-preference cache, defaulting to "0" when absent;
        // "0" hides rowFive and gives rowOne the top-item background so the list still starts with
        // a rounded top.
        String ob = DevRing.cacheManager().spCache("app_config").getString("ob", "0");
        if("0".equals(ob)){
            binding.rowFive.setVisibility(View.GONE);
            binding.rowOne.setBackground(ContextCompat.getDrawable(getActivity(),R.drawable.more_item_top_bg));
        }
        // rowFive still gets its listener when hidden, which is harmless because a GONE view
        // receives no clicks.
        binding.rowFive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent wallet= new Intent(MoreFragment.this.mActivity, WalletActivity.class);
                MoreFragment.this.startActivity(wallet);
            }
        });

        //点击个人信息卡片 设置
        View profileCardView = binding.titleBar.getRightCustomView();
        // Launched through activityResultLauncher rather than startActivity so the returned result
        // reaches onAvatarResult and the avatar can be reloaded.
        profileCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(MoreFragment.this.mActivity,UserInfoActivity.class);
                activityResultLauncher.launch(intent);

            }
        });

        //点击二维码图标
        View qrCodeView = binding.titleBar.getLeftCustomView();
        // The clickable QR code view is a child of the title bar's left custom view, so it is
        // found inside that view rather than in the root.
        View toolbar = qrCodeView.findViewById(R.id.more_page_title_bar_qr_code);
        toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), QRCodeActivity.class);
                startActivity(intent);
            }
        });

        //隐私与安全设置
        binding.rowEight.setOnClickListener(this::openPrivacySettings);

        //表情包
        binding.rowThree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MoreFragment.this.mActivity.startActivity(new Intent(MoreFragment.this.mActivity, EmotionSetActivity.class));
            }
        });
        //收藏
        binding.rowTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MoreFragment.this.mActivity.startActivity(new Intent(MoreFragment.this.mActivity, CollectListActivity.class));
            }
        });
        //照片 相册
        binding.rowOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MoreFragment.this.mActivity.startActivity(new Intent(MoreFragment.this.mActivity, CircleAlbumActivity.class));
            }
        });

        //关于APP
        binding.rowSix.setOnClickListener(this::openAboutApp);

        //反馈
        binding.rowSeven.setOnClickListener(this::openFeedback);

        //长按 chatid 复制
        setupChatIdLongClick();

        //系统 设置
        binding.rowFour.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MoreFragment.this.mActivity.startActivity(new Intent(MoreFragment.this.mActivity, SettingActivity.class));
            }
        });
    }

    public void openPrivacySettings(View btn) {
        mActivity.startActivity(new Intent(mActivity, PrivacySetActivity.class));
    }


    public void openAboutApp(View btn) {
        mActivity.startActivity(new Intent(mActivity, AboutAppActivity.class));
    }

    public void openFeedback(View btn) {
        mActivity.startActivity(new Intent(mActivity, FeedBackListActivity.class));
    }



    /**
     * Reloads the own avatar only when the result code is exactly 1 and an Intent came back; any
     * other code, RESULT_OK (-1) included, is ignored, as is a missing user.
     */
    public void onAvatarResult(ActivityResult result) {
        if (result.getResultCode() == 1 && result.getData() != null) {
            LUserInfo u = CurrentUser.getUserInfo();
            if (null != u) {
                RingLog.i("u.getUserAvatarUrl()---" + u.getUserAvatarUrl());
                AvatarLoader.loadOwnAvatar(binding.avatar);
            }
        }
    }


    /**
     * Runs on every onResume; when CurrentUser has no user info nothing on screen is updated and
     * the previous values stay.
     */
    private void refreshDatas() {
        LUserInfo currentUser = CurrentUser.getUserInfo();
        if (null != currentUser) {
            // 显示用户名
            binding.nameText.setText(currentUser.getNickname());

            String areaCode = currentUser.getAreaCode();
            if (!TextUtils.isEmpty(areaCode)) {
                if (areaCode.startsWith("+")) {
                    areaCode = currentUser.getAreaCode();
                }
            }
            // The text background is reset to transparent and the long-press listeners are
            // reinstalled; since set listeners replace the previous ones, repeating this on each
            // resume leaves exactly one touch and one long-click listener.
            binding.idText.setText(currentUser.getChatId());



            // 重置背景
            binding.idText.setBackgroundColor(Color.TRANSPARENT);

            // 重新设置长按监听器
            setupChatIdLongClick();

            // 加载自己的头像
            AvatarLoader.loadOwnAvatar(binding.avatar);
        }
    }

    /**
     * Two paths can open the popup: a 500 ms runnable posted on ACTION_DOWN, and the view's own
     * long-click callback. Whichever fires first wins in the usual case, because the long-click
     * path removes the pending runnable, and showCopyChatIdPopup closes an already showing popup.
     */
    private void setupChatIdLongClick() {
        // 统一使用 Handler + setOnTouchListener 的方式
        binding.idText.setLongClickable(true);
        binding.idText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only DOWN starts a pending long press; UP, MOVE and CANCEL all remove it, so any
                // move event during the 500 ms cancels the handler path.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // 记录触摸点
                        longPressTouchPoint[0] = event.getRawX();
                        longPressTouchPoint[1] = event.getRawY();
                        
                        // 使用 Handler 延迟触发长按
                        longPressRunnable = new Runnable() {
                            @Override
                            public void run() {
                                RingLog.d(TAG, "长按 chatid TextView 触发（通过 Handler），触摸点: (" + longPressTouchPoint[0] + ", " + longPressTouchPoint[1] + ")");
                                // 显示复制弹窗
                                showCopyChatIdPopup(v, longPressTouchPoint[0], longPressTouchPoint[1]);
                            }
                        };
                        // If the finger stays down for 500 ms with no MOVE, UP or CANCEL, the
                        // runnable shows the popup at the recorded raw touch point.
                        longPressHandler.postDelayed(longPressRunnable, 500); // 500ms 后触发长按
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_MOVE:
                    case MotionEvent.ACTION_CANCEL:
                        // 取消长按
                        if (longPressRunnable != null) {
                            longPressHandler.removeCallbacks(longPressRunnable);
                            longPressRunnable = null;
                        }
                        break;
                }
                // Not consuming the event lets the TextView's own touch handling run, which is
                // what allows the OnLongClickListener below to fire.
                return false; // 返回 false，让长按事件继续传递
            }
        });
        
        // 也设置 OnLongClickListener 作为备用方案
        binding.idText.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // 取消 Handler 的长按
                if (longPressRunnable != null) {
                    // Removing the pending runnable here stops the handler path from opening a
                    // second popup after this one.
                    longPressHandler.removeCallbacks(longPressRunnable);
                    longPressRunnable = null;
                }
                // 显示复制弹窗，使用 View 中心点作为触摸位置
                int[] location = new int[2];
                // No touch point is available in this callback, so the view's centre in screen
                // coordinates is used; a view at (100, 400) of size 300 by 60 gives (250, 430).
                v.getLocationOnScreen(location);
                float centerX = location[0] + v.getWidth() / 2f;
                float centerY = location[1] + v.getHeight() / 2f;
                RingLog.d(TAG, "长按 chatid TextView 触发（通过 OnLongClickListener），触摸点: (" + centerX + ", " + centerY + ")");
                showCopyChatIdPopup(v, centerX, centerY);
                return true;
            }
        });
    }
    
    /**
     * Builds and shows the copy popup with its bottom edge 8 dp above the touch point, clamped to
     * stay inside the screen. Any exception in the process is caught, logged and reported with a
     * generic failure tip, so a failure never propagates to the touch handler.
     */
    private void showCopyChatIdPopup(View anchorView, float touchX, float touchY) {
        try {
            // 获取当前用户的 chatid
            LUserInfo currentUser = MyApplication.getInstance().getIMClientManager().getCurrentUser();
            // The id comes from the IM client manager's current user, not from CurrentUser used by
            // refreshDatas; a null user or empty chat id shows a tip and no popup.
            if (currentUser == null || TextUtils.isEmpty(currentUser.getChatId())) {
                String msg = getString(R.string.chat_id_empty);
                new PopTip(msg).show();
                return;
            }
            String chatId = currentUser.getChatId();
            
            // 如果已有弹窗显示，先关闭
            if (copyChatIdPopup != null && copyChatIdPopup.isShowing()) {
                // Closing the old popup first keeps at most one copy popup on screen.
                copyChatIdPopup.dismiss();
            }
            
            // 加载弹窗布局
            LayoutInflater inflater = LayoutInflater.from(mActivity);
            // Inflated with no parent, so the popup root keeps no layout params from a container;
            // its root is cast to LinearLayout below.
            View popupView = inflater.inflate(R.layout.popup_copy_chatid, null, false);
            TextView copyText = (TextView) ViewFinder.findChildViewById(R.id.popup_copy_text, popupView);
            // A missing copy text view is turned into an exception naming the resource, which the
            // catch block below turns into the failure tip.
            if (copyText == null) {
                String resourceName = popupView.getResources().getResourceName(R.id.popup_copy_text);
                throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
            }
            LinearLayout popupContainer = (LinearLayout) popupView;
            
            // 设置背景
            popupContainer.setBackground(new CopyChatIdBubbleDrawable(mActivity));
            
            // 设置复制按钮点击事件
            copyText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // chatId was captured when the popup was built, so the value copied is the one
                    // current at that moment; the popup closes after a success or a failure.
                    if (ClipboardUtils.copyText(MoreFragment.this.mActivity, chatId)) {
                        new PopTip(getString(R.string.UserActivity1)).show();
                    } else {
                        new PopTip(getString(R.string.copy_failed)).show();
                    }
                    if (copyChatIdPopup != null && copyChatIdPopup.isShowing()) {
                        copyChatIdPopup.dismiss();
                    }
                }
            });
            
            // 创建 PopupWindow
            copyChatIdPopup = new PopupWindow(popupContainer, 
                ViewGroup.LayoutParams.WRAP_CONTENT, 
                ViewGroup.LayoutParams.WRAP_CONTENT, 
                true);
            // A transparent background together with setOutsideTouchable lets a touch outside the
            // popup dismiss it while keeping the bubble drawable as the only visible shape.
            copyChatIdPopup.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            copyChatIdPopup.setOutsideTouchable(true);
            copyChatIdPopup.setFocusable(true);
            
            // 测量弹窗尺寸
            int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            // The popup has not been laid out yet, so it is measured with UNSPECIFIED specs to
            // learn its natural size before its position is computed.
            popupContainer.measure(widthSpec, heightSpec);
            int popupWidth = popupContainer.getMeasuredWidth();
            int popupHeight = popupContainer.getMeasuredHeight();
            
            // 获取屏幕尺寸和位置
            View decorView = mActivity.getWindow().getDecorView();
            int[] decorLocation = new int[2];
            // The decor view's screen offset is subtracted from the raw touch coordinates so that
            // the position passed to showAtLocation is relative to the window.
            decorView.getLocationOnScreen(decorLocation);
            
            // 计算弹窗位置（基于触摸点）
            // X 坐标：触摸点 X 减去弹窗宽度的一半
            int popupX = (int) (touchX - popupWidth / 2f - decorLocation[0]);
            
            // Y 坐标：触摸点 Y 向上偏移弹窗高度和一些间距
            int popupY = (int) (touchY - popupHeight - dpToPx(8) - decorLocation[1]);
            
            // 确保弹窗不会超出屏幕边界
            int padding = dpToPx(10);
            // Worked example: at density 2.75, a touch at Y 300 with a 100 px popup and decor Y 0
            // gives 300 - 100 - 22 = 178. A touch near the top, such as Y 90, would give negative
            // Y and is raised to the 28 px padding, so the popup may then cover the touch point.
            if (popupY < padding) {
                popupY = padding;
            }
            int screenWidth = mActivity.getResources().getDisplayMetrics().widthPixels;
            // Worked example: on a 1080 px wide screen a 200 px popup at touch X 1050 starts at
            // 950 and would end at 1150, past 1052, so it moves to 1080 - 200 - 28 = 852; a touch
            // at X 540 gives 440 and is left alone.
            if (popupX + popupWidth > screenWidth - padding) {
                popupX = screenWidth - popupWidth - padding;
            }
            // The left clamp runs after the right one, so if the popup is wider than the screen
            // minus padding its left edge wins and it overflows on the right.
            if (popupX < padding) {
                popupX = padding;
            }
            
            // 显示弹窗
            copyChatIdPopup.showAtLocation(decorView, Gravity.NO_GRAVITY, popupX, popupY);
            
        } catch (Exception e) {
            // Any failure while building or showing the popup ends here, leaving at most the
            // previous popup state and a failure tip.
            RingLog.e(TAG, "显示复制弹窗失败", e);
            String errorMsg = getString(R.string.operation_failed);
            new PopTip(errorMsg).show();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Registered before the layout is inflated so activityResultLauncher exists before
        // initListeners lets the profile card launch through it.
        activityResultLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                this::onAvatarResult
        );

        // The layout is inflated here rather than through getInflateView, and each required view
        // is checked below before binding is created.
        View root = inflater.inflate(R.layout.fragment_more, container, false);
        // Variable i always holds the id being checked, so when a lookup returns null the nesting
        // falls through with i still naming that id and the exception below reports the first
        // missing view.
        int i = R.id.mImgMale;
        if (((ImageView) ViewFinder.findChildViewById(i, root)) != null) {
            i = R.id.main_more_album;
            RelativeLayout mainMoreAlbum = (RelativeLayout) ViewFinder.findChildViewById(i, root);
            if (mainMoreAlbum != null) {
                i = R.id.main_more_album_icon;
                if (((ImageView) ViewFinder.findChildViewById(i, root)) != null) {
                    i = R.id.main_more_collect;
                    RelativeLayout mainMoreCollect = (RelativeLayout) ViewFinder.findChildViewById(i, root);
                    if (mainMoreCollect != null) {
                        i = R.id.main_more_collect_icon;
                        if (((ImageView) ViewFinder.findChildViewById(i, root)) != null) {
                            i = R.id.main_more_emotion;
                            RelativeLayout mainMoreEmotion = (RelativeLayout) ViewFinder.findChildViewById(i, root);
                            if (mainMoreEmotion != null) {
                                i = R.id.main_more_emotion_icon;
                                if (((ImageView) ViewFinder.findChildViewById(i, root)) != null) {
                                    i = R.id.main_more_setting;
                                    RelativeLayout mainMoreSetting = (RelativeLayout) ViewFinder.findChildViewById(i, root);
                                    if (mainMoreSetting != null) {
                                        i = R.id.main_more_setting_icon;
                                        if (((ImageView) ViewFinder.findChildViewById(i, root)) != null) {
                                            i = R.id.main_more_settings_avatarView;
                                            CircleImageView mainMoreSettingsAvatarView = (CircleImageView) ViewFinder.findChildViewById(i, root);
                                            if (mainMoreSettingsAvatarView != null) {
                                                i = R.id.main_more_settings_avatarViewLayout;
                                                if (((FrameLayout) ViewFinder.findChildViewById(i, root)) != null) {
                                                    i = R.id.main_more_settings_currentUserBtn;
                                                    if (((RelativeLayout) ViewFinder.findChildViewById(i, root)) != null) {
                                                        i = R.id.main_more_settings_currentUserInfoView;
                                                        TextView mainMoreSettingsCurrentUserInfoView = (TextView) ViewFinder.findChildViewById(i, root);
                                                        if (mainMoreSettingsCurrentUserInfoView != null) {
                                                            i = R.id.main_more_settings_kchatIdView;
                                                            TextView mainMoreSettingsKchatIdView = (TextView) ViewFinder.findChildViewById(i, root);
                                                            if (mainMoreSettingsKchatIdView != null) {
                                                                i = R.id.main_more_settings_wallet;
                                                                RelativeLayout mainMoreSettingsWallet = (RelativeLayout) ViewFinder.findChildViewById(i, root);
                                                                if (mainMoreSettingsWallet != null) {
                                                                    i = R.id.main_more_settings_wallet_icon;
                                                                    if (((ImageView) ViewFinder.findChildViewById(i, root)) != null) {
                                                                        i = R.id.more_page_about;
                                                                        RelativeLayout morePageAbout = (RelativeLayout) ViewFinder.findChildViewById(i, root);
                                                                        if (morePageAbout != null) {
                                                                            i = R.id.more_page_about_icon;
                                                                            if (((ImageView) ViewFinder.findChildViewById(i, root)) != null) {
                                                                                i = R.id.more_page_main_container;
                                                                                if (((ScrollView) ViewFinder.findChildViewById(i, root)) != null) {
                                                                                    i = R.id.more_page_report;
                                                                                    RelativeLayout morePageReport = (RelativeLayout) ViewFinder.findChildViewById(i, root);
                                                                                    if (morePageReport != null) {
                                                                                        i = R.id.more_page_report_icon;
                                                                                        if (((ImageView) ViewFinder.findChildViewById(i, root)) != null) {
                                                                                            i = R.id.more_page_setting_safety;
                                                                                            RelativeLayout morePageSettingSafety = (RelativeLayout) ViewFinder.findChildViewById(i, root);
                                                                                            if (morePageSettingSafety != null) {
                                                                                                i = R.id.more_page_setting_safety_icon;
                                                                                                if (((ImageView) ViewFinder.findChildViewById(i, root)) != null) {
                                                                                                    i = R.id.more_page_title_bar;
                                                                                                    CommonTitleBar morePageTitleBar = (CommonTitleBar) ViewFinder.findChildViewById(i, root);
                                                                                                    if (morePageTitleBar != null) {

                                                                                                        // Reached only when every checked view was found;
                                                                                                        // the root is cast to LinearLayout, so a different
                                                                                                        // root type in the layout would throw
                                                                                                        // ClassCastException here.
                                                                                                        binding = new ProfileSettingsBinding(
                                                                                                                (LinearLayout) root,
                                                                                                                mainMoreAlbum,
                                                                                                                mainMoreCollect,
                                                                                                                mainMoreEmotion,
                                                                                                                mainMoreSetting,
                                                                                                                mainMoreSettingsAvatarView,
                                                                                                                mainMoreSettingsCurrentUserInfoView,
                                                                                                                mainMoreSettingsKchatIdView,
                                                                                                                mainMoreSettingsWallet,
                                                                                                                morePageAbout,
                                                                                                                morePageReport,
                                                                                                                morePageSettingSafety,
                                                                                                                morePageTitleBar
                                                                                                        );

                                                                                                        return (LinearLayout) root;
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
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when one lookup above returned null; the resource name of that id is put
        // into the exception message.
        String missingId = root.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }


    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the displayed user data each time the fragment resumes, for example after
        // returning from the profile or avatar screens.
        refreshDatas();
        UserInforManager.getInstance().ensurePublicId(null);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Anything other than RESULT_OK is dropped before the request code is checked and without
        // calling the superclass.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            // Results launched through activityResultLauncher go to onAvatarResult instead, so
            // this branch handles only results started elsewhere with request code 1.
            case REQUEST_CODE_FOR_GO_TO_USER$ACTIVITY:
                LUserInfo u = CurrentUser.getUserInfo();
                if(null!=u){
                    RingLog.i("u.getUserAvatarUrl()---"+u.getUserAvatarUrl());
                    AvatarLoader.loadOwnAvatar(binding.avatar);
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @NonNull
    @Override
    public CreationExtras getDefaultViewModelCreationExtras() {
        // View models created through this fragment's default factory receive an empty set of
        // creation extras.
        return CreationExtras.Empty.INSTANCE;
    }

}
