/*
 * Builds a tappable grid inside this FrameLayout. The constructor inflates layoutId into itself,
 * finds the GridView, asks the subclass for an adapter over listData and routes each tap to the
 * tapped item's action. Items are DefaultElementDTO values that pair a DefaultItemMAction with
 * text and an optional picture id, and DefaultListAdapter fills them into the item layout by the
 * given view ids. The adapter is built once and kept for the grid's life.
 */
package com.selsatec.android.widget;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * A grid of items (text and picture each) inflated from a layout holding a GridView; tapping an
 * item runs its action. Screens supply their own adapter through createListAdapter.
 */
public abstract class SimpleGridView extends FrameLayout {

    /**
     * Set once in the constructor, and read again by the click listener to look up the tapped item
     * by position.
     */
    private final DefaultListAdapter gridViewAdapter;

    public SimpleGridView(Activity activity, int layoutId, int gridViewId, int itemLayoutId, int textViewId,
                          int imageViewId, ArrayList<DefaultElementDTO> listData) {
        super(activity);
        // With attachToRoot true, the inflater adds the layout under this view and returns this
        // view, so the lookup below searches the grid's own tree. gridViewId must name a GridView
        // there, or setAdapter fails.
        View root = activity.getLayoutInflater().inflate(layoutId, this, true);
        GridView gridView = root.findViewById(gridViewId);
        // This runs while the constructor is still running, before a subclass's own field
        // initializers, so an implementation should build the adapter from its parameters alone.
        gridViewAdapter = createListAdapter(activity, itemLayoutId, textViewId, imageViewId, listData);
        gridView.setAdapter(gridViewAdapter);
        gridView.setOnItemClickListener((parent, view, position, id) -> {
            DefaultElementDTO element = gridViewAdapter.getItem(position);
            // A tap on a missing item, or on an item without an action, does nothing. Otherwise
            // the action receives the ident it was built with.
            if (element != null && element.action != null) {
                element.action.actionPerformed(element.action.ident);
            }
        });
    }

    public abstract DefaultListAdapter createListAdapter(Activity activity, int itemLayoutId, int textViewId,
                                                         int imageViewId, ArrayList<DefaultElementDTO> listData);

    public DefaultListAdapter getGridViewAdapter() {
        return gridViewAdapter;
    }

    /** What tapping an item does, with the item's identity. */
    public abstract static class DefaultItemMAction {
        /**
         * Read directly by the grid's click listener and by DefaultElementDTO, which hand it back
         * into actionPerformed.
         */
        final Object ident;

        public DefaultItemMAction(Object ident) {
            this.ident = ident;
        }

        public abstract void actionPerformed(Object ident);
    }

    /** One item: its action (carrying its identity), its text and its picture resource. */
    public static class DefaultElementDTO {
        private final DefaultItemMAction action;
        private final String text;
        private final Integer imageResId;

        public DefaultElementDTO(DefaultItemMAction action, String text, Integer imageResId) {
            this.action = action;
            this.text = text;
            this.imageResId = imageResId;
        }

        public Object get__ident__() {
            // An item built without an action has no identity, so this returns null.
            return action == null ? null : action.ident;
        }

        public String getText() {
            return text;
        }

        public Integer getImageResId() {
            return imageResId;
        }
    }

    /** Shows each item's text and picture in itemResId. */
    public static class DefaultListAdapter extends AListAdapter<DefaultElementDTO> {
        protected final int maingridviewitem_text_view_id;
        protected final int maingridviewitem_image_view_id;

        public DefaultListAdapter(Activity context, int itemResId, int textViewId, int imageViewId) {
            super(context, itemResId);
            this.maingridviewitem_text_view_id = textViewId;
            this.maingridviewitem_image_view_id = imageViewId;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Reuses a recycled item view when one is given, and inflates the inherited
                // itemResId only when there is none.
                convertView = layoutInflater.inflate(itemResId, parent, false);
            }
            DefaultElementDTO element = getItem(position);
            TextView textView = convertView.findViewById(maingridviewitem_text_view_id);
            // Either view id may be absent from the item layout, and the null checks skip it. A
            // null imageResId leaves the picture view untouched.
            if (textView != null) {
                textView.setText(element.getText());
            }
            ImageView imageView = convertView.findViewById(maingridviewitem_image_view_id);
            if (imageView != null && element.getImageResId() != null) {
                imageView.setImageResource(element.getImageResId());
            }
            return convertView;
        }
    }
}
