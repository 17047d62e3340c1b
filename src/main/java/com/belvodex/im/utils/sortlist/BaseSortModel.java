/*
 * Wraps one bean with the keys used to sort and group it: the spelling, its first letter and a
 * type flag. SortHelper fills these in and marks the first model of each letter group
 * TYPE_SECTION, while the rest stay TYPE_ITEM.
 */
package com.belvodex.im.utils.sortlist;

import java.io.Serializable;

public class BaseSortModel<T> implements Serializable {
    public static final int TYPE_ITEM = 1;
    public static final int TYPE_SECTION = 2;
    public T bean;

    public String wholeSpell;
    public String firstLetter;
    public int type = TYPE_ITEM;

    public BaseSortModel() {

    }

    public T getBean() {
        return bean;
    }

    public void setBean(T bean) {
        this.bean = bean;
    }

    public String getFirstLetter() {
        return firstLetter;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setFirstLetter(String firstLetter) {
        this.firstLetter = firstLetter;
    }

    public String getWholeSpell() {
        return wholeSpell;
    }

    public void setWholeSpell(String wholeSpell) {
        this.wholeSpell = wholeSpell;
    }

}
