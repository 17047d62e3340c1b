/*
 * Hides the soft keyboard whenever a tab becomes selected, using the window token of the
 * red-packet fragment's root layout; unselect and reselect do nothing.
 */
package com.belvodex.im.custom.view.bottomview.fragment;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import com.google.android.material.tabs.TabLayout;

/**
 * Switching the red-packet kind closes the soft keyboard of the page left behind.
 */
class RedPackTabSelectedListener implements TabLayout.OnTabSelectedListener {

    final ChatBottomRedPackFragment fragment;

    public RedPackTabSelectedListener(ChatBottomRedPackFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Does nothing while the fragment is detached or before its view exists, since both the
        // system service and the window token need them.
        if (fragment.getActivity() == null || fragment.binding == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Flag 0 asks for a plain hide with no extra conditions.
            imm.hideSoftInputFromWindow(fragment.binding.contentLayout.getWindowToken(), 0);
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }
}
