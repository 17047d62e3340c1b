/*
 * Shows one RedPacketResult per row in the wallet record layout, with the formatted time, the type
 * name and a debited amount: getMoney "8" becomes "-8" followed by the RedDetailsActivity12
 * string.
 */
package com.belvodex.im.adapter;

import android.app.Activity;

import com.belvodex.im.R;
import com.belvodex.im.base.BaseRecyclerAdapter;
import com.belvodex.im.base.BaseRecyclerHolder;
import com.belvodex.im.bean.account.redpacket.RedPacketResult;
import com.jalletia.devring.util.StringUtils;

import java.text.SimpleDateFormat;

public final class RedPacketResultAdapter extends BaseRecyclerAdapter<RedPacketResult> {

    public final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    public RedPacketResultAdapter(Activity context) {
        super(context, R.layout.item_wallet_record);
    }

    @Override
    public void convert(BaseRecyclerHolder holder, int position) {
        RedPacketResult result = mData.get(position);
        // 0 is the fallback for conversion; format reads the resulting Long as epoch milliseconds.
        long timestamp = StringUtils.toLong(result.getTimeStamp(), 0);
        String time = dateFormat.format(timestamp);

        holder.setText(R.id.textview_time, time);
        holder.setText(R.id.textview_name, result.getTypeName());
        String money = "-" + result.getMoney() + mContext.getString(R.string.RedDetailsActivity12);
        holder.setText(R.id.textview_money, money);
    }
}
