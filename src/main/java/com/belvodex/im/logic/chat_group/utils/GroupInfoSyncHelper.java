/*
 * Keeps a cached group in step with the server when a group version notice arrives.
 * handleGroupInfoVersionMessage compares the notice's version with the cached group's version.
 * Unless the notice is older, fetchAndUpdateGroupInfo pulls the full group info over HTTP. If the
 * current user has left the group, the response removes it from the cache. Otherwise the group is
 * stored with the higher of the two versions, and bus events are posted. parseVersion turns the
 * string versions kept on groups into numbers for these comparisons.
 */
package com.belvodex.im.logic.chat_group.utils;

import android.content.Context;
import android.support.v4.media.NetworkChecks;
import android.text.TextUtils;

import com.belvodex.im.MyApplication;
import com.belvodex.im.custom.components.net.DataCallBack;
import com.belvodex.im.eventbus.event.ViewInfoEvent;
import com.belvodex.im.http.logic.dto.GroupNamChangeEvent;
import com.belvodex.im.logic.alarm.ParamMapFactory;
import com.belvodex.im.logic.chat_group.impl.GroupsProvider;
import com.belvodex.im.room.entity.Group;
import com.belvodex.im.room.entity.Message;
import com.belvodex.im.utils.HttpUtil;
import com.jalletia.devring.DevRing;
import com.jalletia.devring.other.RingLog;

public final class GroupInfoSyncHelper {

    private static final String TAG = "GroupInfoSyncHelper";

    private GroupInfoSyncHelper() {
    }

    /**
     * A null message returns quietly. A message without a group id or version is logged and
     * dropped before any lookup.
     */
    public static void handleGroupInfoVersionMessage(Context applicationContext, Message aMessage) {
        if (aMessage == null) {
            return;
        }
        if (android.text.TextUtils.isEmpty(aMessage.getGId())) {
            RingLog.w(TAG, "【群版本同步】msgType=89 缺少 gId");
            return;
        }
        if (aMessage.getGVersion() == null) {
            RingLog.w(TAG, "【群版本同步】msgType=89 缺少 gVersion, gId=" + aMessage.getGId());
            return;
        }

        GroupsProvider gap = MyApplication.getInstance().getIMClientManager().groupsProvider;
        Group localGroup = gap.getGroup(aMessage.getGId());
        long remoteGVersion = aMessage.getGVersion();
        // A group missing from the cache counts as version 0, so any non-negative remote version
        // leads to a fetch.
        long localVersion = parseVersion(localGroup != null ? localGroup.getVersion() : null);

        RingLog.i(TAG, "【群版本同步】gId=" + aMessage.getGId() + ", remote gVersion=" + remoteGVersion
                + ", local version=" + localVersion);

        // 只处理新的或相等版本的通知
        if (remoteGVersion < localVersion) {
            RingLog.i(TAG, "【群版本同步】跳过过期通知 gId=" + aMessage.getGId()
                    + ", gVersion=" + remoteGVersion + " < local=" + localVersion);
            return;
        }

        fetchAndUpdateGroupInfo(applicationContext, aMessage.getGId(), localGroup, remoteGVersion);
    }

    private static void fetchAndUpdateGroupInfo(Context applicationContext, String gId,
                                               Group oldLocalGroup, long remoteGVersion) {
        // With no network the update is dropped, and nothing here schedules a retry.
        if (!NetworkChecks.isNetworkAvailable()) {
            return;
        }

        HttpUtil.addPostRequest("api/group/groupInformation", ParamMapFactory.createMap("groupId", gId),
                new DataCallBack<Group>() {
                    @Override
                    public void onStart() {
                    }
                    @Override
                    public void onErrors(String description, boolean isEncrypt) {
                        RingLog.w(TAG, "【群版本同步】拉取群信息失败 gId=" + gId + ", err=" + description);
                    }
                    @Override
                    public void onResponse(Group group) {
                        if (group == null) {
                            RingLog.w(TAG, "【群版本同步】拉取群信息为空 gId=" + gId);
                            return;
                        }

                        GroupsProvider gap = MyApplication.getInstance().getIMClientManager().groupsProvider;

                        // When the response says the current user is not in the group, the cached
                        // group is removed and no events are posted.
                        if (!group.myselfIsInGroup()) {
                            RingLog.i(TAG, "【群版本同步】已不在群内，移除本地缓存 gId=" + gId);
                            gap.removeGroup(gId);
                            return;
                        }

                        GChatDataHelper.setUnnotify(group);

                        long apiVersion = parseVersion(group.getVersion());
                        // Storing the larger version stops the cache falling behind the notice
                        // that caused the fetch. An API version "10" with a trigger of 12 is
                        // stored as "12".
                        long finalVersion = Math.max(apiVersion, remoteGVersion);
                        group.setVersion(String.valueOf(finalVersion));
                        gap.addGroup(applicationContext, group);
                        gap.saveGroup(applicationContext, group);

                        RingLog.i(TAG, "【群版本同步】已更新本地群信息 gId=" + gId
                                + ", triggerGVersion=" + remoteGVersion
                                + ", apiVersion=" + apiVersion
                                + ", storedVersion=" + finalVersion
                                + ", withdrawMsg=" + group.getWithdrawMsgPermission()
                                + ", delaySend=" + group.getDelaySendMsgPermission()
                                + ", name=" + group.getGroupName());

                        // 群名变化时发出事件
                        if (oldLocalGroup != null && !TextUtils.equals(oldLocalGroup.getGroupName(), group.getGroupName())) {
                            DevRing.busManager().postEvent(new GroupNamChangeEvent(group.getGroupName(), gId));
                        }

                        DevRing.busManager().postEvent(new ViewInfoEvent(group));
                    }
                },
                null);
    }

    /**
     * Null, empty and non-numeric strings all give 0. Whitespace is trimmed first, so " 7 " parses
     * as 7 and "v7" as 0.
     */
    public static long parseVersion(String version) {
        if (android.text.TextUtils.isEmpty(version)) {
            return 0L;
        }
        try {
            return Long.parseLong(version.trim());
        } catch (NumberFormatException e) {
            return 0L;
        }
    }
}
