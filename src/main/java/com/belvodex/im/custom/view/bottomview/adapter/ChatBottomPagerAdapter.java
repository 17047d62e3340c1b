/*
 * Backs a ViewPager2 hosted in a fragment with a fixed list of ready-made fragments, using the
 * host's child fragment manager and lifecycle and returning each page straight from that list.
 */
package com.belvodex.im.custom.view.bottomview.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.ArrayList;
import java.util.List;

public class ChatBottomPagerAdapter extends FragmentStateAdapter {
    public final List<Fragment> fragments;

    public ChatBottomPagerAdapter(@NonNull Fragment fragment, ArrayList<Fragment> all) {
        super(fragment.getChildFragmentManager(), fragment.getLifecycle());
        // The field holds the caller's list itself, so later changes to that list change the page
        // count and the pages.
        this.fragments = all;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        // Returns the existing instance instead of building a new one; a position outside the list
        // throws IndexOutOfBoundsException.
        return fragments.get(position);
    }

    @Override
    public int getItemCount() {
        return fragments.size();
    }
}
