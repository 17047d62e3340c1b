/*
 * Shows bank cards as a Glide-loaded icon plus a "name(tail digits)" label, with optional click
 * and long-click callbacks. setData replaces the list and redraws everything, and until it is
 * called the list is null and the adapter reports no rows. Listeners are attached in
 * onCreateViewHolder, so they only reach holders created after they are set.
 */
package com.belvodex.im.logic.more.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.belvodex.im.R;
import com.belvodex.im.bean.BankCardBean;

import java.util.ArrayList;
import java.util.List;

public class SelectBankCardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Null until the first setData call; after that it is never null, because setData substitutes
     * an empty list for null.
     */
    private List<BankCardBean> bankCardBeans;
    private Context context;
    protected OnItemClickListener mOnItemClickListener;
    protected OnItemLongClickListener mOnItemLongClickListener;

    public interface OnItemClickListener {
        void onItemClick(RecyclerView.Adapter<RecyclerView.ViewHolder> parent, View view, int position);
    }

    public interface OnItemLongClickListener {
        boolean onItemLongClick(RecyclerView.Adapter<RecyclerView.ViewHolder> parent, View view, int position);
    }


    public SelectBankCardAdapter(Context context) {
        this.context = context;
    }

    /**
     * Returns null before the first setData, and afterwards the caller's own list rather than a
     * copy.
     */
    public List<BankCardBean> getData() {
        return bankCardBeans;
    }

    public void setData(List<BankCardBean> data) {
        // Keeps the passed list itself, so later changes the caller makes to it show up only after
        // the next notify call.
        this.bankCardBeans = data == null ? new ArrayList<>() : data;
        notifyDataSetChanged();
    }

    /**
     * Returns 0 until setData has been called, because bankCardBeans starts out null.
     */
    @Override
    public int getItemCount() {
        return bankCardBeans == null ? 0 : bankCardBeans.size();
    }

    /**
     * Like getItemCount, this also works before any data is set.
     */
    public boolean isEmpty() {
        return bankCardBeans == null || bankCardBeans.size() == 0;
    }

    public class BankCardHolder extends RecyclerView.ViewHolder {
        ImageView bankIcon;
        TextView bankName;
        ImageView selectStatus;
        public BankCardHolder(@NonNull View itemView) {
            super(itemView);
            bankIcon = itemView.findViewById(R.id.bank_icon);
            bankName = itemView.findViewById(R.id.bank_name);
            selectStatus = itemView.findViewById(R.id.seleccard_status);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // onCreateViewHolder only ever builds BankCardHolder, so this check passes for every
        // holder this adapter creates.
        if (holder instanceof BankCardHolder) {
            BankCardHolder bankCardHolder = (BankCardHolder) holder;
            // Only reached for positions below getItemCount, which stays 0 while the list is null.
            BankCardBean cardBean = bankCardBeans.get(position);
            Glide.with(context).load(cardBean.getBankCardAvatar()).into(bankCardHolder.bankIcon);
            String bankName = cardBean.getBankName();
            String bankCardTailNumber = cardBean.getBankCardTailNumber();
            // String concatenation turns a missing name or tail into the text "null"; for example,
            // "Bank" and "1234" give "Bank(1234)".
            bankCardHolder.bankName.setText(bankName + "(" + bankCardTailNumber + ")");
        }
    }


    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener onItemLongClickListener) {
        this.mOnItemLongClickListener = onItemLongClickListener;
    }

    /**
     * Calls the click listener without a check, so setOnItemClickListener must come first.
     */
    public void setOnItemClick(View view, int position) {
        getOnItemClickListener().onItemClick(this, view, position);
    }

    public OnItemClickListener getOnItemClickListener() {
        return mOnItemClickListener;
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.select_bank_card_item, parent, false);
        final BankCardHolder bankCardHolder = new BankCardHolder(view);
        // Listener fields are read here once per holder; a listener set later does not reach
        // holders that already exist.
        if (mOnItemLongClickListener != null && bankCardHolder.itemView != null) {
            bankCardHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // The position is read when the long press happens, and the listener's return
                    // value decides whether the press is consumed.
                    return mOnItemLongClickListener.onItemLongClick(SelectBankCardAdapter.this, bankCardHolder.itemView, bankCardHolder.getLayoutPosition());
                }
            });
        }
        if (mOnItemClickListener != null && bankCardHolder.itemView != null) {
            // The tap reports the holder's root view and its current layout position, not the
            // position it had at creation.
            bankCardHolder.itemView.setOnClickListener(v -> mOnItemClickListener.onItemClick(SelectBankCardAdapter.this, bankCardHolder.itemView, bankCardHolder.getLayoutPosition()));
        }
        return bankCardHolder;
    }
}
