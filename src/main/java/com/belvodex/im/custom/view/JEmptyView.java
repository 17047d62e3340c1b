/*
 * Linear layout that, on construction, inflates layout_empty without a parent and adds it as a
 * single child filling both dimensions.
 */
package com.belvodex.im.custom.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;

import com.belvodex.im.R;

public class JEmptyView extends LinearLayout {

    public JEmptyView(Context context) {
        super(context);
        // With a null root, the layout's own root layout parameters are not applied. The params
        // passed to addView set its size instead.
        View view = inflate(getContext(), R.layout.layout_empty, null);
        addView(view, new LinearLayoutCompat.LayoutParams(LinearLayoutCompat.LayoutParams.MATCH_PARENT, LinearLayoutCompat.LayoutParams.MATCH_PARENT));
        String  tip=null;
        if (!TextUtils.isEmpty(tip)) {
            ((TextView) view.findViewById(R.id.tv_message)).setText(tip);
        }
    }
}
