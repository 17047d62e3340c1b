/*
 * Feeds a ViewPager from two parallel lists supplied by the caller: fragments give the pages and
 * titles give both the page count and the tab titles.
 */
package com.belvodex.im.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment viewpage适配器，支持通过list传参方式使用
 *
 */
public final class FragmentListPagerAdapter extends androidx.fragment.app.FragmentPagerAdapter {
    /**
     * fragment列表
     */
    public final List<Fragment> fragments;
    /**
     * 标题列表
     */
    public final List<String> titles;

    /**
     * 构造
     *
     * @param fm        FragmentManager对象
     * @param fragments fragment集合
     * @param titles    标题
     */
    public FragmentListPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments, List<String> titles) {
        super(fm);

        // The lists are kept by reference, so changes the caller makes to them show up in the
        // adapter after notifyDataSetChanged.
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public int getCount() {
        // The count comes from titles, so titles must not be longer than fragments or getItem
        // throws IndexOutOfBoundsException.
        return titles.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE tells the ViewPager that no page keeps its position, so every page is
        // removed and instantiated again on notifyDataSetChanged.
        return POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        return super.instantiateItem(container, position);
    }
}
