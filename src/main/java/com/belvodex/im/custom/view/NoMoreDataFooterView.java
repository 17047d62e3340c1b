/*
 * Relative layout that, in its attribute constructor, inflates pull_to_refresh_no_more_data_footer
 * into itself.
 */
package com.belvodex.im.custom.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.belvodex.im.R;

public class NoMoreDataFooterView extends RelativeLayout {

    public View footerView;

    public NoMoreDataFooterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // With attachToRoot true, inflate returns the root passed in, so footerView refers to this
        // view itself.
        footerView = LayoutInflater.from(getContext()).inflate(R.layout.pull_to_refresh_no_more_data_footer, this, true);
    }
}
