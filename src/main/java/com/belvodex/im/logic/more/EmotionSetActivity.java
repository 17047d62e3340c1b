/*
 * Hosts a two-page ViewPager for emoji sets under a row of two equal-width tabs. onCreate inflates
 * the layout and builds the binding, which initView, setListener and initImmersionBar then
 * dereference. initView creates the tab views, highlights the first tab and attaches the pager.
 * Tab clicks move the pager and page changes call selectTab, so the highlighted tab and the shown
 * page stay in step. Tab index i and fragment index i must refer to the same section.
 */
package com.belvodex.im.logic.more;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.databinding.PagerTitleBinding;

import com.selsatec.android.widget.HBaseActivity;
import com.belvodex.im.R;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import java.util.ArrayList;
import java.util.List;

import views.ViewFinder;

public class EmotionSetActivity extends HBaseActivity {

    /**
     * Assigned only in onCreate, once all three required views are found; if any is missing,
     * onCreate throws instead.
     */
    PagerTitleBinding binding;

    LinearLayout tabViewGroup;
    ViewPager viewPager;

    /**
     * One entry per tab in display order, filled by initView; selectTab indexes into it with page
     * positions.
     */
    List<EmotionSetTab> emotionSetTabs = new ArrayList<>();
    private List<Fragment> mFragments = new ArrayList<>();

    @Override
    public void setListener() {
        super.setListener();
        binding.titleBar.getLeftCustomView().setOnClickListener(v -> handleBackClick(v));
    }

    private void iniViewPager() {
        // Fragment order must match tab order in initView: index 0 pairs with the tab showing
        // EmotionSetActivity1 and index 1 with the tab showing EmotionSetActivity2.
        FragmentHandPickEmotion fragmentHandPickEmotion = new FragmentHandPickEmotion();
        FragmentMoreEmotion fragmentMoreEmotion = new FragmentMoreEmotion();
        mFragments.add(fragmentHandPickEmotion);
        mFragments.add(fragmentMoreEmotion);

        FragmentManager fragmentManager = getSupportFragmentManager();
        ClassifyPagerAdapter adapter = new ClassifyPagerAdapter(fragmentManager, mFragments);
        viewPager.setAdapter(adapter);
        viewPager.setOffscreenPageLimit(0);

        // 左右滑动监听
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the tab highlight in step when the user swipes between pages.
                selectTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    public void handleBackClick(View v) {
        mActivity.finish();
    }

    private void selectTab(int position) {
        // Guards the one index just past the end; with two tabs, position 2 returns without
        // changing any highlight.
        if (position == emotionSetTabs.size()) return;
        // Resets every tab to black text and a hidden underline before highlighting the chosen
        // one. For position 1, tab 0 ends black with its line hidden, and tab 1 gets
        // primary-coloured text with its line visible.
        for (int i = 0; i < emotionSetTabs.size(); i++) {
            EmotionSetTab tab = emotionSetTabs.get(i);
            tab.emotionSetTabText.setTextColor(mActivity.getResources().getColor(R.color.black));
            tab.emotionSetTabLine.setVisibility(View.INVISIBLE);
        }
        EmotionSetTab selectTab = emotionSetTabs.get(position);
        selectTab.emotionSetTabLine.setVisibility(View.VISIBLE);
        selectTab.emotionSetTabText.setTextColor(mActivity.getResources().getColor(R.color.colorPrimary));

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_emotion_set;
    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public void initImmersionBar() {
        super.initImmersionBar();
        binding.titleBar.getCenterTextView().setTypeface(null, Typeface.BOLD);
    }

    @Override
    public void initView() {
        super.initView();
        tabViewGroup = binding.contentLayout;
        viewPager = binding.viewPager;
        for (int i = 0; i < 2; i++) {
            RelativeLayout tabView = (RelativeLayout) LayoutInflater.from(mActivity).inflate(R.layout.emotion_set_tab_layout, null);
            EmotionSetTab emotionSetTab = new EmotionSetTab();
            emotionSetTab.emotionSetTabText = tabView.findViewById(R.id.emotion_set_tab_text);
            emotionSetTab.emotionSetTabLine = tabView.findViewById(R.id.emotion_set_tab_line);
            emotionSetTabs.add(emotionSetTab);
            // Width 0 with weight 1 makes the two tabs split the row's width equally.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
            lp.weight = 1;
            tabView.setLayoutParams(lp);
            tabViewGroup.addView(tabView);
            // The loop index stored as the tag tells the shared click logic which tab was pressed.
            tabView.setTag(i);
            tabView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Integer position = (Integer) v.getTag();
                    selectTab(position);
                    // setCurrentItem also fires onPageSelected when the page actually changes, so
                    // selectTab runs a second time with the same index.
                    viewPager.setCurrentItem(position);
                }
            });
        }
        emotionSetTabs.get(0).emotionSetTabText.setText(getString(R.string.EmotionSetActivity1));
        emotionSetTabs.get(1).emotionSetTabText.setText(getString(R.string.EmotionSetActivity2));
        // The first tab is highlighted before the pager exists; a ViewPager starts on page 0, so
        // the two agree.
        selectTab(0);
        iniViewPager();
    }

    public static class EmotionSetTab {
        TextView emotionSetTabText;
        TextView emotionSetTabLine;
    }


    /**
     * FragmentPagerAdapter asks getItem only for a page whose fragment the FragmentManager does
     * not already hold, so these pre-built instances are used when pages are first created.
     */
    public class ClassifyPagerAdapter extends FragmentPagerAdapter {
        private List<Fragment> mfragmentLists;
        private FragmentManager mFragmentManager;

        public ClassifyPagerAdapter(@NonNull FragmentManager fm, List<Fragment> fragmentsList) {
            super(fm);
            mFragmentManager = fm;
            mfragmentLists = fragmentsList;
        }

        @Override
        public int getCount() {
            return mfragmentLists.size();
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            return mfragmentLists.get(position);
        }
    }

    /**
     * Inflates the layout without a parent and checks the three required views one by one. The
     * nested checks stop at the first missing view, so id then holds that view's id. For example,
     * if the pager is missing, id is emotion_set_page_tab_view_pager and the exception names that
     * resource.
     */
    @Override
    public void onCreate() {
        View root = getLayoutInflater().inflate(R.layout.activity_emotion_set, null, false);
        int id;
        LinearLayout emotionSetPageTabViewGroup;
        id = R.id.emotion_set_page_tab_view_group;
        emotionSetPageTabViewGroup = (LinearLayout) ViewFinder.findChildViewById(id, root);
        if (emotionSetPageTabViewGroup != null) {
            ViewPager emotionSetPageTabViewPager;
            id = R.id.emotion_set_page_tab_view_pager;
            emotionSetPageTabViewPager = (ViewPager) ViewFinder.findChildViewById(id, root);
            if (emotionSetPageTabViewPager != null) {
                CommonTitleBar emotionSetPageTitleBar;
                id = R.id.emotion_set_page_title_bar;
                emotionSetPageTitleBar = (CommonTitleBar) ViewFinder.findChildViewById(id, root);
                if (emotionSetPageTitleBar != null) {
                    // The root is cast to LinearLayout, so the layout's root view must be one.
                    binding = new PagerTitleBinding((LinearLayout) root, emotionSetPageTabViewGroup, emotionSetPageTabViewPager, emotionSetPageTitleBar);
                    setContentView(root);
                    return;
                }
            }
        }
        String missingId = root.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: " + missingId);
    }

}
