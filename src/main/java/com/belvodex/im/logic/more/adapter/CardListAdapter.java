/*
 * RecyclerView adapter for a list of bank cards. setData stores the list and refreshes the view.
 * onCreateViewHolder inflates a card item and attaches the click and long-click listeners that are
 * registered at that time. onBindViewHolder fills in each card's icon, bank name, card type and
 * last four digits, and gives the card a background color picked by position from a fixed palette.
 * Clicks on the whole item and on its unbind_card view are both reported through the same
 * OnItemClickListener, with the clicked view as the argument.
 */
package com.belvodex.im.logic.more.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.selsatec.android.widget.dialog.ColorHelper;
import com.belvodex.im.R;
import com.belvodex.im.bean.BankCardBean;

import java.util.ArrayList;
import java.util.List;

public class CardListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Null until setData is first called; setData never stores null.
     */
    private List<BankCardBean> bankCardBeans;
    private Context context;
    /**
     * Color resource ids for card backgrounds, cycled by item position.
     */
    int[] colors = {R.color.colorPrimary, R.color.rb_common_bg_blue, R.color.rb_common_yellow_title, R.color.color_role1, R.color.color_role2};

    public CardListAdapter(Context context) {
        this.context = context;
    }

    public List<BankCardBean> getData() {
        return bankCardBeans;
    }

    /**
     * 是否数据为空
     */
    public boolean isEmpty() {
        // True both before setData is first called and after it is given an empty or null list.
        return bankCardBeans == null || bankCardBeans.size() == 0;
    }

    @Override
    public int getItemCount() {
        // 0 until setData has been called, because bankCardBeans starts out null.
        return bankCardBeans == null ? 0 : bankCardBeans.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof BankCardHolder) {
            BankCardHolder cardHolder = (BankCardHolder) holder;
            // Uses the same list that getItemCount measured, so position stays within range.
            BankCardBean bankCardBean = bankCardBeans.get(position);
            // Glide loads the avatar from the bean into the holder's icon view, tied to the
            // adapter's context.
            Glide.with(context).load(bankCardBean.getBankCardAvatar()).into(cardHolder.bankIcon);
            cardHolder.bankName.setText(bankCardBean.getBankName());
            cardHolder.cardType.setText(context.getString(R.string.BankCardListAdapter1));
            String cardNum = bankCardBean.getBankCardNumber();
            // Only the last four digits are shown, e.g. "6222000012345678" gives "5678". Numbers
            // that are empty or shorter than four characters clear the text.
            if (!TextUtils.isEmpty(cardNum) && cardNum.length() >= 4) {
                cardNum = cardNum.substring(cardNum.length() - 4, cardNum.length());
                cardHolder.cardNumEnd.setText(cardNum);

            } else {
                cardHolder.cardNumEnd.setText("");
            }
            // Five colors repeat down the list, e.g. position 7 uses colors[2],
            // rb_common_yellow_title.
            cardHolder.cardView.setCardBackgroundColor(ColorHelper.getColor(colors[position % 5]));
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with attachToRoot false lets the RecyclerView add the item view itself.
        View inflate = LayoutInflater.from(context).inflate(R.layout.bank_card_item_layout, parent, false);
        BankCardHolder bankCardHolder = new BankCardHolder(inflate);
        // Listeners are attached only when the holder is created, so they must be registered
        // before the first items are laid out.
        if (mOnItemLongClickListener != null && bankCardHolder.itemView != null) {
            bankCardHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    // getLayoutPosition is read at click time, so a recycled holder reports its
                    // current row.
                    return mOnItemLongClickListener.onItemLongClick(CardListAdapter.this, bankCardHolder.itemView, bankCardHolder.getLayoutPosition());
                }
            });
        }
        if (mOnItemClickListener != null && bankCardHolder.itemView != null) {
            bankCardHolder.itemView.setOnClickListener(view -> mOnItemClickListener.onItemClick(CardListAdapter.this, bankCardHolder.itemView, bankCardHolder.getLayoutPosition()));
        }
        if (mOnItemClickListener!=null&&bankCardHolder.unbindCard != null) {
            // Reports the unbindCard view rather than itemView, which lets the listener tell an
            // unbind tap from a tap on the whole card.
            bankCardHolder.itemView.findViewById(R.id.unbind_card).setOnClickListener((view)-> mOnItemClickListener.onItemClick(CardListAdapter.this, bankCardHolder.unbindCard, bankCardHolder.getLayoutPosition()));
        }
        return bankCardHolder;
    }

    public void setData(List<BankCardBean> data) {
        // Null becomes an empty list. Otherwise the caller's list object itself is kept, and
        // notifyDataSetChanged redraws every row.
        bankCardBeans = (data == null) ? new ArrayList<BankCardBean>() : data;
        notifyDataSetChanged();
    }

    protected OnItemClickListener mOnItemClickListener;

    public OnItemClickListener getOnItemClickListener() {
        return mOnItemClickListener;
    }

    public void setOnItemClick(View view, int posion) {
        // Calls the click listener directly with the given view and position; it needs a listener
        // to be set first.
        getOnItemClickListener().onItemClick(this, view,posion);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }
    protected OnItemLongClickListener mOnItemLongClickListener;

    public void setOnItemLongClickListener(OnItemLongClickListener mOnItemLongClickListener) {
        this.mOnItemLongClickListener = mOnItemLongClickListener;
    }

    /**
     * Looks up the item layout's views once per holder so binding does not search the view tree
     * again.
     */
    public class BankCardHolder extends RecyclerView.ViewHolder {
        ImageView bankIcon;
        TextView bankName,cardType,cardNumEnd,unbindCard;
        CardView cardView;
        public BankCardHolder(@NonNull View itemView) {
            super(itemView);
            bankIcon = itemView.findViewById(R.id.bank_icon);
            bankName = itemView.findViewById(R.id.bank_name);
            cardType = itemView.findViewById(R.id.card_type);
            cardNumEnd = itemView.findViewById(R.id.card_num_end);
            unbindCard = itemView.findViewById(R.id.unbind_card);
            cardView =  itemView.findViewById(R.id.cardView);
        }
    }

    public interface OnItemClickListener {
        /**
         * Receives the adapter, the view that was tapped (the item or its unbind button) and the
         * row position.
         */
        public void onItemClick(RecyclerView.Adapter<RecyclerView.ViewHolder> parent, View view, int pos);
    }

    public interface OnItemLongClickListener {
        public boolean onItemLongClick(RecyclerView.Adapter<RecyclerView.ViewHolder> parent, View view, int pos);
    }
}
