/*
 * Shows groups as a selectable list of avatar, name and check box, and keeps the selection as a
 * set of group ids that outlives any one list. setGroupsAndCountSelected installs a list and
 * recounts how many of its groups are already selected. A tap on a row toggles its id, moves the
 * count, asks for a partial redraw with the "select" payload and reports the set and count to
 * listener.
 */
package com.belvodex.im.adapter.friend;

import android.content.Context;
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
import com.belvodex.im.room.entity.Group;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 群组头像适配器
 */
public final class GroupMessageAdapter extends RecyclerView.Adapter {
    /**
     * Ids of selected groups; kept when the list is replaced, so a group that reappears is still
     * selected.
     */
    public final HashSet selectedIds;
    public ArrayList<Group> groups;
    public final Context context;
    /**
     * Selected rows in the current list only; reset by setGroupsAndCountSelected and moved by one
     * on each tap.
     */
    public int selectedCount = 0;

    public interface PayloadItem {
        /**
         * Payload marker passed to notifyItemChanged so the payload bind repaints only the check
         * box.
         */
        String select = "select";
    }

    public interface OnBack {
        void sparse(Set<String> spList, int selectedCount);
    }

    public GroupMessageAdapter(Context context) {
        this.context = context;
        this.selectedIds = new HashSet<>();
    }


    public OnBack listener;

    /**
     * 更新 groups 并统计已选中数
     */
    public final boolean setGroupsAndCountSelected(ArrayList<Group> newGroups) {
        this.groups = newGroups;
        selectedCount = 0;
        // Counts only ids present in the new list: with selectedIds {a, b, c} and new list [a, d]
        // the count is 1 and the method returns false.
        for (int i = 0; i < newGroups.size(); i++) {
            if (selectedIds.contains(newGroups.get(i).getGId())) {
                selectedCount++;
            }
        }

        notifyDataSetChanged();
        // True when every listed group is selected; an empty list gives 0 == 0 and also returns
        // true.
        return selectedCount == groups.size();
    }

    @Override
    public final int getItemCount() {
        return groups != null && groups.size() > 0 ? groups.size() : 0;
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
        String gId = groups.get(position).getGId();

        AvatarLoader.loadGroupAvatar(holder.ivMessage, gId);

        holder.tvName.setText(groups.get(position).getGroupName());
        holder.tvId.setVisibility(View.GONE);

        if (selectedIds.contains(groups.get(position).getGId())) {
            holder.ivChoice.setImageResource(R.drawable.common_check_box_big_on);
        } else {
            holder.ivChoice.setImageResource(R.drawable.common_check_box_big_off);
        }

        // position is fixed at bind time, so the tap toggles the group that sat at that index at
        // the last full bind.
        holder.fl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (selectedIds.contains(groups.get(position).getGId())) {
                    selectedIds.remove(groups.get(position).getGId());
                    selectedCount--;
                } else {
                    selectedIds.add(groups.get(position).getGId());
                    selectedCount++;
                }
                // The payload makes RecyclerView call the three-argument bind, which skips
                // reloading the avatar and name.
                notifyItemChanged(position, PayloadItem.select);
                // Passes the adapter's own set, not a copy, so later taps change what the receiver
                // holds.
                listener.sparse(selectedIds, selectedCount);
            }
        });
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List payloads) {
        MessageHolder messageHolder = (MessageHolder) holder;

        // Only the check box is recomputed from selectedIds; avatar, name and click listener stay
        // from the last full bind.
        if (payloads.contains(PayloadItem.select)) {
            if (selectedIds.contains(groups.get(position).getGId())) {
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
