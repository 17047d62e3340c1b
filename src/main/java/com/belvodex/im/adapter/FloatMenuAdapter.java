/*
 * RecyclerView adapter for a floating menu that inflates a fixed item layout and shows each
 * MenuItem's text and optional icon. The items list is public and starts empty, so the owner fills
 * it and is responsible for notifying the adapter of changes. Taps on a row's content area pass
 * the row view and its position to the FloatMenu click listener.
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

public final class FloatMenuAdapter extends RecyclerView.Adapter {

    public final LayoutInflater inflater;
    /**
     * Replaced or filled from outside the class; getItemCount and binding both read it directly.
     */
    public List<MenuItem> items = new ArrayList<>();
    public final FloatMenu.OnItemClickListener itemClickListener;

    public FloatMenuAdapter(Context context, final FloatMenu.OnItemClickListener itemClickListener) {
        this.inflater = LayoutInflater.from(context);
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final ViewHolder viewHolder = (ViewHolder) holder;
        MenuItem item = items.get(position);
        // A resource id of -1 means the item has no icon, and the icon view is removed from layout
        // rather than left blank.
        if (item.getItemResId() != -1) {
            viewHolder.mImgIcon.setVisibility(View.VISIBLE);
            viewHolder.mImgIcon.setImageResource(item.getItemResId());
        } else {
            viewHolder.mImgIcon.setVisibility(View.GONE);

        }
        viewHolder.mTvName.setText(item.getItem());
        // The click is bound to the content container rather than the row root, but the root
        // itemView is what gets reported.
        viewHolder.mLinContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is captured at bind time and so matches the list order of that
                // bind.
                if (itemClickListener != null)
                    itemClickListener.onClick(viewHolder.itemView, position);
            }
        });

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing false inflates with the parent's layout params without attaching, which
        // RecyclerView requires.
        final View itemView = inflater.inflate(R.layout.adapter_menu_item, parent, false);
        return new ViewHolder(itemView);
    }




    /**
     * Looks up the three views once per holder so binding does not search the layout again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView mTvName;
        LinearLayout mLinContent;
        ImageView mImgIcon;

        public ViewHolder(View itemView) {
            super(itemView);

            mTvName = itemView.findViewById(R.id.mTvName);
            mLinContent = itemView.findViewById(R.id.mLinContent);
            mImgIcon = itemView.findViewById(R.id.mImgIcon);
        }
    }

}
