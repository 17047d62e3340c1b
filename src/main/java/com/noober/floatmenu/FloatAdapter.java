/*
 * RecyclerView adapter for a floating menu that shows one row per MenuItem, displaying its text.
 * Rows are inflated from adapter_menu_item. A tap on a row's content container reports that row's
 * view and position to a FloatMenu.OnItemClickListener. The listener and the list can both be
 * swapped after construction.
 */
package com.noober.floatmenu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belvodex.im.R;

import java.util.ArrayList;
import java.util.List;

public class FloatAdapter extends RecyclerView.Adapter<FloatAdapter.ViewHolder> {
    public static final String TAG = "FloatAdapter";

    private List<MenuItem> list = new ArrayList<>();
    private LayoutInflater mInflater;
    private FloatMenu.OnItemClickListener onItemClickListener;


    public FloatAdapter(Context context, FloatMenu.OnItemClickListener onItemClickListener) {
        mInflater = LayoutInflater.from(context);
        this.onItemClickListener =onItemClickListener;
    }

    /**
     * Both branches of the ternary reduce to position == list.size(). For example, a three-item
     * list gives true only for position 3, one past the last bound row.
     */
    private boolean isShowAddItem(int position) {
        return position == (list.size() == 0 ? 0 : list.size());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Returns the live backing list, so changes made through it reach the adapter directly.
     */
    public List<MenuItem> getData() {
        return list;
    }

    /**
     * Only swaps the reference and does not notify RecyclerView, so rows already shown stay
     * unchanged until a notify call.
     */
    public void setList(List<MenuItem> list){
        this.list = list;
    }

    public void setOnItemClickListener(FloatMenu.OnItemClickListener onItemClickListener){
        this.onItemClickListener = onItemClickListener;
    }
    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        MenuItem item = list.get(position);
        viewHolder.mTvName.setText(item.getItem());
        // The position is captured when the row is bound, while the listener field is read at
        // click time. A listener set later therefore applies to rows that are already bound.
        viewHolder.mLinContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onItemClickListener != null)
                onItemClickListener.onClick(viewHolder.itemView,position);
            }
        });
    }


    @NonNull
    @Override
    public FloatAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int type) {
        // Inflates with attachToRoot false because RecyclerView attaches the row itself.
        View view = mInflater.inflate(R.layout.adapter_menu_item, viewGroup, false);
        return new FloatAdapter.ViewHolder(view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView mTvName;
        LinearLayout mLinContent;

        public ViewHolder(View itemView) {
            super(itemView);
            mTvName = (TextView) itemView.findViewById(R.id.mTvName);
            mLinContent = (LinearLayout) itemView.findViewById(R.id.mLinContent);
        }
    }
}
