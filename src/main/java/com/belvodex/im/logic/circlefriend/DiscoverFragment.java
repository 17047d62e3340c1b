/*
 * Shows the discover tab with a moment entry and a QR scan entry. onCreateView inflates the layout
 * by hand and checks each required child view in turn. It wraps the views in a
 * RelativeTitleBinding2 whose rows send clicks to onClick. onClick opens the current user's
 * LifeCircleActivity for the moment id. For the scan id it asks for the camera through
 * PermissionManager, whose callback starts ScanningActivity.
 */
package com.belvodex.im.logic.circlefriend;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.media.CurrentUser;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.lifecycle.viewmodel.CreationExtras;

import app.databinding.RelativeTitleBinding2;

import butterknife.OnClick;

import com.belvodex.im.R;
import com.belvodex.im.base.BaseFragment;
import com.belvodex.im.http.logic.dto.LUserInfo;
import com.belvodex.im.logic.alarm.ScanningActivity;
import com.belvodex.im.permission.PermissionManager;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import java.util.Observable;
import java.util.Observer;

import views.ViewFinder;

public class DiscoverFragment extends BaseFragment {

    /**
     * Request code for starting ScanningActivity. onActivityResult only passes results on to the
     * superclass.
     */
    private static final int REQUEST_SCAN = 1111;

    RelativeTitleBinding2 binding;

    @NonNull
    @Override
    public CreationExtras getDefaultViewModelCreationExtras() {
        // Gives ViewModel creation an empty set of extras.
        return CreationExtras.Empty.INSTANCE;
    }

    @Override
    public int getInflateView() {
        // The same layout that onCreateView inflates.
        return R.layout.fragment_discover;
    }

    @Override
    public void initCreate() {
        // Uses the binding assigned in onCreateView, so it must run after that method.
        binding.titleBar.getCenterTextView().setTypeface(null, Typeface.BOLD);
    }

    @Override
    public void initImmersionBar() {
        super.initImmersionBar();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_discover, container, false);
        // 逐个校验布局中的必需控件，缺失时抛出异常
        int missingId = R.id.discover_page_friend_circle;
        if ((ImageView) ViewFinder.findChildViewById(R.id.discover_page_friend_circle, view) != null) {
            missingId = R.id.discover_page_moment;
            RelativeLayout momentLayout = (RelativeLayout) ViewFinder.findChildViewById(R.id.discover_page_moment, view);
            if (momentLayout != null) {
                missingId = R.id.discover_page_moment_icon;
                if ((ImageView) ViewFinder.findChildViewById(R.id.discover_page_moment_icon, view) != null) {
                    missingId = R.id.discover_page_scan_qr_code;
                    RelativeLayout scanQrCodeLayout = (RelativeLayout) ViewFinder.findChildViewById(R.id.discover_page_scan_qr_code, view);
                    if (scanQrCodeLayout != null) {
                        missingId = R.id.discover_page_scan_qr_code_icon;
                        if ((ImageView) ViewFinder.findChildViewById(R.id.discover_page_scan_qr_code_icon, view) != null) {
                            missingId = R.id.discover_page_shake_it;
                            if ((ImageView) ViewFinder.findChildViewById(R.id.discover_page_shake_it, view) != null) {
                                missingId = R.id.discover_page_title_bar;
                                CommonTitleBar titleBar = (CommonTitleBar) ViewFinder.findChildViewById(R.id.discover_page_title_bar, view);
                                if (titleBar != null) {
                                    missingId = R.id.friend_circle;
                                    RelativeLayout friendCircleLayout = (RelativeLayout) ViewFinder.findChildViewById(R.id.friend_circle, view);
                                    if (friendCircleLayout != null) {
                                        missingId = R.id.scan_and_scan;
                                        RelativeLayout scanAndScanLayout = (RelativeLayout) ViewFinder.findChildViewById(R.id.scan_and_scan, view);
                                        if (scanAndScanLayout != null) {
                                            // The binding is built only after every lookup
                                            // succeeds. The root view is cast to LinearLayout, so
                                            // the layout's root must be one.
                                            binding = new RelativeTitleBinding2((LinearLayout) view, momentLayout, scanQrCodeLayout,
                                                    titleBar, friendCircleLayout, scanAndScanLayout);
                                            // The friend circle layout and the binding's three
                                            // rows all send clicks to onClick, which acts only on
                                            // the moment and scan ids.
                                            friendCircleLayout.setOnClickListener(v -> onClick(v));
                                            binding.thirdRow.setOnClickListener(v -> onClick(v));
                                            binding.firstRow.setOnClickListener(v -> onClick(v));
                                            binding.secondRow.setOnClickListener(v -> onClick(v));
                                            return binding.contentLayout;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when one of the lookups above returned null.
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @OnClick({R.id.discover_page_moment, R.id.discover_page_scan_qr_code})
    public void onClick(View aView) {
        // A view with any other id does nothing.
        switch (aView.getId()) {
            // 朋友圈
            case R.id.discover_page_moment:
                LUserInfo myInfo = CurrentUser.getUserInfo();
                // With no current user info the click is ignored.
                if (myInfo != null) {
                    LifeCircleActivity.start(mActivity, 0, myInfo.getUser_uid());
                }
                break;

            // 扫一扫
            case R.id.discover_page_scan_qr_code:
                getRuntimePermission();
                break;
        }
    }

    private void getRuntimePermission() {
        final Activity context = mActivity;
        // With no host activity the method returns before any permission prompt.
        if (context == null) {
            return;
        }
        // The observer's update opens the scan page and does not look at the argument passed to
        // it.
        PermissionManager.requestCamera(context,new Observer() {
            @Override
            public void update(Observable o, Object arg) {
                jumpScanPage();
            }
        });
    }

    private void jumpScanPage() {
        Intent ach = new Intent(mActivity, ScanningActivity.class);
        // Started from the fragment, so the result comes back to this fragment's onActivityResult
        // with REQUEST_SCAN.
        startActivityForResult(ach, REQUEST_SCAN);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
