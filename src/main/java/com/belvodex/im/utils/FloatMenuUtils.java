/*
 * Builds popup menus by inflating a layout, filling its RecyclerView with an adapter over the
 * given MenuItem list, and wrapping the view, the anchor, both gravities and the offsets in a
 * JerryTransformersTip. The icon variant lays items out as a grid sized by
 * applyFloatMenuGridLayout. The list variants use a vertical LinearLayoutManager and an adapter
 * whose row layout the caller chooses. Item clicks go straight to the caller's listener, or
 * through an adapter that turns the clicked position into that item's action id.
 */
package com.belvodex.im.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belvodex.im.R;
import com.belvodex.im.adapter.FloatMenuAdapter;
import com.belvodex.im.adapter.FloatMenuVerticalAdapter;
import com.belvodex.im.utils.pop.JerryTransformersTip;
import com.noober.floatmenu.FloatMenu;
import com.noober.floatmenu.MenuItem;

import java.util.List;

/**
 * Builds the popup menus: a grid of icon items next to a message (createTopFloatMenus), a list
 * under a title-bar button (createVerticalFloatMenus) and a list for a collected item
 * (createCollectContextFloatMenus). Each returns the popup, not yet shown.
 */
public final class FloatMenuUtils {

    /** Reports the action id of the tapped item. */
    public interface OnMenuItemClickListener {
        void onMenuItemClick(int itemId, View v);
    }

    private static final int MAX_COLUMNS = 5;

    private FloatMenuUtils() {
    }

    public static JerryTransformersTip createTopFloatMenus(List<MenuItem> items, View anchor, int gravity,
                                                           FloatMenu.OnItemClickListener listener,
                                                           int offsetX, int offsetY, int fallbackGravity) {
        Context context = anchor.getContext();
        View content = LayoutInflater.from(context).inflate(R.layout.float_menu_grid, null);
        RecyclerView recyclerView = content.findViewById(R.id.home_page_float_menu_recycler_view);
        FloatMenuAdapter adapter = new FloatMenuAdapter(context, listener);
        adapter.items = items;
        recyclerView.setAdapter(adapter);
        // This runs after the adapter gets its list because the column count depends on
        // items.size().
        applyFloatMenuGridLayout(recyclerView, items.size());
        return new JerryTransformersTip(anchor, content, gravity, fallbackGravity, offsetX, offsetY);
    }

    public static JerryTransformersTip createTopFloatMenus(final List<MenuItem> items, View anchor, int gravity,
                                                           final OnMenuItemClickListener listener,
                                                           int offsetX, int offsetY, int fallbackGravity) {
        // The cast picks the FloatMenu.OnItemClickListener overload, since an untyped two-argument
        // lambda fits both listener parameter types. The lambda maps a clicked position back into
        // the same items list, so position 2 reports items.get(2).getItemActionId().
        return createTopFloatMenus(items, anchor, gravity,
                (FloatMenu.OnItemClickListener) (v, position) -> listener.onMenuItemClick(items.get(position).getItemActionId(), v),
                offsetX, offsetY, fallbackGravity);
    }

    public static JerryTransformersTip createVerticalFloatMenus(List<MenuItem> items, View anchor, int gravity,
                                                                int fallbackGravity, FloatMenu.OnItemClickListener listener,
                                                                int offsetX, int offsetY) {
        // This is the same list popup as the collected-item menu, with float_menu_vertical_item
        // fixed as the row layout.
        return createCollectContextFloatMenus(items, anchor, gravity, fallbackGravity, listener, offsetX, offsetY,
                R.layout.float_menu_vertical_item);
    }

    public static JerryTransformersTip createCollectContextFloatMenus(List<MenuItem> items, View anchor, int gravity,
                                                                      int fallbackGravity,
                                                                      FloatMenu.OnItemClickListener listener,
                                                                      int offsetX, int offsetY, int itemLayoutRes) {
        Context context = anchor.getContext();
        View content = LayoutInflater.from(context).inflate(R.layout.float_menu_list, null);
        RecyclerView recyclerView = content.findViewById(R.id.float_menu_list_recycler_view);
        // Rows stack vertically, and unlike the grid variant, the item count does not affect the
        // layout.
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        FloatMenuVerticalAdapter adapter = new FloatMenuVerticalAdapter(context, listener, itemLayoutRes);
        adapter.items = items;
        recyclerView.setAdapter(adapter);
        return new JerryTransformersTip(anchor, content, gravity, fallbackGravity, offsetX, offsetY);
    }

    /** Lays count items out in rows of at most MAX_COLUMNS. */
    public static void applyFloatMenuGridLayout(RecyclerView recyclerView, int count) {
        // Clamps the column count to 1..MAX_COLUMNS: 3 items give 3 columns in one row, and 7
        // items give 5 columns over two rows (5 + 2). 0 items still give 1 column, because
        // GridLayoutManager needs a positive span count.
        int columns = Math.max(1, Math.min(MAX_COLUMNS, count));
        recyclerView.setLayoutManager(new GridLayoutManager(recyclerView.getContext(), columns));
    }
}
