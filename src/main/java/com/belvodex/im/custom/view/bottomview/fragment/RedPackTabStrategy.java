/*
 * Labels each tab from the fragment's tabTitles by position and attaches one shared selection
 * listener to the fragment's tab layout.
 */
package com.belvodex.im.custom.view.bottomview.fragment;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

public final class RedPackTabStrategy implements TabLayoutMediator.TabConfigurationStrategy {
    public final ChatBottomRedPackFragment fragment;
    private RedPackTabSelectedListener tabSelectedListener;

    public RedPackTabStrategy(ChatBottomRedPackFragment chatBottomRedPackFragment) {
        this.fragment = chatBottomRedPackFragment;
    }

    @Override // com.google.android.material.tabs.TabLayoutMediator.TabConfigurationStrategy
    public final void onConfigureTab(TabLayout.Tab tab, int position) {
        ChatBottomRedPackFragment chatBottomRedPackFragment = this.fragment;
        tab.setText(chatBottomRedPackFragment.tabTitles.get(position));
        // Created lazily on the first tab and reused, so every tab refers to the same listener
        // instance.
        if (this.tabSelectedListener == null) {
            this.tabSelectedListener = new RedPackTabSelectedListener(chatBottomRedPackFragment);
        }
        // Removing before adding keeps that instance registered once, even though this method runs
        // once per tab.
        chatBottomRedPackFragment.binding.tabLayout.removeOnTabSelectedListener(this.tabSelectedListener);
        chatBottomRedPackFragment.binding.tabLayout.addOnTabSelectedListener(this.tabSelectedListener);
    }
}
