package com.belvodex.im.custom.view.bottomview.fragment;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import com.google.android.material.tabs.TabLayout;

/**
 * Switching the red-packet kind closes the soft keyboard of the page left behind.
 */
class ChatBottomRedPackFragment$1 implements TabLayout.OnTabSelectedListener {

    final ChatBottomRedPackFragment this$0;

    public ChatBottomRedPackFragment$1(ChatBottomRedPackFragment chatBottomRedPackFragment) {
        this.this$0 = chatBottomRedPackFragment;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        if (this$0.getActivity() == null || this$0.binding == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) this$0.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(this$0.binding.contentLayout.getWindowToken(), 0);
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }
}
