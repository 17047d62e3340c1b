/*
 * Builds a spinner adapter from SpinnerData by turning each key/value pair of its map into an
 * IdName, in key order, shown with the platform's simple spinner item layout.
 */
package com.selsatec.android.widget;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.selsatec.epc.common.dto.IdName;
import com.selsatec.epc.common.util.MapNoHash;

import java.util.ArrayList;

public final class IdNameAdapter extends ArrayAdapter {

    /**
     * The array length comes from items.size() while the loop walks keys(), so both must agree.
     * For example, keys [a, b] give [IdName(a, items.get(a)), IdName(b, items.get(b))]. The array
     * is allocated only once a key exists, and an empty map yields a zero-length array, not null.
     */
    private static IdName[] toIdNames(SpinnerData data) {
        MapNoHash<Object, Object> items = data.items;
        ArrayList keys = items.keys();

        IdName[] ids = null;

        for (int i = 0; i < keys.size(); i++) {
            if (ids == null) {
                ids = new IdName[items.size()];
            }

            Object key = keys.get(i);
            ids[i] = new IdName(key, items.get(key));
        }

        return ids == null ? new IdName[0] : ids;
    }

    public IdNameAdapter(Context context, SpinnerData data) {
        super(context, android.R.layout.simple_spinner_item, toIdNames(data));
    }
}
