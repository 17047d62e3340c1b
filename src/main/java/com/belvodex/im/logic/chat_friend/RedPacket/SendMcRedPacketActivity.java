/*
 * Hosts the group red-packet screen. onCreate checks the inflated layout for its required views
 * and reads the target group from the Intent. init then fills a ViewPager with three
 * SendMcRedpacketFragmentM pages of types "4", "2" and "3" and ties it to the tab strip; each page
 * gets the same group id and Group entity and sends on its own. After setup, when the network
 * check passes and no pay password is stored, the screen opens ChangePayPasswordActivity.
 */
package com.belvodex.im.logic.chat_friend.RedPacket;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.databinding.TabPagerBinding;

import com.selsatec.android.widget.BaseActivity;
import com.google.android.material.tabs.TabLayout;
import com.belvodex.im.R;
import com.belvodex.im.adapter.FragmentListPagerAdapter;
import com.belvodex.im.custom.view.bottomview.fragment.TextViewClickListener;
import com.belvodex.im.manager.UserInforManager;
import com.belvodex.im.room.entity.Group;
import com.jalletia.devring.other.toast.RingToast;
import com.jalletia.devring.util.StatusBarUtil;

import android.support.v4.media.NetworkChecks;

import views.ViewFinder;

import java.util.ArrayList;
import java.util.List;

/**
 * 发送红包
 */
public class SendMcRedPacketActivity extends BaseActivity {

    /**
     * Request code paired with this screen; SendRedPacketActivity declares 1.
     */
    public static final int REQCODE_SEND_REDPACKET = 2;

    Group groupEntity;

    TabPagerBinding binding;

    /**
     * init fills fragments and titles in the same order, so each title sits at the same position
     * as the fragment it names.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();

    List<String> titles = new ArrayList<>();

    String toGroupId;

    /**
     * Static route into the private onBackClick, which only finishes the activity.
     */
    public static void handleBackClick(SendMcRedPacketActivity activity, View view) {
        activity.onBackClick(view);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the base class has left mActivity null, setup stops here and no content view is
        // set.
        if (mActivity == null) return;

        View view = getLayoutInflater().inflate(R.layout.activity_send_group_redpacket, null, false);
        // missingId is moved to the next ID just before that view is looked up, so a failed lookup
        // makes the exception name that view. For example, if the tab layout is found and the
        // pager is not, the message names bb_viewpager.
        int missingId = R.id.bb_tablayout;
        TabLayout tabLayout = (TabLayout) ViewFinder.findChildViewById(R.id.bb_tablayout, view);
        if (tabLayout != null) {
            missingId = R.id.bb_viewpager;
            ViewPager viewPager = (ViewPager) ViewFinder.findChildViewById(R.id.bb_viewpager, view);
            if (viewPager != null) {
                missingId = R.id.tv_title_center;
                // tv_title_center must be present, but it is not kept in the binding.
                if (ViewFinder.findChildViewById(R.id.tv_title_center, view) != null) {
                    missingId = R.id.tv_title_left;
                    TextView titleLeft = (TextView) ViewFinder.findChildViewById(R.id.tv_title_left, view);
                    if (titleLeft != null) {
                        LinearLayout rootView = (LinearLayout) view;
                        binding = new TabPagerBinding(rootView, tabLayout, viewPager, titleLeft);
                        setContentView(rootView);

                        StatusBarUtil.setTransparentForImageView(this, null);
                        // Both extras are read before init because init passes them into every
                        // page.
                        toGroupId = getIntent().getStringExtra("toGroupId");
                        groupEntity = (Group) getIntent().getSerializableExtra("groupEntity");

                        init();

                        checkHasPayPassword();
                        return;
                    }
                }
            }
        }
        // 布局中缺少必需的控件
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    private void init() {
        binding.emptyText.setOnClickListener(new TextViewClickListener(1, this));
        // Page 0 is type "4", page 1 is type "2" and page 2 is type "3". The type string goes into
        // each fragment's arguments and is later sent as the request's type.
        fragments.add(SendMcRedpacketFragmentM.newInstance("4", toGroupId, groupEntity));
        fragments.add(SendMcRedpacketFragmentM.newInstance("2", toGroupId, groupEntity));
        fragments.add(SendMcRedpacketFragmentM.newInstance("3", toGroupId, groupEntity));
        titles.add(getString(R.string.RedPacketResult4));
        titles.add(getString(R.string.RedPacketResult2));
        titles.add(getString(R.string.RedPacketResult3));

        FragmentListPagerAdapter adapter = new FragmentListPagerAdapter(getSupportFragmentManager(), fragments, titles);
        ViewPager viewPager = binding.viewPager;
        viewPager.setAdapter(adapter);
        binding.tabLayout.setupWithViewPager(viewPager);

        // Opens on position 0, the type "4" page.
        viewPager.setCurrentItem(0);
    }

    private void onBackClick(View view) {
        finish();
    }

    /**
     * Only when NetworkChecks.isNetworkAvailable() passes and the stored pay password is empty does it show a toast and open
     * ChangePayPasswordActivity.
     */
    private void checkHasPayPassword() {
        if (!NetworkChecks.isNetworkAvailable()) return;
        if (TextUtils.isEmpty(UserInforManager.getInstance().getUserInfo().getPayPassword())) {
            RingToast.show(getText(R.string.SendMcRedPacketActivity1));
            startActivity(new Intent(this, ChangePayPasswordActivity.class));
        }

    }

}
