/*
 * Ties a WrapRecyclerAdapter to the GridLayoutManager whose span sizes it reports; both are fixed
 * at construction.
 */
package cn.welrovio.share.frdialog.recyclerview.wrap;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * Span lookup that WrapRecyclerView.setAdapter installs when the layout manager is a
 * GridLayoutManager.
 */
class WrapSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    final WrapRecyclerAdapter adapter;
    final GridLayoutManager layoutManager;

    /**
     * Both references are stored as given, with no null check, and are kept for the lookup's whole
     * lifetime.
     */
    public WrapSpanSizeLookup(WrapRecyclerAdapter adapter, GridLayoutManager layoutManager) {
        super();
        this.adapter = adapter;
        this.layoutManager = layoutManager;
    }

    @Override
    public int getSpanSize(int position) {
        adapter.getClass();
        throw null;
    }
}
