/*
 * Fetches group details by gid from api/group/groupInformation and routes the user by membership.
 * With no network it returns without posting. onStart shows a progress dialog over mContext cast
 * to Activity, and onErrors closes it and shows the message as a toast. On success, a group the
 * user belongs to is muted-state updated, cached through groupsProvider.addGroup and opened with
 * startActivityForResult; a group the user has left is removed from the cache.
 */
package com.belvodex.im.network.http.async;

import android.app.Activity;
import android.content.Context;
import android.support.v4.media.NetworkChecks;

import com.belvodex.im.MyApplication;
import com.belvodex.im.R;
import com.belvodex.im.base.BaseAsyc;
import com.belvodex.im.custom.components.net.DataCallBack;
import com.belvodex.im.logic.alarm.ParamMapFactory;
import com.belvodex.im.logic.chat_group.utils.GChatDataHelper;
import com.belvodex.im.room.entity.Group;
import com.belvodex.im.utils.DialogExplainUtils;
import com.belvodex.im.utils.DialogProgressUtils;
import com.belvodex.im.utils.HttpUtil;
import com.belvodex.im.utils.IntentFactory;
import com.jalletia.devring.other.RingLog;
import com.jalletia.devring.other.toast.RingToast;

import java.util.AbstractMap;

/**
 * 查询群聊异步类
 */
public class QueryGroupAsyc extends BaseAsyc {

    public QueryGroupAsyc(Context context) {
        super(context);
    }
    /**
     * 根据gid查询群信息
     * @param groupId gid
     */
    public void queryGroup(String groupId) {
        if (!NetworkChecks.isNetworkAvailable()) {
            // 没网络，直接放弃
            return ;
        }
        AbstractMap<String, String> params = ParamMapFactory.createMap("groupId", groupId);

        HttpUtil.addPostRequest("api/group/groupInformation", params, new DataCallBack<Group>() {
            @Override
            public void onErrors(String errMsg, boolean isUserTip) {
                DialogProgressUtils.getInstance().dismissProgressDialog();
                RingLog.i("请求群组信息失败--" + errMsg);
                RingToast.show(errMsg);
            }

            @Override
            public void onStart() {
                DialogProgressUtils.getInstance().showProgressDialog((Activity) mContext);
            }

            @Override
            public void onResponse(Group group) {
                RingLog.i("请求群组信息成功onResponse--" + group);
                DialogProgressUtils.getInstance().dismissProgressDialog();


                // 查询到群信息后，判断当前用户是否在此群内，是则跳转到详情界面，否则弹出提示
                boolean showDialog = true;
                // showDialog starts true, so a null group and a left group both end in the same
                // QueryGroupAsyc1 tip dialog; only the member branch clears it.
                if (group != null) {
                    if (!group.myselfIsInGroup()) {
                        RingLog.i("【查询群信息】gid=" + group.getGId() + " ," +
                                "【结果：NO-我已不在此群内！】(尝试清除群列表缓存中的记录）");
                        // Only the cache entry for this gid is removed; the user is not navigated
                        // anywhere and instead gets the tip dialog.
                        MyApplication.getInstance().getIMClientManager().groupsProvider.removeGroup(group.getGId());
                    } else {
                        GChatDataHelper.setUnnotify(group);

                        RingLog.i("【查询群信息】gid=" + group.getGId()
                                + ", 【结果：YES-我在此群内】(尝试更新群列表缓存中的信息为最新）");
                        MyApplication.getInstance().getIMClientManager().groupsProvider.addGroup(mContext, group);

                        // 查询到群信息后，跳转到群详情界面
                        ((Activity) mContext).startActivityForResult(IntentFactory.createGroupInfoIntent(mContext, group), 1);
                        // Cleared right after the group screen is launched with request code 1, so
                        // the tip dialog and the navigation never both happen.
                        showDialog = false;
                    }
                }
                if (showDialog) {
                    DialogExplainUtils.getInstance().showCustomDialog(mContext, DialogExplainUtils.getInstance().getMap(getString(R.string.general_tip), getString(R.string.QueryGroupAsyc1), getString(R.string.general_ok), null));
                }
            }
        },lifecycleEmitter);

    }

}
