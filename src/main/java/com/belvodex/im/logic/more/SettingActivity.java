/*
 * Drives the settings screen. onCreate inflates the layout itself, checks that every row it needs
 * is present, wraps the found views in a MenuGridBinding and sets the content view. initView
 * titles the screen and shows the cache size and the current theme. setListener opens the
 * sub-screens, confirms and performs cache clearing, and asks the system to exempt the app from
 * battery optimisation. onResume refreshes the theme label so a change made in the theme screen
 * shows on return, and onActivityResult follows the exemption request with a vendor-specific
 * guide.
 */
package com.belvodex.im.logic.more;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import app.databinding.MenuGridBinding;

import com.selsatec.android.widget.HBaseActivity;
import com.selsatec.android.widget.dialog.CommonDialog;
import com.github.promeg.pinyinhelper.ThemeAndFingerprint;
import com.belvodex.im.MyApplication;
import com.belvodex.im.R;
import com.belvodex.im.useDemon.AutoStartHelper;
import com.belvodex.im.utils.CatchUtil;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import views.ViewFinder;

public class SettingActivity extends HBaseActivity {
    /**
     * Only onCreate sets this field. initView, setListener and refreshThemeLabel use it without a
     * null check, so they must run after onCreate has succeeded.
     */
    MenuGridBinding binding;

    @Override
    public int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    public void initView() {
        super.initView();
        // 设置标题内容
        binding.titleBar.getCenterTextView().setText(getString(R.string.SettingActivity1));
        // With a null typeface and BOLD, TextView uses the default font family in bold.
        binding.titleBar.getCenterTextView().setTypeface(null, Typeface.BOLD);

        setCatchSize();

        refreshThemeLabel();
    }

    // 刷新缓存
    public static void refreshCatchSize(SettingActivity settingActivity) {
        // This is static so the confirm callback, which holds only the activity reference, can
        // recompute the label after clearing.
        settingActivity.setCatchSize();
    }

    // 设置缓存的大小
    private void setCatchSize() {
        // Any failure while measuring the cache is only printed, and the label keeps its previous
        // text.
        try {
            binding.firstLabel.setText(CatchUtil.getTotalCacheSize(getApplicationContext()));
        } catch (Exception e) {
            e.printStackTrace();
        }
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
    public void onCreate() {
        // The layout is inflated with no parent, so its root layout params take effect only when
        // setContentView attaches it.
        View view = getLayoutInflater().inflate(R.layout.activity_setting, null, false);
        // missingId always holds the id being checked, so the exception after the block names the
        // exact view that was absent.
        int missingId;
        // 逐个检查布局中必需的视图，缺失时抛出异常
        missing:
        {
            // A break missing jumps past the return to the throw. The ids are checked in a fixed
            // order and the first absent one ends the scan. Views checked but not kept, such as
            // the five rows setListener reaches through findViewById, must still exist for the
            // screen to open.
            missingId = R.id.bb_backgroud_push_msg;
            if ((RelativeLayout) ViewFinder.findChildViewById(missingId, view) == null) break missing;
            missingId = R.id.bb_setting_about_renren;
            if ((RelativeLayout) ViewFinder.findChildViewById(missingId, view) == null) break missing;
            missingId = R.id.bb_setting_message_noti;
            if ((RelativeLayout) ViewFinder.findChildViewById(missingId, view) == null) break missing;
            missingId = R.id.bb_setting_privacy;
            if ((RelativeLayout) ViewFinder.findChildViewById(missingId, view) == null) break missing;
            missingId = R.id.bb_setting_text_size;
            if ((RelativeLayout) ViewFinder.findChildViewById(missingId, view) == null) break missing;
            missingId = R.id.mImgcatchright;
            if ((ImageView) ViewFinder.findChildViewById(missingId, view) == null) break missing;
            missingId = R.id.mTvAbout;
            if ((TextView) ViewFinder.findChildViewById(missingId, view) == null) break missing;
            missingId = R.id.mTvSize;
            if ((TextView) ViewFinder.findChildViewById(missingId, view) == null) break missing;
            // The local names carry the ids: firstItem is the account-safe row, firstLabel the
            // cache-size text, secondItem the clear-data row, thirdItem the language row,
            // fourthItem the theme row and secondLabel the theme value.
            missingId = R.id.setting_page_account_safe;
            RelativeLayout firstItem = (RelativeLayout) ViewFinder.findChildViewById(missingId, view);
            if (firstItem == null) break missing;
            missingId = R.id.setting_page_clear_cache;
            TextView firstLabel = (TextView) ViewFinder.findChildViewById(missingId, view);
            if (firstLabel == null) break missing;
            missingId = R.id.setting_page_clear_data;
            RelativeLayout secondItem = (RelativeLayout) ViewFinder.findChildViewById(missingId, view);
            if (secondItem == null) break missing;
            missingId = R.id.setting_page_lang;
            RelativeLayout thirdItem = (RelativeLayout) ViewFinder.findChildViewById(missingId, view);
            if (thirdItem == null) break missing;
            missingId = R.id.setting_page_theme;
            RelativeLayout fourthItem = (RelativeLayout) ViewFinder.findChildViewById(missingId, view);
            if (fourthItem == null) break missing;
            missingId = R.id.setting_page_theme_arrow;
            if ((ImageView) ViewFinder.findChildViewById(missingId, view) == null) break missing;
            missingId = R.id.setting_page_theme_value;
            TextView secondLabel = (TextView) ViewFinder.findChildViewById(missingId, view);
            if (secondLabel == null) break missing;
            missingId = R.id.setting_page_title_bar;
            CommonTitleBar titleBar = (CommonTitleBar) ViewFinder.findChildViewById(missingId, view);
            if (titleBar == null) break missing;

            // The cast requires the inflated root to be a LinearLayout; any other root type throws
            // ClassCastException here.
            LinearLayout root = (LinearLayout) view;
            binding = new MenuGridBinding(root, firstItem, firstLabel, fourthItem, secondItem, thirdItem,
                    secondLabel, titleBar);
            // The content view is the same inflated tree the binding points at, so the binding's
            // views are the ones shown.
            setContentView(root);
            return;
        }
        // This is reached only through break missing; getResourceName gives the full
        // package:type/entry name of the absent id.
        throw new NullPointerException("Missing required view with ID: ".concat(
                view.getResources().getResourceName(missingId)));
    }

    @Override
    public void setListener() {
        super.setListener();

        binding.titleBar.getLeftCustomView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mActivity.finish();
            }
        });

        binding.secondItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast requires the clicked view's context to be a FragmentActivity, whose
                // fragment manager then hosts the dialog.
                FragmentActivity activity = (FragmentActivity) v.getContext();

                // Cancel has a null listener, so it only closes the dialog, while confirm clears
                // all caches and then recomputes the size label.
                CommonDialog dialog = new CommonDialog.Builder()
                        .setTitle(R.string.SettingActivity3)
                        .setCancelBtn(mGetString(R.string.general_no), null)
                        .setConfirmBtn(mGetString(R.string.general_ok),
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        CatchUtil.clearAllCache(getApplicationContext());
                                        // The size is recomputed after clearing, so the label
                                        // shows the new total rather than the size from before.
                                        refreshCatchSize(SettingActivity.this);
                                    }
                                }
                        )
                        .build();
                dialog.show(activity.getSupportFragmentManager());
            }
        });
        binding.firstItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.startActivity(new Intent(mActivity, AccountAndSafeActivity.class));
            }
        });

        binding.thirdItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mActivity.startActivity(new Intent(mActivity, ChooseLanguageActivity.class));
            }
        });
        binding.fourthItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Returning from the theme screen triggers onResume, which refreshes the theme
                // label.
                mActivity.startActivity(new Intent(mActivity, ChooseThemeActivity.class));
            }
        });
        // The rows the layout has beside the binding's: message tone, text size, privacy, about,
        // and background push (the battery-optimisation request whose answer onActivityResult(5555)
        // takes).
        findViewById(R.id.bb_setting_message_noti).setOnClickListener(v -> startActivity(new Intent(mActivity, NewMessageNotifiActivity.class)));
        findViewById(R.id.bb_setting_text_size).setOnClickListener(v -> startActivity(new Intent(mActivity, SettingTextSizeActivity.class)));
        findViewById(R.id.bb_setting_privacy).setOnClickListener(v -> startActivity(new Intent(mActivity, PrivacySetActivity.class)));
        findViewById(R.id.bb_setting_about_renren).setOnClickListener(v -> startActivity(new Intent(mActivity, AboutAppActivity.class)));
        // The package URI names this app, so the system prompt concerns only it; 5555 must match
        // the check in onActivityResult.
        findViewById(R.id.bb_backgroud_push_msg).setOnClickListener(v -> startActivityForResult(new Intent(
                Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, Uri.parse("package:" + getPackageName())), 5555));
    }

    private void refreshThemeLabel() {
        // Any mode other than light or dark, including null, shows the follow-system label.
        String mode = ThemeAndFingerprint.getThemeMode(this);
        String label;
        if ("light".equals(mode)) {
            label = getString(R.string.theme_mode_light);
        } else if ("dark".equals(mode)) {
            label = getString(R.string.theme_mode_dark);
        } else {
            label = getString(R.string.theme_mode_follow_system);
        }
        binding.secondLabel.setText(label);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Without this guard, refreshThemeLabel would throw if onResume ran while the binding was
        // still unset.
        if (binding != null) {
            refreshThemeLabel();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This runs whatever the resultCode is, and the exemption state is read back from
        // PowerManager instead of being taken from the result.
        if (requestCode == 5555) {
            String vname = AutoStartHelper.quotedAppName;
            PowerManager pm = (PowerManager) mActivity.getSystemService(Context.POWER_SERVICE);
            // A null PowerManager counts as not exempt, so no guide is shown.
            boolean inWhitelist = (pm != null) && pm.isIgnoringBatteryOptimizations(
                    MyApplication.getInstance().getPackageName());
            // 已在电池优化白名单中时，按厂商弹出引导
            if (inWhitelist && AutoStartHelper.getVendorCode() != 98) {
                AutoStartHelper.showVendorGuide(mActivity, AutoStartHelper.getVendorCode());
            }
        }
    }
}
