/*
 * RecyclerView that shows an optional empty view in its own place when its adapter has no items.
 * setAdapter moves a single observer from the old adapter to the new one, and each data change
 * callback runs updateEmptyView to switch visibility between the list and the empty view. If the
 * layout manager is a GridLayoutManager when setAdapter runs, setAdapter also installs a
 * WrapSpanSizeLookup built on the wrap adapter.
 */
package cn.welrovio.share.frdialog.recyclerview.wrap;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class WrapRecyclerView extends RecyclerView {
    /**
     * setAdapter sets this field and adapter to the same object, so after that call the two fields
     * are identical.
     */
    public WrapRecyclerAdapter wrapAdapter;
    public View emptyView;
    public Adapter adapter;

    /**
     * Registered only on the current adapter. Each callback does nothing without an adapter,
     * forwards the change to wrapAdapter only when it differs from adapter, and then refreshes the
     * empty view. Because setAdapter makes the two the same object, forwarding happens only if the
     * public fields were reassigned separately.
     */
    public final AdapterDataObserver adapterDataObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            final WrapRecyclerView me = WrapRecyclerView.this;
            if (me.adapter == null) {
                return;
            }
            if (me.wrapAdapter != me.adapter) {
                me.wrapAdapter.notifyDataSetChanged();
            }
            updateEmptyView(me);
        }

        @Override
        public void onItemRangeInserted(final int positionStart, final int itemCount) {
            final WrapRecyclerView me = WrapRecyclerView.this;
            if (me.adapter == null) {
                return;
            }
            if (me.wrapAdapter != me.adapter) {
                me.wrapAdapter.notifyItemInserted(positionStart);
            }
            updateEmptyView(me);
        }

        @Override
        public void onItemRangeChanged(final int positionStart, final int itemCount) {
            final WrapRecyclerView me = WrapRecyclerView.this;
            if (me.adapter == null) {
                return;
            }
            if (me.wrapAdapter != me.adapter) {
                me.wrapAdapter.notifyItemChanged(positionStart);
            }
            updateEmptyView(me);
        }

        @Override
        public void onItemRangeChanged(final int positionStart, final int itemCount, final Object payload) {
            final WrapRecyclerView me = WrapRecyclerView.this;
            if (me.adapter == null) {
                return;
            }
            if (me.wrapAdapter != me.adapter) {
                me.wrapAdapter.notifyItemChanged(positionStart, payload);
            }
            updateEmptyView(me);
        }

        @Override
        public void onItemRangeRemoved(final int positionStart, final int itemCount) {
            final WrapRecyclerView me = WrapRecyclerView.this;
            if (me.adapter == null) {
                return;
            }
            if (me.wrapAdapter != me.adapter) {
                me.wrapAdapter.notifyItemRemoved(positionStart);
            }
            updateEmptyView(me);
        }

        @Override
        public void onItemRangeMoved(final int fromPosition, final int toPosition, final int itemCount) {
            final WrapRecyclerView me = WrapRecyclerView.this;
            if (me.adapter == null) {
                return;
            }
            if (me.wrapAdapter != me.adapter) {
                me.wrapAdapter.notifyItemMoved(fromPosition, toPosition);
            }
            updateEmptyView(me);
        }
    };

    public WrapRecyclerView(final Context context) {
        this(context, null);
    }

    public WrapRecyclerView(final Context context, @Nullable final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WrapRecyclerView(final Context context, @Nullable final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Requires a non-null adapter, which every caller checks first. With zero items and an empty
     * view, the list goes GONE and the empty view VISIBLE; with zero items and no empty view
     * nothing changes; with items, any empty view is hidden and the list is made VISIBLE.
     */
    public static void updateEmptyView(final WrapRecyclerView me) {
        if (me.adapter.getItemCount() == 0) {
            if (me.emptyView != null) {
                me.setVisibility(GONE);
                me.emptyView.setVisibility(VISIBLE);
            }
        } else {
            if (me.emptyView != null) {
                me.emptyView.setVisibility(GONE);
            }
            me.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setAdapter(Adapter adapter) {
        final Adapter ra = this.adapter;
        final AdapterDataObserver o = adapterDataObserver;
        // Unregistering before the swap stops the replaced adapter from changing this view's
        // visibility later.
        if (ra != null) {
            ra.unregisterAdapterDataObserver(o);
            this.adapter = null;
        }
        this.adapter = adapter;
        // The adapter must be a WrapRecyclerAdapter or null. Another type throws
        // ClassCastException here, and null only detaches the view from its adapter.
        super.setAdapter(this.wrapAdapter = (WrapRecyclerAdapter) adapter);
        if (this.adapter == null) {
            return;
        }
        // Visibility is not refreshed here, so the empty view first updates on the adapter's next
        // change notification.
        this.adapter.registerAdapterDataObserver(o);
        // Grid span sizes are taken from the wrap adapter
        if (getLayoutManager() instanceof GridLayoutManager) {
            GridLayoutManager layoutManager = (GridLayoutManager) getLayoutManager();
            layoutManager.setSpanSizeLookup(new WrapSpanSizeLookup(this.wrapAdapter, layoutManager));
        }
    }

    /**
     * Only stores the view; its visibility changes at the next data change callback.
     */
    public void setEmptyView(final View view) {
        this.emptyView = view;
    }
}
