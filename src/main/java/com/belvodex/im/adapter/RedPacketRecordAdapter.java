/*
 * Shows one received red packet per row in the wallet record layout: the formatted time, the
 * sender's nickname, and the amount with a leading "+" and the RedDetailsActivity12 string after
 * it.
 */
package com.belvodex.im.adapter;

import android.app.Activity;

import com.belvodex.im.R;
import com.belvodex.im.base.BaseRecyclerAdapter;
import com.belvodex.im.base.BaseRecyclerHolder;
import com.belvodex.im.bean.account.redpacket.RedPacketUser;
import com.jalletia.devring.util.StringUtils;

import java.text.SimpleDateFormat;

public final class RedPacketRecordAdapter extends BaseRecyclerAdapter<RedPacketUser> {

    /**
     * One formatter serves every row of this adapter; SimpleDateFormat holds mutable state, so use
     * it only from the binding thread.
     */
    public final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    public RedPacketRecordAdapter(Activity context) {
        super(context, R.layout.item_wallet_record);
    }

    @Override
    public void convert(BaseRecyclerHolder holder, int position) {
        RedPacketUser user = mData.get(position);
        // 0 is the fallback given to StringUtils.toLong; DateFormat.format then reads the Long as
        // epoch milliseconds in the default time zone.
        long timestamp = StringUtils.toLong(user.getTimeStamp(), 0);
        String time = dateFormat.format(timestamp);

        holder.setText(R.id.textview_time, time);
        holder.setText(R.id.textview_name, user.getFromNickname());
        String money = "+" + user.getReceiveMoney() + mContext.getString(R.string.RedDetailsActivity12);
        holder.setText(R.id.textview_money, money);
    }
}
