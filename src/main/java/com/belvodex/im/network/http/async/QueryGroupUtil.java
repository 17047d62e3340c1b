/*
 * Static helper that fetches group details for an invite or a scan and then opens either the join
 * screen or the group chat. Unlike QueryGroupAsyc it makes no network check, takes the request tag
 * from the caller, and reports errors through CurrentUserChecks.showError.
 */
package com.belvodex.im.network.http.async;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.CurrentUserChecks;

import com.belvodex.im.MyApplication;
import com.belvodex.im.custom.components.net.DataCallBack;
import com.belvodex.im.logic.alarm.ParamMapFactory;
import com.belvodex.im.logic.alarm.ScanningActivity;
import com.belvodex.im.logic.chat_group.GroupAddActivity;
import com.belvodex.im.logic.chat_group.utils.GChatDataHelper;
import com.belvodex.im.room.entity.Group;
import com.belvodex.im.utils.DialogProgressUtils;
import com.belvodex.im.utils.HttpUtil;
import com.belvodex.im.utils.IntentFactory;

import java.util.AbstractMap;

/**
 * @description: 查询群组
 */
public class QueryGroupUtil {
    public static void getNetGroupInfo(Activity activity, String groupId, String inviteId,Object tag) {
        AbstractMap<String, String> params = ParamMapFactory.createMap("groupId", groupId);

        HttpUtil.addPostRequest("api/group/groupInformation", params, new DataCallBack<Group>() {
            @Override
            public void onErrors(String errMsg, boolean isUserTip) {
                // After a failure the scanner is resumed, so scanning continues. Any other
                // activity only gets CurrentUserChecks.showError(errMsg).
                DialogProgressUtils.getInstance().dismissProgressDialog();
                CurrentUserChecks.showError(errMsg);
                if (activity instanceof ScanningActivity) {
                    ((ScanningActivity) activity).resumeAfterAsyncFailure();
                }
            }

            @Override
            public void onStart() {
                // A null or finishing activity gets no progress dialog, since one cannot be shown
                // over it.
                if (null != activity && !activity.isFinishing()) {
                    DialogProgressUtils.getInstance().showProgressDialog(activity);
                }
            }

            @Override
            public void onResponse(final Group group) {
                // The whole success path, dismissal included, runs only for a live activity.
                if (null != activity && !activity.isFinishing()) {
                    DialogProgressUtils.getInstance().dismissProgressDialog();
                    if (!group.myselfIsInGroup()) {
                        // Non-members get GroupAddActivity with the Group under "groupInfo" and
                        // inviteId under "inviteId"; the "" + concatenation turns a null inviteId
                        // into the text "null".
                        Intent intent = new Intent(activity, GroupAddActivity.class);
                        intent.putExtra("groupInfo", group);
                        intent.putExtra("inviteId",""+inviteId);
                        activity.startActivity(intent);
                    } else {
                        // Members get the same handling as in QueryGroupAsyc (setUnnotify, then a
                        // cache update) before the chat opens by gid and group name.
                        GChatDataHelper.setUnnotify(group);
                        MyApplication.getInstance().getIMClientManager().groupsProvider.addGroup(activity, group);
                        activity.startActivity(IntentFactory.createGroupChatIntent(activity, group.getGId(), group.getGroupName()));
                    }

                    // A ScanningActivity is closed after either branch has started its screen.
                    if (activity instanceof ScanningActivity) {
                        activity.finish();
                    }
                }
            }
        },tag);

    }
    /**
     * The activity itself serves as the request tag.
     */
    public static void getNetGroupInfo(Activity activity, String groupId, String inviteId) {
        getNetGroupInfo(activity,groupId,inviteId,activity);
    }
}
