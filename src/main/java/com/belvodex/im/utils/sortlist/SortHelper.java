/*
 * Turns a list of beans into sorted, sectioned BaseSortModel entries for an alphabetic list.
 * toSortedModelList gets each bean's name through NameMapping and derives its sort keys with
 * setSortCondition. It then counts entries per first letter into the caller's map, sorts, and
 * flags where each letter group starts.
 */
package com.belvodex.im.utils.sortlist;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class SortHelper {

    /**
     * Returning null for a bean leaves it out of both the result and the counts.
     */
    public interface NameMapping<T> {
        @Nullable
        String getName(T t);
    }

    /**
     * The whole spelling comes from getPingYin and the first letter is its first character; for
     * example, "Bob" gives "B" and "BOB". The else branch covers an empty result.
     */
    public static void setSortCondition(BaseSortModel<?> sortModel, String name) {
        String pinyin = PingYinUtil.getPingYin(name);
        // The result is empty for a whitespace-only name, or when getPingYin throws before
        // appending anything.
        if (!TextUtils.isEmpty(pinyin)) {
            String firstLetter = Character.toString(pinyin.charAt(0));
            sortModel.setWholeSpell(pinyin);
            sortModel.setFirstLetter(firstLetter);
        } else {
            sortModel.setWholeSpell("#");
            sortModel.setFirstLetter("#");
        }
    }

    public static <T> List<BaseSortModel<T>> toSortedModelList(List<T> originalData, Map<String, Integer> sectionMap, NameMapping<T> nameMapping) {
        List<BaseSortModel<T>> baseSortModels = new ArrayList<>(originalData.size());
        for (int i = 0; i < originalData.size(); i++) {
            BaseSortModel<T> baseSortModel = new BaseSortModel<>();
            baseSortModel.setBean(originalData.get(i));
            String name = nameMapping.getName(baseSortModel.getBean());
            if (name != null) {
                SortHelper.setSortCondition(baseSortModel, name);
                Integer i1 = sectionMap.get(baseSortModel.getFirstLetter());
                if (i1 == null) {
                    i1 = 0;
                }
                // Counts add to whatever sectionMap already holds, because the map is not cleared
                // here.
                sectionMap.put(baseSortModel.getFirstLetter(), i1 + 1);
                baseSortModels.add(baseSortModel);
            }
        }
        // Same order as BaseComparator, with "#" groups last and others by whole spelling; the
        // sort is stable, so ties keep their input order.
        Collections.sort(baseSortModels, (o1, o2) -> {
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
        });

        // A two-character sentinel can never equal a one-character first letter, so the first
        // model always becomes a section. For example, "Bob", "Amy", "Ann", "3x" sort to AMY, ANN,
        // BOB, #X and get SECTION, ITEM, SECTION, SECTION, with counts A=2, B=1, #=1.
        String lastFirstLetter = "-1";

        for (int i = 0; i < baseSortModels.size(); i++) {
            String currentFirstLetter = baseSortModels.get(i).getFirstLetter();
            if (!currentFirstLetter.equals(lastFirstLetter)) {
                baseSortModels.get(i).setType(BaseSortModel.TYPE_SECTION);
            } else {
                baseSortModels.get(i).setType(BaseSortModel.TYPE_ITEM);
            }
            lastFirstLetter = currentFirstLetter;
        }
        return baseSortModels;
    }
}
