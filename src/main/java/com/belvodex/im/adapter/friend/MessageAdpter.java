/*
 * Shows friends as a selectable list of avatar, remark, online state and check box, keeping the
 * selection in a SparseBooleanArray keyed by the friend's uid parsed as an int.
 * setFriendsAndCountSelected installs a list and recounts selected friends. A tap toggles that
 * uid, moves selectedCount, asks for a "select" payload redraw and passes the map and count to
 * listener. Every lookup parses getUserUid, so each uid must be a decimal int string or
 * Integer.parseInt throws NumberFormatException.
 */
package com.belvodex.im.adapter.friend;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belvodex.im.R;
import com.belvodex.im.configure.AvatarLoader;
import com.belvodex.im.room.entity.Friend;

import java.util.ArrayList;
import java.util.List;

/**
 * 好友头像适配器
 */
public final class MessageAdpter extends RecyclerView.Adapter {
    /**
     * Uid to selected flag; a missing key reads as false, and deselecting stores false instead of
     * removing the key, so receivers must check values, not just keys.
     */
    public final SparseBooleanArray selectedMap;
    public ArrayList<Friend> friends;
    public final Context context;
    /**
     * Counts true entries for friends in the current list only; reset on each list change.
     */
    public int selectedCount = 0;

    public interface PayloadItem {
        String select = "select";
    }

    public interface OnBack {
        void sparse(SparseBooleanArray spList, int selectedCount);
    }

    public MessageAdpter(Context context) {
        this.context = context;
        this.selectedMap = new SparseBooleanArray();
    }

    public OnBack listener;

    /**
     * 更新 friends 并统计已选中数
     */
    public final boolean setFriendsAndCountSelected(ArrayList<Friend> newFriends) {
        this.friends = newFriends;
        selectedCount = 0;
        for (int i = 0; i < newFriends.size(); i++) {
            // Uids selected earlier but absent from newFriends stay in the map uncounted: with {5:
            // true, 9: true} and friends [5, 7] the count is 1 and the method returns false.
            if (selectedMap.get(Integer.parseInt(newFriends.get(i).getUserUid()))) {
                selectedCount++;
            }
        }

        // 已存在的选中位置会在 onBindViewHolder 中恢复（根据 selectedMap）
        notifyDataSetChanged();
        // An empty list returns true, since 0 == 0.
        return selectedCount == friends.size();
    }

    @Override
    public final int getItemCount() {
        return friends != null && friends.size() > 0 ? friends.size() : 0;
    }

    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MessageHolder(LayoutInflater.from(context).inflate(R.layout.item_message, parent, false));
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        onBindViewHolder((MessageHolder) holder, position);
    }

    public final void onBindViewHolder(@NonNull MessageHolder holder, final int position) {
        friends.get(position).getAvatarUrl();
        String userUid = friends.get(position).getUserUid();

        AvatarLoader.loadUserAvatar(holder.ivMessage, userUid);

        holder.tvName.setText(friends.get(position).getRemark());

        final boolean userOnline = friends.get(position).isOnline();
        // tvId carries the online state text here, not an id.
        if (!userOnline) {
            holder.tvId.setText(context.getResources().getString(R.string.general_offline));
        } else {
            holder.tvId.setText(context.getResources().getString(R.string.general_online));
        }

        if (selectedMap.get(Integer.parseInt(friends.get(position).getUserUid()))) {
            holder.ivChoice.setImageResource(R.drawable.common_check_box_big_on);
        } else {
            holder.ivChoice.setImageResource(R.drawable.common_check_box_big_off);
        }

        holder.fl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag is read again at tap time, so the toggle follows the current state;
                // position is the index from the last full bind.
                if (selectedMap.get(Integer.parseInt(friends.get(position).getUserUid()))) {
                    selectedMap.put(Integer.parseInt(friends.get(position).getUserUid()), false);
                    selectedCount--;
                } else {
                    selectedMap.put(Integer.parseInt(friends.get(position).getUserUid()), true);
                    selectedCount++;
                }
                // 局部刷新：只更新当前 item 的选择状态 UI
                notifyItemChanged(position, PayloadItem.select);
                // Sends the adapter's own map, not a copy, so later taps change what the receiver
                // holds.
                listener.sparse(selectedMap, selectedCount);
            }
        });
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List payloads) {
        MessageHolder messageHolder = (MessageHolder) holder;

        // The payload bind repaints only the check box; avatar, texts and click listener stay from
        // the last full bind, and without the marker, as after notifyDataSetChanged, it falls back
        // to the full bind.
        if (payloads.contains(PayloadItem.select)) {
            if (selectedMap.get(Integer.parseInt(friends.get(position).getUserUid()))) {
                messageHolder.ivChoice.setImageResource(R.drawable.common_check_box_big_on);
            } else {
                messageHolder.ivChoice.setImageResource(R.drawable.common_check_box_big_off);
            }
        } else {
            // 首次绑定或外部调用 notifyDataSetChanged 走全量绑定
            onBindViewHolder(messageHolder, position);
        }
    }

    public class MessageHolder extends RecyclerView.ViewHolder {
        private ImageView ivMessage, ivChoice;
        private TextView tvName, tvId;
        private FrameLayout fl;

        public MessageHolder(@NonNull View itemView) {
            super(itemView);
            ivMessage = itemView.findViewById(R.id.iv_message);
            ivChoice = itemView.findViewById(R.id.iv_choice);
            tvName = itemView.findViewById(R.id.tv_name);
            tvId = itemView.findViewById(R.id.tv_id);
            fl = itemView.findViewById(R.id.fl);
        }
    }
}
