/*
 * Lists recharge records with the order date, amount and a status label, building on
 * BBClsEmptyAdapter, which supplies mData and mContext and whose createMyViewHolder and
 * bindMyViewHolder hooks are overridden here. Click and long-click listeners are wired into each
 * holder when it is created. They must therefore be set before the list creates its rows, and
 * holders created earlier keep whatever was attached then.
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
import com.belvodex.im.bean.RechargeRecordBean;

import java.util.List;

public class RechargeRecordAdapter extends BBClsEmptyAdapter<RechargeRecordBean> {

    protected OnItemClickListener mOnItemClickListener;
    protected OnItemLongClickListener mOnItemLongClickListener;

    public interface OnItemClickListener {
        void onItemClick(RecyclerView.Adapter<RecyclerView.ViewHolder> parent, View view, int position);
    }

    public interface OnItemLongClickListener {
        boolean onItemLongClick(RecyclerView.Adapter<RecyclerView.ViewHolder> parent, View view, int position);
    }

    public RechargeRecordAdapter(Context context) {
        super(context);
    }

    public RechargeRecordAdapter(List<RechargeRecordBean> data, Context context) {
        super(data, context);
    }

    /**
     * Field names follow the view ids in withdraw_record_item, the same layout
     * WithdrawRecordAdapter inflates.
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
        // Only RecordHolder rows are filled; any other holder type is left untouched.
        if (vh instanceof RecordHolder) {
            RecordHolder recordHolder = (RecordHolder) vh;
            RechargeRecordBean recordBean = mData.get(position);
            recordHolder.timetime.setText(recordBean.getOrderDate());
            recordHolder.amountAmount.setText(recordBean.getOrderAmount());
            String statusStr;
            // Status "0" and "1" map to fixed string resources; any other value, such as "2", is
            // shown exactly as received.
            if ("0".equals(recordBean.getStatus())) {
                statusStr = mContext.getString(R.string.RechargeRecordAdapter1);
            } else if ("1".equals(recordBean.getStatus())) {
                statusStr = mContext.getString(R.string.RechargeRecordAdapter2);
            } else {
                statusStr = recordBean.getStatus();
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
     * Forwards straight to the click listener, so one must be set before this is called.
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
        // The listener fields are checked once here, when the holder is built; setting a listener
        // later does not reach this holder.
        if (mOnItemLongClickListener != null && bankCardHolder.itemView != null) {
            bankCardHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // getLayoutPosition is read at the moment of the long press, and the
                    // listener's return value decides whether the press is consumed.
                    return mOnItemLongClickListener.onItemLongClick(RechargeRecordAdapter.this,
                            bankCardHolder.itemView, bankCardHolder.getLayoutPosition());
                }
            });
        }
        if (mOnItemClickListener != null && bankCardHolder.itemView != null) {
            // As with the long press, the position is read when the tap happens rather than when
            // the holder was created.
            bankCardHolder.itemView.setOnClickListener(v -> mOnItemClickListener.onItemClick(RechargeRecordAdapter.this,
                    bankCardHolder.itemView, bankCardHolder.getLayoutPosition()));
        }
        return bankCardHolder;
    }
}
