/*
 * Binds each RedPacketUser to a row showing the receiver's avatar and nickname, the received
 * amount with the RedDetailsActivity12 string appended, and a month-day receive time. A separate
 * view, zuijiayunqi, is toggled from getIsMax.
 */
package com.belvodex.im.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.belvodex.im.R;
import com.belvodex.im.base.BaseRecyclerAdapter;
import com.belvodex.im.base.BaseRecyclerHolder;
import com.belvodex.im.bean.account.redpacket.RedPacketUser;
import com.belvodex.im.configure.AvatarLoader;
import com.jalletia.devring.util.StringUtils;

import java.text.SimpleDateFormat;

/**
 * 领取红包用户列表
 */

public final class RedPacketUserAdapter extends BaseRecyclerAdapter<RedPacketUser> {

    /**
     * The pattern has no year, so two receipts with the same month, day and time in different
     * years look the same.
     */
    public final SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm");

    public RedPacketUserAdapter(Context context) {
        super(context, R.layout.item_redpacket_user);
    }

    @Override
    public void convert(BaseRecyclerHolder holder, int position) {
        RedPacketUser user = mData.get(position);
        // Despite the variable name, this holds getToId, the same side of the record whose
        // getToNickname is shown below.
        String fromUid = user.getToId();

        ImageView avatar = (ImageView) holder.getView(R.id.headview);
        AvatarLoader.loadUserAvatar(avatar, fromUid);

        holder.setText(R.id.name, user.getToNickname());

        String income = user.getReceiveMoney() + mContext.getString(R.string.RedDetailsActivity12);
        holder.setText(R.id.tv_money, income);

        // 领取时间
        long timestamp = StringUtils.toLong(user.getTimeStamp(), 0);
        // The time string is converted with 0 as fallback and formatted as epoch milliseconds.
        holder.setText(R.id.tv_time, dateFormat.format(timestamp));

        // Both branches call setGone, so a reused row never keeps the previous user's state.
        if (user.getIsMax()) {
            holder.setGone(R.id.zuijiayunqi, true);
        } else {
            holder.setGone(R.id.zuijiayunqi, false);
        }
    }
}
