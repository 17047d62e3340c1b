/*
 * Orders sort models so that every entry whose first letter is "#" comes after all others, and
 * entries in the same group compare by whole spelling; for example "AMY" < "BOB" < "#X".
 */
package com.belvodex.im.utils.sortlist;

import java.util.Comparator;

public class BaseComparator<T> implements Comparator<BaseSortModel<T>> {
    @Override
    public int compare(BaseSortModel<T> o1, BaseSortModel<T> o2) {
        String s1 = o1.getFirstLetter();
        String s2 = o2.getFirstLetter();
        if ("#".equals(s1)) {
            if ("#".equals(s2)) {
                return o1.getWholeSpell().compareTo(o2.getWholeSpell());
            } else {
                return 1;
            }
        } else if ("#".equals(s2)) {
            return -1;
        } else {
            return o1.getWholeSpell().compareTo(o2.getWholeSpell());
        }
    }
}
