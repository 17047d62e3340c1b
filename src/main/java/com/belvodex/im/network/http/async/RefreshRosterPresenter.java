/*
 * Fetches the friend list from the server and passes it to the subclass through postData. With no
 * network, or on a request error, the error is only logged and postData is never called.
 */
package com.belvodex.im.network.http.async;

import android.content.Context;
import android.support.v4.media.NetworkChecks;
import android.support.v4.media.DebugLog;

import com.belvodex.im.base.BaseAsyc;
import com.belvodex.im.custom.components.net.DataCallBack;
import com.belvodex.im.custom.components.net.ParamMap;
import com.belvodex.im.room.entity.Friend;
import com.belvodex.im.utils.HttpUtil;
import com.jalletia.devring.other.RingLog;

import java.util.ArrayList;

public abstract class RefreshRosterPresenter extends BaseAsyc {

	public RefreshRosterPresenter(Context context) {
		super(context);
	}

	/**
	 * 从服务器获取好友列表
	 */
	public void getFriendList(){
		if (!NetworkChecks.isNetworkAvailable()) {
			return;
		}
		ParamMap params = new ParamMap();
		HttpUtil.addPostRequest("api/auth/getFriendsList", params, new DataCallBack<ArrayList<Friend>>() {

			@Override
			public void onErrors(String err, boolean isNetworkError) {
				DebugLog.log("请求成功好友列表请求失败--", err);
			}

			@Override
			public void onResponse(ArrayList<Friend> response) {
				RingLog.i(" onResponse--"+response);
				// A null response is logged as zero friends, but postData still receives the null
				// rather than an empty list.
				RingLog.i("好友列表读取成功，共有好友数："+(response != null ? response.size() : 0));

				postData(response);


			}
		}, null);
	}
	
	
	public abstract void postData(ArrayList<Friend> response);
}
