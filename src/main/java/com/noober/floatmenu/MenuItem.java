/*
 * Menu entry holding display text, an action id and an image resource id. Both ids default to -1
 * when unset. Each setter returns this, so calls can be chained.
 */
package com.noober.floatmenu;

public class MenuItem {

    private String item;//条目内容

    private int itemActionId = -1;//条目Id 按钮参数

    private int itemResId = -1;//条目图片

    public String getItem() {
        return item;
    }

    public int getItemActionId() {
        return itemActionId;
    }

    public int getItemResId() {
        return itemResId;
    }


    public MenuItem setItem(String item) {
        this.item = item;
        return this;
    }

    public MenuItem setItemActionId(int menuActionId) {
        this.itemActionId = menuActionId;
        return this;
    }

    public MenuItem setItemResId(int menuResId) {
        this.itemResId = menuResId;
        return this;
    }
}
