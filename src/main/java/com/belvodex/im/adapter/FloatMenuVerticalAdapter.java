/*
 * Floating-menu adapter like FloatMenuAdapter, except that the caller supplies the item layout and
 * rows may have a divider. Binding shows each MenuItem's text and optional icon. It hides the
 * divider on the last row so no line trails the menu. The public items list is filled by the
 * owner, and taps on the content area report the row view and position to the FloatMenu listener.
 */
package com.belvodex.im.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belvodex.im.R;
import com.noober.floatmenu.FloatMenu;
import com.noober.floatmenu.MenuItem;

import java.util.ArrayList;
import java.util.List;

public final class FloatMenuVerticalAdapter extends RecyclerView.Adapter {

    public final LayoutInflater inflater;
    /**
     * Every row is inflated from this layout, which must provide mTvName, mLinContent and
     * mImgIcon; mLine is optional.
     */
    public final int layoutResId;
    public List<MenuItem> items = new ArrayList<>();
    public final FloatMenu.OnItemClickListener itemClickListener;

    public FloatMenuVerticalAdapter(Context context, final FloatMenu.OnItemClickListener itemClickListener,int layoutResId) {
        this.inflater = LayoutInflater.from(context);
        this.itemClickListener = itemClickListener;
        this.layoutResId = layoutResId;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final ViewHolder viewHolder = (ViewHolder) holder;
        MenuItem item = items.get(position);
        if (item.getItemResId() != -1) {
            viewHolder.mImgIcon.setVisibility(View.VISIBLE);
            viewHolder.mImgIcon.setImageResource(item.getItemResId());
        } else {
            viewHolder.mImgIcon.setVisibility(View.GONE);

        }

        // Layouts without a divider give a null mLine, so divider handling is skipped for them.
        if (viewHolder.mLine != null) {
            // With 4 items, position 3 hides the line and positions 0 to 2 show it, so only
            // separators between items appear.
            if (position == items.size() - 1) {
                viewHolder.mLine.setVisibility(View.GONE);
            } else {
                viewHolder.mLine.setVisibility(View.VISIBLE);
            }

        }

        viewHolder.mTvName.setText(item.getItem());

        viewHolder.mLinContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null listener makes taps do nothing; the position comes from this bind.
                if (itemClickListener != null)
                    itemClickListener.onClick(viewHolder.itemView, position);
            }
        });

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The caller-chosen layout is inflated without attaching, as RecyclerView expects.
        final View itemView = inflater.inflate(layoutResId, parent, false);
        return new ViewHolder(itemView);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView mTvName;
        LinearLayout mLinContent;
        ImageView mImgIcon;
        /**
         * Null when the supplied layout has no view with the mLine id.
         */
        View mLine;

        public ViewHolder(View itemView) {
            super(itemView);

            mTvName = itemView.findViewById(R.id.mTvName);
            mLinContent = itemView.findViewById(R.id.mLinContent);
            mImgIcon = itemView.findViewById(R.id.mImgIcon);
            mLine = itemView.findViewById(R.id.mLine);
        }
    }

}
