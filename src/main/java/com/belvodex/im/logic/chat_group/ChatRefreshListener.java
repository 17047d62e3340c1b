/*
 * Pull-to-refresh handler for the group chat that loads older messages for the current group
 * unless a history load is already running.
 */
package com.belvodex.im.logic.chat_group;

import android.view.View;

import androidx.annotation.NonNull;

import com.belvodex.im.utils.LogUtils;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * 聊天刷新监听器
 */
class ChatRefreshListener implements OnRefreshListener {
    private final GroupChatActivity activity;

    ChatRefreshListener(GroupChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshlayout) {
        // 加载历史消息前隐藏置顶时间布局
        if (activity.loadingHistory == false) {
            // Both the adapter and its tvSendtime view are null-checked, since either may not
            // exist yet when the user pulls.
            if (activity.listAdapter != null) {
                if (activity.listAdapter.tvSendtime != null) {
                    activity.listAdapter.tvSendtime.setVisibility(View.GONE);
                }
            }
            activity.getCutTime();
            LogUtils.e("tvSendtime", "smartRefreshListens -1");
            activity.loadHistoryMessages(activity.groupId, false, false);
        } else {
            // While a load is already in progress, the refresh is finished at once so the pull
            // indicator closes without starting a second load.
            activity.mSmartRefresh.finishRefresh();
        }
    }
}
