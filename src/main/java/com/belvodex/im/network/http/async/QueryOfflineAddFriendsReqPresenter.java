/*
 * Pulls the friend requests that arrived while offline from api/message/getOfflineFriend, with an
 * empty parameter map and a null tag. A non-empty list is passed to alarmsProvider.setFriendsReq
 * and produces one merged alarm. A null or empty list leaves local data alone, and errors are only
 * logged.
 */
package com.belvodex.im.network.http.async;

import android.content.Context;
import android.support.v4.media.NetworkChecks;
import android.support.v4.media.DebugLog;

import com.belvodex.im.MyApplication;
import com.belvodex.im.base.BaseAsyc;
import com.belvodex.im.custom.components.net.DataCallBack;
import com.belvodex.im.custom.components.net.ParamMap;
import com.belvodex.im.room.entity.Friend;
import com.belvodex.im.utils.HttpUtil;
import com.jalletia.devring.other.RingLog;

import java.util.AbstractMap;
import java.util.ArrayList;

public class QueryOfflineAddFriendsReqPresenter extends BaseAsyc {

    public QueryOfflineAddFriendsReqPresenter(Context context) {
        super(context);
    }

    public void getOfflineFriend() {
        if (!NetworkChecks.isNetworkAvailable()) {
            // 没网络，直接放弃
            return;
        }
        AbstractMap<String, String> params = new ParamMap();
        HttpUtil.addPostRequest("api/message/getOfflineFriend", params, new DataCallBack<ArrayList<Friend>>() {
            @Override
            public void onErrors(String errMsg, boolean isUserTip) {
                DebugLog.log("离线好友请求消息从服务端获取失败--", errMsg);
            }

            @Override
            public void onResponse(ArrayList<Friend> arrayList) {
                // Checking for null before size() lets a missing body and an empty list share the
                // skip branch.
                if (arrayList != null && arrayList.size() > 0) {
                    RingLog.i("请求离线好友请求---" + arrayList.size());
                    MyApplication.getInstance().getIMClientManager().alarmsProvider.setFriendsReq(arrayList);

                    RingLog.i("离线好友请求读取成功，共有请求数：" + arrayList.size());
                    //添加加好友请求的合并提醒
                    Friend friend = arrayList.get(0);
                    // One alarm stands for the whole batch: for three requests it gets the first
                    // Friend and the count 3, followed by the fixed values true, false and 0.
                    MyApplication.getInstance().getIMClientManager().alarmsProvider.addAddFriendReqMergeAlarm(friend, arrayList.size(), true, false, 0);
                } else {
                    //当空的时候，不做操作
                    RingLog.i("请求离线好友请求---空，跳过覆盖本地数据");
                }
            }

        }, null);
    }

}
