/*
 * Fetches the user's group list from the server. Each non-null group's avatar version is recorded
 * by group id in the local database, then the full list is handed to the subclass through
 * postData. With no network it returns silently, and a failed request is only logged, so postData
 * is not called in either case.
 */
package com.belvodex.im.network.http.async;

import android.content.Context;
import android.support.v4.media.NetworkChecks;
import android.support.v4.media.DebugLog;

import com.alibaba.fastjson.JSON;
import com.belvodex.im.MyApplication;
import com.belvodex.im.base.BaseAsyc;
import com.belvodex.im.custom.components.net.DataCallBack;
import com.belvodex.im.custom.components.net.ParamMap;
import com.belvodex.im.room.DbSingleton;
import com.belvodex.im.room.GroupAvatarFactory;
import com.belvodex.im.room.entity.Group;
import com.belvodex.im.utils.HttpUtil;
import com.jalletia.devring.other.RingLog;

import java.util.ArrayList;

public abstract class RefreshGroupsPresenter extends BaseAsyc {
	
	public RefreshGroupsPresenter(Context context) {
		super(context);
	}
	
	/**
	 * 获取群组列表及更新信息
	 */
	public void getGroupsList(){
		if(!NetworkChecks.isNetworkAvailable()){
			return;
		}
		ParamMap params = new ParamMap();
		// The request sends an empty parameter map and passes null where other callers pass a
		// lifecycle emitter.
		HttpUtil.addPostRequest("api/auth/getGroupInfoList", params, new DataCallBack<ArrayList<Group>>() {


			@Override
			public void onStart() {
			}

			@Override
			public void onErrors(String err, boolean isNetworkError) {
				DebugLog.log("请求群组列表失败--", err);
			}

			@Override
			public void onResponse(ArrayList<Group> response) {
				RingLog.i("请求群组列表成功--"+response.size());

				RingLog.i("getGroupInfoList response--" + JSON.toJSONString(response));
				// 网络请求成功

				for (int i=0; i<response.size(); i++){
					Group g = response.get(i);
					if(g != null){
						// An avatar record is built from the group's avatar version and id and
						// inserted on the callback's thread, before postData runs.
						DbSingleton.getInstance(MyApplication.getInstance()).getDb().getGroupAvatarDao().insertGroupAvatar(GroupAvatarFactory.createLoginMessage(g.getGroupAvatarVersion(), g.getGId()));
					}
				}

				// The list is passed on as received, including any null entries that were skipped
				// above.
				postData(response);

			}
		}, null);
	}
	
	public abstract void postData(ArrayList<Group> groupList);
	
}
