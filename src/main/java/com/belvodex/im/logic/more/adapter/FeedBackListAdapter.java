/*
 * Shows feedback entries with a title, a formatted date and a coloured status text, and reports
 * row taps to an optional listener. setList replaces the backing list and addList appends a page
 * to it with a range-insert notification. Both write to the same list object that getList returns.
 */
package com.belvodex.im.logic.more.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belvodex.im.R;
import com.belvodex.im.bean.FeedBackBean;
import com.belvodex.im.logic.more.FeedBackStatusHelper;

import java.util.ArrayList;
import java.util.List;

public class FeedBackListAdapter extends RecyclerView.Adapter<FeedBackListAdapter.FeedBackHolder> {
    private final Context context;
    /**
     * Holds the caller's list itself rather than a copy, so addList writes into the list passed to
     * setList; that list must allow additions.
     */
    private List<FeedBackBean> list = new ArrayList<>();
    private OnItemClickListener mOnItemClickListener;



    public FeedBackListAdapter(Context context) {
        this.context = context;
    }

    public void setList(List<FeedBackBean> feedBackBeans) {
        this.list = feedBackBeans == null ? new ArrayList<>() : feedBackBeans;
        notifyDataSetChanged();
    }

    /**
     * Returns the live backing list; changes made through it are not announced to the
     * RecyclerView.
     */
    public List<FeedBackBean> getList() {
        return list;
    }

    public void addList(List<FeedBackBean> feedBackBeans) {
        if (feedBackBeans == null || feedBackBeans.isEmpty()) {
            return;
        }
        // Captured before appending so the notice covers exactly the new rows; for example, 10
        // existing plus 5 new notifies positions 10 to 14.
        int startPosition = list.size();
        list.addAll(feedBackBeans);
        notifyItemRangeInserted(startPosition, feedBackBeans.size());
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void onBindViewHolder(@NonNull FeedBackHolder holder, int position) {
        FeedBackBean feedBackBean = list.get(position);
        holder.title.setText(feedBackBean.getTopic());
        holder.date.setText(FeedBackStatusHelper.formatListDate(feedBackBean.getCreateTime()));
        // Text and colour both derive from the same status value, so they describe the same state.
        holder.status.setText(FeedBackStatusHelper.getStatusText(context, feedBackBean.getStatus()));
        holder.status.setTextColor(FeedBackStatusHelper.getStatusColor(context, feedBackBean.getStatus()));
    }

    @NonNull
    @Override
    public FeedBackHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View view = layoutInflater.inflate(R.layout.adapter_feed_back_item, parent, false);
        FeedBackHolder holder = new FeedBackHolder(view);
        // The listener field is read at click time, so it can be set or replaced after holders
        // already exist.
        holder.itemView.setOnClickListener(v -> {
            if (mOnItemClickListener != null) {
                int position = holder.getBindingAdapterPosition();
                // NO_POSITION means the holder no longer maps to a row, for example while its item
                // is being removed, so the tap is ignored.
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                mOnItemClickListener.onItemClick(this, v, position);
            }
        });
        return holder;
    }

    public static class FeedBackHolder extends RecyclerView.ViewHolder {
        TextView title;
        TextView date;
        TextView status;
        public FeedBackHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.feed_back_adapter_item_title);
            date = itemView.findViewById(R.id.feed_back_adapter_item_date);
            status = itemView.findViewById(R.id.feed_back_adapter_item_status);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(FeedBackListAdapter adapter, View view, int position);
    }
}
