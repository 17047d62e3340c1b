/*
 * RecyclerView adapter for wallet transaction records, built on BBClsEmptyAdapter.
 * createMyViewHolder inflates an item and attaches the click and long-click listeners registered
 * at that time. bindMyViewHolder formats the record's trade time and fills in its type name,
 * amount and optional refund text. The listener interfaces and fields repeat those of
 * CardListAdapter but are separate types.
 */
package com.belvodex.im.logic.more.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belvodex.im.R;
import com.belvodex.im.base.BBClsEmptyAdapter;
import com.belvodex.im.bean.account.redpacket.WalletRecord;
import com.jalletia.devring.util.StringUtils;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * mData and mContext come from BBClsEmptyAdapter.
 */
public class ConsumerRecordAdapter extends BBClsEmptyAdapter<WalletRecord> {

    public ConsumerRecordAdapter(List<WalletRecord> data, Context context) {
        super(data, context);
    }


    public ConsumerRecordAdapter(Context context) {
        super(context);
    }


    @Override
    public void bindMyViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof RecordHolder) {
            RecordHolder recordHolder = (RecordHolder) holder;
            WalletRecord walletRecord = mData.get(position);
            // The trade time is parsed from a string as a millisecond value, and a value that
            // cannot be parsed gives 0.
            long tradeTime = StringUtils.toLong(walletRecord.getTradeTime(),0L);
            String time = simpleDateFormat.format(tradeTime);
            recordHolder.textview_name.setText(walletRecord.getTypeName());
            recordHolder.textview_time.setText(time);
            // Joins the two values with no separator before display.
            recordHolder.textview_money.setText(walletRecord.getAccountDynamics()+walletRecord.getMoney());
            //退款金额 有金额的话才显示
            if (TextUtils.isEmpty(walletRecord.getAmountRefund())) {
                // INVISIBLE keeps the refund view's space in the row, so rows with and without a
                // refund keep the same layout.
                recordHolder.textview_refund.setVisibility(View.INVISIBLE);
                recordHolder.textview_refund.setText("");
            } else {
                recordHolder.textview_refund.setVisibility(View.VISIBLE);
                // A refund of "5.00" shows the ConsumerRecordAdapter1 string followed by "￥5.00)".
                recordHolder.textview_refund.setText(mContext.getString(R.string.ConsumerRecordAdapter1)+"￥"+walletRecord.getAmountRefund()
                +")");
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder createMyViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.item_wallet_record, parent, false);
        RecordHolder bankCardHolder = new RecordHolder(inflate);
        if (mOnItemLongClickListener != null && bankCardHolder.itemView != null) {
            bankCardHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    return mOnItemLongClickListener.onItemLongClick(ConsumerRecordAdapter.this, bankCardHolder.itemView, bankCardHolder.getLayoutPosition());
                }
            });
        }
        if (mOnItemClickListener != null && bankCardHolder.itemView != null) {
            // getLayoutPosition is read at click time, so a recycled holder reports its current
            // row.
            bankCardHolder.itemView.setOnClickListener(view -> mOnItemClickListener.onItemClick(ConsumerRecordAdapter.this, bankCardHolder.itemView, bankCardHolder.getLayoutPosition()));
        }

        return bankCardHolder;
    }

    public class RecordHolder extends RecyclerView.ViewHolder {
        TextView textview_name, textview_time, textview_money, textview_refund;

        public RecordHolder(@NonNull View itemView) {
            super(itemView);
            textview_name = itemView.findViewById(R.id.textview_name);
            textview_time = itemView.findViewById(R.id.textview_time);
            textview_money = itemView.findViewById(R.id.textview_money);
            textview_refund = itemView.findViewById(R.id.textview_refund);

        }
    }

    public interface OnItemClickListener {
        public void onItemClick(RecyclerView.Adapter<RecyclerView.ViewHolder> parent, View view, int pos);
    }

    public interface OnItemLongClickListener {
        public boolean onItemLongClick(RecyclerView.Adapter<RecyclerView.ViewHolder> parent, View view, int pos);
    }

    protected ConsumerRecordAdapter.OnItemClickListener mOnItemClickListener;

    public OnItemClickListener getOnItemClickListener() {
        return mOnItemClickListener;
    }

    public void setOnItemClick(View view, int posion) {
        // Calls the click listener directly and needs one to be set first.
        getOnItemClickListener().onItemClick(this, view, posion);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    protected OnItemLongClickListener mOnItemLongClickListener;

    public void setOnItemLongClickListener(ConsumerRecordAdapter.OnItemLongClickListener mOnItemLongClickListener) {
        this.mOnItemLongClickListener = mOnItemLongClickListener;
    }

    /**
     * Pattern such as "yyyy-MM-dd HH:mm", using the default locale and time zone. One instance is
     * shared by every bind call of this adapter.
     */
    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
}
