/*
 * Shows the app's about page: onCreate inflates the layout, checks that seven child views exist
 * and wraps four of them with the root in a RelativeTitleBinding before setting it as the content
 * view. initView then fills the title bar and a version line from that binding and wires the back,
 * feedback and version-check clicks. Because binding is only assigned at the end of onCreate,
 * initView depends on onCreate having completed; if a view is missing, onCreate throws and binding
 * stays null.
 */
package com.belvodex.im.logic.more;

import android.content.Intent;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.databinding.RelativeTitleBinding;

import com.selsatec.android.widget.HBaseActivity;
import com.belvodex.im.R;
import com.belvodex.im.utils.CheckVersionUtils;
import com.jalletia.devring.util.DeviceInfoUtil;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import views.ViewFinder;

/**
 * 关于我们的界面展示
 */
public class AboutAppActivity extends HBaseActivity {

    /**
     * Null until onCreate finds every required view; initView dereferences it without a check.
     */
    RelativeTitleBinding binding;

    @Override
    public void initData() {
        super.initData();

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_about_app;
    }

    @Override
    public void initImmersionBar() {
        super.initImmersionBar();
    }

    @Override
    public void initView() {
        super.initView();

        binding.titleBar.getLeftCustomView().setOnClickListener(this::onBackClick);
        // The title is the AboutAppActivity1 string directly followed by app_name2 in upper case,
        // converted with the default locale; the %s%s format adds no separator between them.
        binding.titleBar.getCenterTextView().setText(String.format("%s%s", getString(R.string.AboutAppActivity1), getString(R.string.app_name2).toUpperCase()));
        binding.titleBar.getCenterTextView().setTypeface(null, Typeface.BOLD);

        // Shows version name and code as name(code); for example, version name 1.2.0 and code 12
        // give 1.2.0(12).
        binding.titleText.setText(DeviceInfoUtil.getVersionName() + "(" + DeviceInfoUtil.getVersionCode() + ")");

        binding.leftContainer.setOnClickListener(this::onFeedbackClick);
        binding.rightContainer.setOnClickListener(this::onCheckVersionClick);
    }

    private void onBackClick(View v) {
        mActivity.finish();
    }

    public void onFeedbackClick(View v) {
        mActivity.startActivity(new Intent(mActivity, FeedBackEditActivity.class));
    }

    void onCheckVersionClick(View v) {
        // A fresh CheckVersionUtils is made on each click, so nothing is kept between checks.
        new CheckVersionUtils().checkVersion(mActivity, true, true);
    }

    @Override
    public void onCreate() {
        View view = getLayoutInflater().inflate(R.layout.activity_about_app, null, false);
        // id of the view being looked up, reported if it is missing
        int missingId = R.id.about_page_app_advice;
        // Each lookup runs only if the previous one found its view, and missingId is moved forward
        // before each lookup, so on failure it holds the id of the first view not found. The info,
        // name and icon views are only checked for presence and are not kept.
        RelativeLayout adviceItem = (RelativeLayout) ViewFinder.findChildViewById(R.id.about_page_app_advice, view);
        if (adviceItem != null) {
            missingId = R.id.about_page_app_info;
            if ((LinearLayout) ViewFinder.findChildViewById(R.id.about_page_app_info, view) != null) {
                missingId = R.id.about_page_app_name;
                if ((TextView) ViewFinder.findChildViewById(R.id.about_page_app_name, view) != null) {
                    missingId = R.id.about_page_app_update;
                    RelativeLayout updateItem = (RelativeLayout) ViewFinder.findChildViewById(R.id.about_page_app_update, view);
                    if (updateItem != null) {
                        missingId = R.id.about_page_app_version;
                        TextView versionText = (TextView) ViewFinder.findChildViewById(R.id.about_page_app_version, view);
                        if (versionText != null) {
                            missingId = R.id.about_page_icon;
                            if ((ImageView) ViewFinder.findChildViewById(R.id.about_page_icon, view) != null) {
                                missingId = R.id.about_page_title_bar;
                                CommonTitleBar titleBar = (CommonTitleBar) ViewFinder.findChildViewById(R.id.about_page_title_bar, view);
                                if (titleBar != null) {
                                    // The inflated layout's root must be a LinearLayout; any other
                                    // root type fails this cast with a ClassCastException.
                                    LinearLayout root = (LinearLayout) view;
                                    binding = new RelativeTitleBinding(root, adviceItem, updateItem, versionText, titleBar);
                                    setContentView(root);
                                    return;
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; getResourceName turns missingId into its
        // package:type/name form for the message.
        String message = "Missing required view with ID: ".concat(view.getResources().getResourceName(missingId));
        throw new NullPointerException(message);
    }

    @Override
    public void setListener() {
        super.setListener();
    }
}
