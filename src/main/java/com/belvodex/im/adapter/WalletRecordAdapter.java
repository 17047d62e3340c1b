/*
 * Binds each WalletRecord to a row with its type name, trade time, amount text and an optional
 * refund line. The trade time string becomes a long with 0 as fallback and is formatted as epoch
 * milliseconds.
 */
package com.belvodex.im.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.belvodex.im.R;
import com.belvodex.im.base.BaseRecyclerAdapter;
import com.belvodex.im.base.BaseRecyclerHolder;
import com.belvodex.im.bean.account.redpacket.WalletRecord;
import com.jalletia.devring.util.StringUtils;

import java.text.SimpleDateFormat;

/**
 * 钱包流水记录适配
 */
public final class WalletRecordAdapter extends BaseRecyclerAdapter<WalletRecord> {

    public final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    public WalletRecordAdapter(Context context) {
        super(context, R.layout.item_wallet_record);
    }

    @Override
    public void convert(BaseRecyclerHolder holder, int position) {
        WalletRecord record = mData.get(position);
        long timestamp = StringUtils.toLong(record.getTradeTime(), 0);
        String time = dateFormat.format(timestamp);

        holder.setText(R.id.textview_name, record.getTypeName());
        holder.setText(R.id.textview_time, time);
        // getAccountDynamics and getMoney are joined with Java's + operator and nothing between
        // them.
        holder.setText(R.id.textview_money, record.getAccountDynamics() + record.getMoney());
        // The refund line appears only when getAmountRefund is non-empty; "3.50" gives the
        // WalletRecordListAdapter1 string followed by "(￥3.50)". The else branch also clears the
        // text, so a reused row keeps no earlier refund.
        if(!TextUtils.isEmpty(record.getAmountRefund())){
            holder.setVisible(R.id.textview_refund, true);
            holder.setText(R.id.textview_refund, mContext.getString(R.string.WalletRecordListAdapter1)+"(￥"+record.getAmountRefund()+")");
        }else {
            holder.setVisible(R.id.textview_refund, false);
            holder.setText(R.id.textview_refund, "");
        }
    }
}
