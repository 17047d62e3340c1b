package com.belvodex.im.logic.more;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selsatec.android.widget.CustomStatus;
import com.belvodex.im.R;
import com.belvodex.im.custom.view.NoMoreDataFooterView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * Binds the record list screen's views to its fields by looking each one up once from the given
 * root. unbind nulls them again. No click listeners are set here, because the activity attaches
 * its own in setListener.
 */
public class SuggestComplainListActivity_ViewBinding implements Unbinder {
    private SuggestComplainListActivity target;

    @UiThread
    public SuggestComplainListActivity_ViewBinding(SuggestComplainListActivity target) {
        // Uses the window's decor view as the root, so any view in the activity layout can be
        // found.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SuggestComplainListActivity_ViewBinding(SuggestComplainListActivity target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or the view has another type, naming the field
        // in the message.
        target.mTvTitleCenter = Utils.findRequiredViewAsType(source, R.id.tv_title_center, "field 'mTvTitleCenter'", TextView.class);
        target.toolBarBack = Utils.findRequiredViewAsType(source, R.id.iv_title_left, "field 'toolBarBack'", ImageView.class);
        target.customStatus = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'customStatus'", CustomStatus.class);
        target.mSmartRefresh = Utils.findRequiredViewAsType(source, R.id.smartRefresh_record, "field 'mSmartRefresh'", SmartRefreshLayout.class);
        target.mNoMoreDataFooterView = Utils.findRequiredViewAsType(source, R.id.no_more_data_footerveiw, "field 'mNoMoreDataFooterView'", NoMoreDataFooterView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.mTvTitleRight = Utils.findRequiredViewAsType(source, R.id.tv_title_right, "field 'mTvTitleRight'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SuggestComplainListActivity target = this.target;
        // Calling unbind a second time throws instead of failing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields stops late callbacks such as a network response from reaching views
        // that were released; the activity's null checks on mSmartRefresh rely on this.
        target.mTvTitleCenter = null;
        target.toolBarBack = null;
        target.customStatus = null;
        target.mSmartRefresh = null;
        target.mNoMoreDataFooterView = null;
        target.recyclerView = null;
        target.mTvTitleRight = null;
    }
}
