/*
 * Holds the title and the two icon resource ids of one main-screen tab and hands them to the tab
 * layout library through its CustomTabEntity getters; all three values are fixed once the
 * constructor has run.
 */
package com.belvodex.im.bean;

import com.flyco.tablayout.listener.CustomTabEntity;

/**
 * One tab of the main screen: its title and its selected and unselected icons.
 */
public class MainTabEntity implements CustomTabEntity {

    private final int selectedIcon;

    private final String title;

    private final int unSelectedIcon;

    public MainTabEntity(String title, int selectedIcon, int unSelectedIcon) {
        this.title = title;
        this.selectedIcon = selectedIcon;
        this.unSelectedIcon = unSelectedIcon;
    }

    @Override
    public int getTabSelectedIcon() {
        return selectedIcon;
    }

    @Override
    public String getTabTitle() {
        return title;
    }

    @Override
    public int getTabUnselectedIcon() {
        return unSelectedIcon;
    }
}
