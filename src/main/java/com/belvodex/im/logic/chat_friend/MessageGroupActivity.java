/*
 * Lets the user pick message recipients on two tabs, friends and groups, and then move on to
 * MessGroupSendActivity. The pager adapter reports each tab's selection count through the
 * onChooseMessage callback; the activity stores the counts and shows their sum on the "next"
 * control. Tapping that control reads each fragment's result and select-all flag straight from the
 * adapter and passes them to MessGroupSendActivity.startActivity. onCreate builds the view binding
 * by hand before the other setup methods use it.
 */
package com.belvodex.im.logic.chat_friend;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager2.widget.ViewPager2;

import app.databinding.CustomTitleBinding;
import app.databinding.TabPagerBinding2;

import com.selsatec.android.widget.HBaseActivity;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.gyf.immersionbar.ImmersionBar;
import com.belvodex.im.R;
import com.belvodex.im.adapter.MesssageGroupAdapter;
import com.belvodex.im.logic.alarm.ImmersionBarHelper;

import views.ViewFinder;

public class MessageGroupActivity extends HBaseActivity {
    TabPagerBinding2 binding;

    CustomTitleBinding aViewActionbarBinding;
    MesssageGroupAdapter adapter;

    /**
     * Last counts reported by the adapter for each tab; both start at 0 and each is replaced, not
     * added to, on every callback.
     */
    int groupsNum ;
    int friendsNum ;

    public static void refreshNextCount(final MessageGroupActivity activity) {
        activity.showNext();
    }


    /**
     * Adds the total in brackets only when it is positive. For 2 friends and 3 groups it shows the
     * next label followed by "(5)"; at 0 it shows the bare label.
     */
    private void showNext() {

        if (friendsNum+groupsNum>0) {
            binding.titleText.setText(getResources().getString(R.string.forget_pwd_page_next_btn_string)+ "("+(friendsNum+groupsNum)+")");
        } else {
            binding.titleText.setText(getResources().getString(R.string.forget_pwd_page_next_btn_string));
        }
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_message_group;
    }

    @Override
    public void initData() {
        super.initData();

    }

    @Override
    public void initImmersionBar() {
        super.initImmersionBar();
        ImmersionBarHelper.setupStatusBar(ImmersionBar.with(this), aViewActionbarBinding.status);

    }

    @Override
    public void initView() {
        super.initView();


        aViewActionbarBinding.titleCenter.setText(R.string.select_recipients);

        binding.titleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing opens unless at least one of the two results is non-empty, since that
                // check lives in MessGroupSendActivity.startActivity.
                MessGroupSendActivity.startActivity(mActivity, adapter.friendsFragment.getResult(), adapter.friendsFragment.getSelectAll(), adapter.groupFragment.getResult(), adapter.groupFragment.getSelectAll());
            }
        });

        // Each callback overwrites one tab's count and then redraws the label, so the shown sum
        // always combines the latest value from both tabs.
        MesssageGroupAdapter.onChooseMessage onChooseMessage = new MesssageGroupAdapter.onChooseMessage() {
            @Override
            public void onChooseFriend(int num) {
                friendsNum = num ;
                refreshNextCount(MessageGroupActivity.this);
            }

            @Override
            public void onChooseGroup(int num) {
                groupsNum = num ;
                refreshNextCount(MessageGroupActivity.this);

            }
        };

        adapter = new MesssageGroupAdapter(this,onChooseMessage);

        // A limit of 4 keeps neighbouring pages alive when switching tabs, so the fragments the
        // click handler reads through the adapter are not torn down.
        binding.viewPager.setOffscreenPageLimit(4);
        binding.viewPager.setAdapter(adapter);
        binding.viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
            }

        });
        new TabLayoutMediator(binding.tabLayout, binding.viewPager, new TabLayoutMediator.TabConfigurationStrategy() {
            @Override
            public void onConfigureTab(@NonNull TabLayout.Tab tab, int position) {
                // Only positions 0 and 1 get titles, friends then groups; any other position gets
                // no text.
                switch (position) {
                    case 0:
                        tab.setText(getString(R.string.group_add_members_title_bar));
                        break;
                    case 1:
                        tab.setText(getString(R.string.activity_instant_message2));
                        break;

                }
            }
        }).attach();




    }

    @Override
    public void onCreate() {
        super.onCreate();
        final LayoutInflater aInflatedView = getLayoutInflater();
        final View aResult = aInflatedView.inflate(R.layout.activity_message_group, null, false);
        int aViewId;

        // Each required child is looked up by id and a missing one throws NullPointerException
        // with the resource name. The tab layout, pager, next text view and title bar are then
        // packed into the binding that initView relies on.
        aViewId = R.id.bb_mTabLayout;
        final TabLayout bbMTabLayout = (TabLayout) ViewFinder.findChildViewById(aViewId, aResult);
        if (bbMTabLayout == null) {
            final String aMissingId = aResult.getResources().getResourceName(aViewId);
            throw new NullPointerException("Missing required view with ID: ".concat(aMissingId));
        }

        aViewId = R.id.bb_mViewPager2;
        final ViewPager2 bbMViewPager2 = (ViewPager2) ViewFinder.findChildViewById(aViewId, aResult);
        if (bbMViewPager2 == null) {
            final String aMissingId = aResult.getResources().getResourceName(aViewId);
            throw new NullPointerException("Missing required view with ID: ".concat(aMissingId));
        }

        aViewId = R.id.bb_tv_next;
        final TextView bbTvNext = (TextView) ViewFinder.findChildViewById(aViewId, aResult);
        if (bbTvNext == null) {
            final String aMissingId = aResult.getResources().getResourceName(aViewId);
            throw new NullPointerException("Missing required view with ID: ".concat(aMissingId));
        }

        final View toolBarView = ViewFinder.findChildViewById(R.id.message_group_tool_bar, aResult);
        if (toolBarView == null) {
            final String aMissingId = aResult.getResources().getResourceName(R.id.message_group_tool_bar);
            throw new NullPointerException("Missing required view with ID: ".concat(aMissingId));
        }
        final CustomTitleBinding actionbar = CustomTitleBinding.bind(toolBarView);

        final LinearLayout rootLayout = (LinearLayout) aResult;

        binding = new TabPagerBinding2(rootLayout, bbMTabLayout, bbMViewPager2, bbTvNext, actionbar);
        aViewActionbarBinding = actionbar;
        setContentView(rootLayout);
    }

    @Override
    public void setListener() {
        super.setListener();
        aViewActionbarBinding.avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.finish();
            }
        });
    }
}
