/*
 * Hosts two tabs, received and sent red packet records, in a ViewPager linked to a TabLayout.
 * onCreate binds the required views or throws naming the first missing one, makes the status bar
 * transparent, then calls init. init builds the fragment and title lists in matching order and
 * hands them to FragmentListPagerAdapter.
 */
package com.belvodex.im.logic.chat_friend.RedPacket;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.databinding.TabPagerTextBinding;
import views.ViewFinder;

import com.selsatec.android.widget.BaseActivity;
import com.google.android.material.tabs.TabLayout;
import com.belvodex.im.R;
import com.belvodex.im.adapter.FragmentListPagerAdapter;
import com.jalletia.devring.util.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;

public class RedPacketRecordActivity extends BaseActivity {

    /**
     * Parallel to fragments: index 0 titles the received list and index 1 the sent list.
     */
    List<String> titles = new ArrayList<>();
    TabPagerTextBinding binding;


    private ArrayList<Fragment> fragments = new ArrayList<>();

    private void init() {

        binding.titleText.setOnClickListener(v -> goBack(v));

        // Fragments and titles must be added in the same order, because the adapter receives both
        // lists together.
        fragments.add(RedPacketReceiveFragmentM.newInstance());
        fragments.add(RedPacketSendFragmentM.newInstance());
        titles.add(getString(R.string.RedPacketRecordActivity1));
        titles.add(getString(R.string.RedPacketRecordActivity2));


        FragmentListPagerAdapter pagerAdapter = new FragmentListPagerAdapter(
                getSupportFragmentManager(), fragments, titles);
        ViewPager viewPager = binding.viewPager;
        viewPager.setAdapter(pagerAdapter);
        // Linking the tabs after the adapter is set lets the TabLayout take its tabs and titles
        // from the pager.
        binding.tabLayout.setupWithViewPager(viewPager);
        //设置初始位置
        viewPager.setCurrentItem(0);
    }

    void goBack(View view) {
        this.finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Returns before inflating anything when the base class left mActivity null.
        if (mActivity == null) {
            return;
        }

        // 加载布局并绑定必需的控件，缺少控件时抛出异常
        View view = getLayoutInflater().inflate(R.layout.activity_redpacket_record, null, false);
        // missingId is set before each lookup so the exception names the exact absent view.
        // tv_title_center is only checked and is not kept in the binding.
        int missingId = R.id.bb_tablayout;
        TabLayout tabLayout = (TabLayout) ViewFinder.findChildViewById(R.id.bb_tablayout, view);
        if (tabLayout != null) {
            missingId = R.id.bb_viewpager;
            ViewPager viewPager = (ViewPager) ViewFinder.findChildViewById(R.id.bb_viewpager, view);
            if (viewPager != null) {
                missingId = R.id.tv_title_center;
                if (ViewFinder.findChildViewById(R.id.tv_title_center, view) != null) {
                    missingId = R.id.tv_title_left;
                    TextView titleLeft = (TextView) ViewFinder.findChildViewById(R.id.tv_title_left, view);
                    if (titleLeft != null) {
                        LinearLayout root = (LinearLayout) view;
                        binding = new TabPagerTextBinding(root, tabLayout, viewPager, titleLeft);
                        setContentView(root);

                        StatusBarUtil.setTransparentForImageView(this, null);

                        init();
                        return;
                    }
                }
            }
        }
        // Reached only when a required view was missing.
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
