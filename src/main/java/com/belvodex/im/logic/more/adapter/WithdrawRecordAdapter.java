/*
 * Lists withdrawal records with the creation time, received amount and a status label, on top of
 * BBClsEmptyAdapter, whose mData, mContext and createMyViewHolder and bindMyViewHolder hooks it
 * uses. Status codes "11" to "15" map to string resources, and anything else is shown as raw text.
 * Click and long-click listeners are bound once per holder at creation, so they must be set before
 * rows are created.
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
import com.belvodex.im.base.BBClsEmptyAdapter;
import com.belvodex.im.bean.WithdrawRecordBean;

import java.util.List;

public class WithdrawRecordAdapter extends BBClsEmptyAdapter<WithdrawRecordBean> {

    protected OnItemClickListener mOnItemClickListener;
    protected OnItemLongClickListener mOnItemLongClickListener;

    public interface OnItemClickListener {
        void onItemClick(RecyclerView.Adapter<RecyclerView.ViewHolder> parent, View view, int position);
    }

    public interface OnItemLongClickListener {
        boolean onItemLongClick(RecyclerView.Adapter<RecyclerView.ViewHolder> parent, View view, int position);
    }

    public WithdrawRecordAdapter(Context context) {
        super(context);
    }

    public WithdrawRecordAdapter(List<WithdrawRecordBean> data, Context context) {
        super(data, context);
    }

    /**
     * Same id lookups as the recharge record holder, since both adapters inflate
     * withdraw_record_item.
     */
    public class RecordHolder extends RecyclerView.ViewHolder {
        TextView timetime;
        TextView amountAmount;
        TextView statusStatus;

        public RecordHolder(@NonNull View itemView) {
            super(itemView);
            timetime = itemView.findViewById(R.id.time_time);
            amountAmount = itemView.findViewById(R.id.amount_amount);
            statusStatus = itemView.findViewById(R.id.status_status);
        }
    }

    @Override
    public void bindMyViewHolder(RecyclerView.ViewHolder vh, int position) {
        // Only RecordHolder rows are filled; other holder types pass through unchanged.
        if (vh instanceof RecordHolder) {
            RecordHolder recordHolder = (RecordHolder) vh;
            WithdrawRecordBean recordBean = mData.get(position);
            recordHolder.timetime.setText(recordBean.getCreateTime());
            recordHolder.amountAmount.setText(recordBean.getAmountReceived());
            String statusStr;
            // The codes are compared as exact strings, so a status of "011" or "11 " falls through
            // to the raw-text branch.
            if ("11".equals(recordBean.getStatus())) {
                statusStr = mContext.getString(R.string.WithdrawRecordAdapter1);
            } else if ("12".equals(recordBean.getStatus())) {
                statusStr = mContext.getString(R.string.WithdrawRecordAdapter2);
            } else if ("13".equals(recordBean.getStatus())) {
                statusStr = mContext.getString(R.string.WithdrawRecordAdapter3);
            } else if ("14".equals(recordBean.getStatus())) {
                statusStr = mContext.getString(R.string.WithdrawRecordAdapter4);
            } else if ("15".equals(recordBean.getStatus())) {
                statusStr = mContext.getString(R.string.WithdrawRecordAdapter5);
            } else {
                // Concatenating with "" turns a null status into the visible text "null" instead
                // of passing null to setText.
                statusStr = "" + recordBean.getStatus();
            }
            recordHolder.statusStatus.setText(statusStr);
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener onItemLongClickListener) {
        this.mOnItemLongClickListener = onItemLongClickListener;
    }

    /**
     * Calls the listener with no null check, so setOnItemClickListener must be called first.
     */
    public void setOnItemClick(View view, int position) {
        getOnItemClickListener().onItemClick(this, view, position);
    }

    public OnItemClickListener getOnItemClickListener() {
        return mOnItemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder createMyViewHolder(ViewGroup viewGroup, int i) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View view = inflater.inflate(R.layout.withdraw_record_item, viewGroup, false);
        final RecordHolder bankCardHolder = new RecordHolder(view);
        // Listeners are read once here; holders created before a listener was set never receive
        // it.
        if (mOnItemLongClickListener != null && bankCardHolder.itemView != null) {
            bankCardHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // The long-press position comes from getLayoutPosition at press time, and the
                    // listener's boolean decides whether the press is consumed.
                    return mOnItemLongClickListener.onItemLongClick(WithdrawRecordAdapter.this,
                            bankCardHolder.itemView, bankCardHolder.getLayoutPosition());
                }
            });
        }
        if (mOnItemClickListener != null && bankCardHolder.itemView != null) {
            // The tap position is also read at tap time, so it reflects the row currently laid out
            // rather than the one bound at creation.
            bankCardHolder.itemView.setOnClickListener(v -> mOnItemClickListener.onItemClick(WithdrawRecordAdapter.this,
                    bankCardHolder.itemView, bankCardHolder.getLayoutPosition()));
        }
        return bankCardHolder;
    }
}
