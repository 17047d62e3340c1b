/*
 * Looks up a user on the server and opens the friend-info screen with the returned Friend. Lookups
 * go by uid through api/friend/personalInformation or by account and type through api/friend/find.
 * Every method that posts a request first checks NetworkChecks.isNetworkAvailable() and returns
 * without posting when it is false. Otherwise it sends a ParamMap through HttpUtil.addPostRequest
 * with an anonymous DataCallBack and the inherited lifecycleEmitter. In each callback set, onStart
 * shows the progress dialog, onErrors dismisses it and reports or forwards the message, and
 * onResponse dismisses it, updates local state and then starts the next activity. The find
 * variants sync the roster from getIsFriend(), and the scan-code variant adds Activity checks and
 * resumes a ScanningActivity on failure.
 */
package com.belvodex.im.network.http.async;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.support.v4.media.NetworkChecks;
import android.text.TextUtils;

import com.belvodex.im.IMClientManager;
import com.belvodex.im.MyApplication;
import com.belvodex.im.R;
import com.belvodex.im.base.BaseAsyc;
import com.belvodex.im.custom.components.net.DataCallBack;
import com.belvodex.im.custom.components.net.ParamMap;
import com.belvodex.im.logic.alarm.AlarmMessageType;
import com.belvodex.im.logic.alarm.ParamMapFactory;
import com.belvodex.im.logic.alarm.ScanningActivity;
import com.belvodex.im.logic.chat_friend.utils.ChatDataHelper;
import com.belvodex.im.room.entity.Friend;
import com.belvodex.im.room.utils.UserAvatarUtil;
import com.belvodex.im.utils.AppUtils;
import com.belvodex.im.utils.DialogExplainUtils;
import com.belvodex.im.utils.DialogProgressUtils;
import com.belvodex.im.utils.HttpUtil;
import com.belvodex.im.utils.IntentFactory;
import com.jalletia.devring.other.RingLog;

import java.util.AbstractMap;

/**
 * 查询好友异步类
 */
public class QueryFriendAsyc extends BaseAsyc {

    public QueryFriendAsyc(Context context) {
        super(context);
    }

    /**
     * The two-argument form passes lifecycleEmitter to BaseAsyc; a field of that name is what
     * every request here hands to HttpUtil.addPostRequest as its last argument.
     */
    public QueryFriendAsyc(Context context, Object lifecycleEmitter) {
        super(context, lifecycleEmitter);
    }

    /**
     * 根据uid查询个人信息
     * @param userUid uid
     * @param ifGroup 是否是群聊
     */
    public void queryFriend(String userUid,boolean ifGroup) {
        // Returning here means none of the callbacks below run, so the caller sees no progress
        // dialog and no error message.
        if (!NetworkChecks.isNetworkAvailable()) {
            //没网络，直接放弃
            return ;
        }
        RingLog.i("查询好友--"+userUid);
        AbstractMap<String, String> params = new ParamMap();
        params.put("userUid", userUid);
        // These callbacks cast mContext to Activity in onStart and onResponse, so this method
        // expects to be built with an Activity context.
        HttpUtil.addPostRequest("api/friend/personalInformation", params, new DataCallBack<Friend>() {
            @Override
            public void onErrors(String errMsg, boolean isUserTip) {
                DialogProgressUtils.getInstance().dismissProgressDialog();
                RingLog.i("请求查询好友失败--" + errMsg);
                DialogExplainUtils.getInstance().showCustomDialog(mContext,DialogExplainUtils.getInstance().getMap(getString(R.string.general_tip), errMsg, null,getString(R.string.general_ok)));
            }

            @Override
            public void onStart() {
                DialogProgressUtils.getInstance().showProgressDialog((Activity) mContext);
            }

            @Override
            public void onResponse(Friend friend) {
                // A null body is treated as nothing to show: only the progress dialog is closed,
                // with no message and no navigation.
                if(friend == null){
                    DialogProgressUtils.getInstance().dismissProgressDialog();
                    return;
                }
                RingLog.i("请求查询好友成功onResponse--" + friend);
                // Only a non-empty value read under the name "timestamp" from the avatar URL
                // reaches UserAvatarUtil.dealWithAvatarTime, together with the nickname and uid.
                String avatarUrl=AppUtils.getValueByName(friend.getAvatarUrl(),"timestamp");
                if (!TextUtils.isEmpty(avatarUrl)) {
                    UserAvatarUtil.dealWithAvatarTime(avatarUrl, friend.getNickname(), friend.getUserUid());
                }
                DialogProgressUtils.getInstance().dismissProgressDialog();
                // setUnnotify gets the same Friend object that the info intent is built from just
                // after.
                ChatDataHelper.setUnnotify(friend);
                ((Activity) mContext).startActivity(IntentFactory.createFriendInfoIntent(mContext, friend,ifGroup));
            }
        },lifecycleEmitter);

    }


    /**
     * 根据账号查询好友
     */
    public void searchFriend(String account, String type) {
        if (!NetworkChecks.isNetworkAvailable()) {
            //没网络，直接放弃
            return ;
        }
        AbstractMap<String, String> params = new ParamMap();
        params.put("account", account);
        params.put("type", type);
        // Sends account and type exactly as given, unlike the scan-code overload, which
        // substitutes "qrcode" for an empty type.
        HttpUtil.addPostRequest("api/friend/find", params, new DataCallBack<Friend>() {
            @Override
            public void onErrors(String errMsg, boolean isUserTip) {
                DialogProgressUtils.getInstance().dismissProgressDialog();
                RingLog.i("请求查询好友失败--" + errMsg);
                DialogExplainUtils.getInstance().showCustomDialog(mContext,DialogExplainUtils.getInstance().getMap(getString(R.string.general_tip), errMsg, null,getString(R.string.general_ok)));
            }

            @Override
            public void onStart() {
                DialogProgressUtils.getInstance().showProgressDialog((Activity) mContext);
            }

            @Override
            public void onResponse(Friend friend) {
                RingLog.i("请求查询好友成功onResponse--" + friend);
                DialogProgressUtils.getInstance().dismissProgressDialog();
                //加入到好友列表。
                if(friend.getIsFriend() == 1){
                    // A getIsFriend() value of 1 stores the Friend in rosterProvider; any other
                    // value, including 0, takes the removal branch.
                    MyApplication.getInstance().getIMClientManager().rosterProvider.putFriend(friend);
                }
                else{
                    //没关系先本地删除
                    IMClientManager imClientManager = MyApplication.getInstance().getIMClientManager();
                    // The receive-message alarm is keyed by the friend's getGId(), and it is
                    // cleared before the roster entry is removed with true as the second argument.
                    imClientManager.alarmsProvider.removeAlarm(friend.getGId(), AlarmMessageType.reviceMessage);
                    imClientManager.rosterProvider.remove(friend, true);
                }

                ((Activity) mContext).startActivity(IntentFactory.createFriendInfoIntent(mContext, friend,false));
            }
        },lifecycleEmitter);

    }

    /**
     * 根据uid查询个人信息，群聊时附带群id
     * @param userUid uid
     * @param ifGroup 是否是群聊
     * @param groupId 群id
     */
    public void queryFriend(String userUid,boolean ifGroup,String groupId) {
        if (!NetworkChecks.isNetworkAvailable()) {
            //没网络，直接放弃
            return ;
        }
        RingLog.i("查询好友--"+userUid);
        AbstractMap<String, String> params = new ParamMap();
        params.put("userUid", userUid);
        // groupId is only sent when ifGroup is true; otherwise the request is identical to
        // queryFriend(String, boolean) and groupId is ignored, even if null.
        if (ifGroup) {
            params.put("groupId", groupId);
        }
        HttpUtil.addPostRequest("api/friend/personalInformation", params, new DataCallBack<Friend>() {
            @Override
            public void onErrors(String errMsg, boolean isUserTip) {
                DialogProgressUtils.getInstance().dismissProgressDialog();
                RingLog.i("请求查询好友失败--" + errMsg);
                DialogExplainUtils.getInstance().showCustomDialog(mContext,DialogExplainUtils.getInstance().getMap(getString(R.string.general_tip), errMsg, null,getString(R.string.general_ok)));
            }

            @Override
            public void onStart() {
                DialogProgressUtils.getInstance().showProgressDialog((Activity) mContext);
            }

            @Override
            public void onResponse(Friend friend) {
                if(friend == null){
                    DialogProgressUtils.getInstance().dismissProgressDialog();
                    return;
                }
                RingLog.i("请求查询好友成功onResponse--" + friend);
                String avatarUrl=AppUtils.getValueByName(friend.getAvatarUrl(),"timestamp");
                if (!TextUtils.isEmpty(avatarUrl)) {
                    UserAvatarUtil.dealWithAvatarTime(avatarUrl, friend.getNickname(), friend.getUserUid());
                }
                DialogProgressUtils.getInstance().dismissProgressDialog();
                ChatDataHelper.setUnnotify(friend);
                ((Activity) mContext).startActivity(IntentFactory.createFriendInfoIntent(mContext, friend,ifGroup));
            }
        },lifecycleEmitter);

    }

    /**
     * Same request and roster handling as searchFriend(account, type), but onErrors forwards to
     * dataCallBack instead of showing a dialog, and dataCallBack.onStart is never called. With no
     * network the method returns without calling dataCallBack at all.
     */
    public void searchFriend(String account, String type,final DataCallBack<Friend> dataCallBack) {
        if (!NetworkChecks.isNetworkAvailable()) {
            return ;
        }
        AbstractMap<String, String> params = new ParamMap();
        params.put("account", account);
        params.put("type", type);
        HttpUtil.addPostRequest("api/friend/find", params, new DataCallBack<Friend>() {
            @Override
            public void onErrors(String errMsg, boolean isUserTip) {
                DialogProgressUtils.getInstance().dismissProgressDialog();
                RingLog.i("请求查询好友失败--" + errMsg);

                // dataCallBack may be null, in which case the failure is only logged.
                if(null != dataCallBack){
                    dataCallBack.onErrors(errMsg, isUserTip);
                }
            }

            @Override
            public void onStart() {
                DialogProgressUtils.getInstance().showProgressDialog((Activity) mContext);
            }

            @Override
            public void onResponse(Friend friend) {
                RingLog.i("请求查询好友成功onResponse--" + friend);
                DialogProgressUtils.getInstance().dismissProgressDialog();
                //加入到好友列表。
                if(friend.getIsFriend() == 1){
                    MyApplication.getInstance().getIMClientManager().rosterProvider.putFriend(friend);
                }
                else{
                    //没关系先本地删除
                    IMClientManager imClientManager = MyApplication.getInstance().getIMClientManager();
                    imClientManager.alarmsProvider.removeAlarm(friend.getGId(), AlarmMessageType.reviceMessage);
                    imClientManager.rosterProvider.remove(friend, true);
                }

                ((Activity) mContext).startActivity(IntentFactory.createFriendInfoIntent(mContext, friend,false));

                // The caller is told of success only after the roster update and startActivity, so
                // by then it sees the updated roster.
                if(null != dataCallBack){
                    dataCallBack.onResponse(friend);
                }
            }
        },lifecycleEmitter);
    }

    /**
     * Gives null for any non-Activity context, which lets the scan-code path test for an Activity
     * instead of casting mContext.
     */
    private Activity asActivity() {
        return mContext instanceof Activity ? (Activity) mContext : null;
    }

    /**
     * instanceof is false for null, so a null activity or any activity other than ScanningActivity
     * is ignored here.
     */
    private void resumeScanningOnFailure(Activity activity) {
        if (activity instanceof ScanningActivity) {
            ((ScanningActivity) activity).resumeAfterAsyncFailure();
        }
    }

    /**
     * Scan-code lookup in which every failure path resumes the scanner, including having no
     * network. On success the info intent also carries isScanCode, and when isScanCode is true a
     * ScanningActivity is finished after launching it.
     */
    public void searchFriend(String qrCode, String type, boolean isScanCode)
    {
        if (!NetworkChecks.isNetworkAvailable())
        {
            // Without network, let the scanner resume scanning.
            resumeScanningOnFailure(asActivity());
            return;
        }
        AbstractMap<String, String> params = ParamMapFactory.createMap("account", qrCode);
        // A null or empty type is replaced, so searchFriend(code, null, true) posts type=qrcode,
        // while a non-empty type such as "phone" is sent unchanged.
        params.put("type", TextUtils.isEmpty(type) ? "qrcode" : type);

        // The type is read back from params, so the log shows the value actually sent, not the raw
        // argument.
        RingLog.i("searchFriend account=" + qrCode + ", type=" + params.get("type")+", isScanCode="+isScanCode);
        HttpUtil.addPostRequest("api/friend/find", params, new DataCallBack<Friend>()
        {
            @Override
            public void onErrors(String errMsg, boolean isUserTip)
            {
                DialogProgressUtils.getInstance().dismissProgressDialog();
                RingLog.i("请求查询好友失败--" + errMsg);

                // When mContext is not an Activity, the dialog is shown on the application
                // instance; both are ContextWrappers, hence the variable's type.
                final Activity activity = activityOf(QueryFriendAsyc.this);
                ContextWrapper dialogContext = activity != null ? activity : MyApplication.getInstance();
                DialogExplainUtils.getInstance().showCustomDialog(dialogContext,
                    DialogExplainUtils.getInstance().getMap(getString(R.string.general_tip), errMsg, null, getString(R.string.general_ok)));
                // The scanner resumes only after the error dialog has been requested, so the
                // message is shown before scanning continues.
                resumeScanning(QueryFriendAsyc.this, activity);
            }

            @Override
            public void onStart()
            {
                Activity activity = activityOf(QueryFriendAsyc.this);
                // A null or finishing activity gets no progress dialog; the later dismiss calls
                // run either way.
                if (activity != null && !activity.isFinishing())
                {
                    DialogProgressUtils.getInstance().showProgressDialog(activity);
                }
            }

            @Override
            public void onResponse(Friend friend)
            {
                RingLog.i("请求查询好友成功onResponse--" + friend);
                DialogProgressUtils.getInstance().dismissProgressDialog();
                //加入到好友列表。
                if(friend.getIsFriend() == 1){
                    MyApplication.getInstance().getIMClientManager().rosterProvider.putFriend(friend);
                }
                else{
                    //没关系先本地删除
                    IMClientManager imClientManager = MyApplication.getInstance().getIMClientManager();
                    imClientManager.alarmsProvider.removeAlarm(friend.getGId(), AlarmMessageType.reviceMessage);
                    imClientManager.rosterProvider.remove(friend, true);
                }

                Activity activity = activityOf(QueryFriendAsyc.this);
                // A live Activity starts the intent itself. Otherwise the application context
                // starts it, and Android requires FLAG_ACTIVITY_NEW_TASK when an activity is
                // started from a non-Activity context.
                if (activity != null && !activity.isFinishing())
                {
                    activity.startActivity(IntentFactory.createFriendInfoIntent(activity, friend,false,isScanCode));
                    // Only a scan launch closes the scanner, which removes it from the back stack
                    // beneath the info screen.
                    if (isScanCode && activity instanceof ScanningActivity)
                    {
                        activity.finish();
                    }
                }
                else
                {
                    Intent intent = IntentFactory.createFriendInfoIntent(MyApplication.getInstance(), friend,false,isScanCode);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    MyApplication.getInstance().startActivity(intent);
                }
            }
        },lifecycleEmitter);

    }

    /**
     * Fixes type to "qrcode", which gives the same request as passing a null or empty type to the
     * three-argument form.
     */
    public void searchFriend(String qrCode, boolean isScanCode) {
        searchFriend(qrCode, "qrcode", isScanCode);
    }

    /**
     * Static bridges to the private helpers; the anonymous callback above reaches them through
     * QueryFriendAsyc.this.
     */
    public static Activity activityOf(QueryFriendAsyc asyc) {
        return asyc.asActivity();
    }

    public static void resumeScanning(QueryFriendAsyc asyc, Activity activity) {
        asyc.resumeScanningOnFailure(activity);
    }

}
