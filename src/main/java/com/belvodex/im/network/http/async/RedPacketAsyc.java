/*
 * Handles a tap on a red-packet chat message. clickRedpacket fetches the packet from the server
 * and copies its receive flag and status into chatMsgEntity, saving the change to the database and
 * pushing it to observers when it differs. It then either shows a RedDialog whose action calls
 * openRedPacket, or opens RedDetailsActivity directly. openRedPacket sends the open request and,
 * on success, goes to the details screen through openredDetail. openredDetail runs no sooner than
 * 1400 ms after the open began, so the dialog animation has time to run. redDialog and isClick are
 * shared by both requests and reset by openredDetail.
 */
package com.belvodex.im.network.http.async;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.media.NetworkChecks;
import android.text.TextUtils;

import androidx.recyclerview.widget.CurrentUserChecks;

import com.belvodex.im.MyApplication;
import com.belvodex.im.R;
import com.belvodex.im.base.BaseAsyc;
import com.belvodex.im.bean.account.redpacket.RedPacket;
import com.belvodex.im.custom.components.net.DataCallBack;
import com.belvodex.im.custom.components.net.ParamMap;
import com.belvodex.im.logic.chat_friend.RedPacket.RedDetailsActivity;
import com.belvodex.im.logic.chat_friend.impl.MessagesProvider;
import com.belvodex.im.manager.UserInforManager;
import com.belvodex.im.room.entity.Message;
import com.belvodex.im.utils.DialogProgressUtils;
import com.belvodex.im.utils.HttpUtil;
import com.belvodex.im.utils.RedDialog;
import com.jalletia.devring.other.RingLog;
import com.jalletia.devring.other.toast.RingToast;

public class RedPacketAsyc extends BaseAsyc {

    String friendId;
    /**
     * The message that gets synced and persisted. clickRedpacket writes server values into this
     * field rather than into its own argument.
     */
    Message chatMsgEntity;

    RedPacketCallBack callBack;
    /**
     * Only one dialog is kept. A new grabbable response cancels the old dialog before showing
     * another, and openredDetail dismisses it and nulls it.
     */
    RedDialog redDialog;
    /**
     * Set when an open request starts and cleared on its error or when the details screen opens.
     * While it is true, openRedPacket returns at once, so repeated taps send one request.
     */
    boolean isClick;
    /**
     * Forwarded unchanged as the "usedFor" extra to RedDetailsActivity.
     */
    String usedFor;

    public interface RedPacketCallBack {
        void suces();
    }

    public RedPacketAsyc(Context context, String friendId, Message chatMsgEntity, String usedFor, RedPacketCallBack callBack) {
        super(context);
        this.usedFor = usedFor;
        this.friendId = friendId;
        this.chatMsgEntity = chatMsgEntity;
        this.callBack = callBack;
    }

    /**
     * 获取红包详情
     */
    public void clickRedpacket(Message message) {
        // Without a network the method returns with no toast and no callback.
        if (!NetworkChecks.isNetworkAvailable()) {
            return;
        }
        if (message == null) {
            RingToast.show(getString(R.string.RedPacketAsyc1));
            return;
        }

        ParamMap params = new ParamMap();
        params.put("redPackId", message.getRedId());
        HttpUtil.addPostRequest("api/redpacks/getRedPacks", params, new DataCallBack<RedPacket>() {

            @Override
            public void onStart() {
                // mContext is cast to Activity here, so a non-Activity context throws
                // ClassCastException when the request starts.
                DialogProgressUtils.getInstance().showProgressDialog((Activity) mContext);
            }

            @Override
            public void onErrors(String err, boolean isNetworkError) {
                DialogProgressUtils.getInstance().dismissProgressDialog();
                CurrentUserChecks.showError(err);
            }

            @Override
            public void onResponse(RedPacket response) {
                DialogProgressUtils.getInstance().dismissProgressDialog();
                // The database write, observer notification and callback happen only if the
                // server's receive flag or status differs from the stored message. When both
                // match, none of the three runs.
                if (!TextUtils.equals(chatMsgEntity.getIsReceive(), response.getIsReceive()) || !TextUtils.equals(chatMsgEntity.getStatus(), response.getRedPacketResult().getStatus())) {
                    chatMsgEntity.setIsReceive(response.getIsReceive());
                    chatMsgEntity.setStatus(response.getRedPacketResult().getStatus());
                    //数据库更新
                    MyApplication.getInstance().getIMClientManager().messagesProvider.updateRedPacketStatusToSqlite(mContext,chatMsgEntity);
                    //更新UI
                    MessagesProvider messagesProvider = MyApplication.getInstance().getIMClientManager().messagesProvider;
                    messagesProvider.notifySingleObserver(chatMsgEntity, chatMsgEntity.getTid());
                    if (callBack != null) {
                        callBack.suces();
                    }
                }
                boolean isCanGet = response.isCanGet();
                if (isCanGet) {
                    //抢红包
                    if (redDialog != null) {
                        redDialog.cancel();
                        redDialog = null;
                    }
                    // The dialog's action opens chatMsgEntity, the constructor's message, not the
                    // argument passed to clickRedpacket.
                    redDialog = new RedDialog(mContext, response.getRedPacketResult(), () -> {
                        openRedPacket(chatMsgEntity);
                    });
                    redDialog.show();
                } else {
                    //直接进入详情
                    Intent intent = new Intent(mContext, RedDetailsActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("redpacket", response);
                    intent.putExtra("usedFor", usedFor);
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                }
            }
        }, lifecycleEmitter);
    }

    /**
     * 打开红包
     */
    public void openRedPacket(Message message) {
        if (!NetworkChecks.isNetworkAvailable()) {
            return;
        }
        if (message == null) {
            RingToast.show(getString(R.string.RedPacketAsyc1));
            return;
        }
        // Guards against a second open while one is in flight. isClick is set in onStart and
        // cleared in onErrors or openredDetail.
        if (isClick) {
            return;
        }
        // Taken before the request so that the delay below covers the whole round trip, including
        // dialog animation time.
        long startTime = System.currentTimeMillis();
        ParamMap params = new ParamMap();
        params.put("redPackId", message.getRedId());
        // Concatenating with "" means a null nickname is sent as the text "null" rather than being
        // omitted.
        params.put("toNickname", "" + UserInforManager.getInstance().getNickname());
        params.put("fromNickname", "" + message.getName());

        HttpUtil.addPostRequest("api/redpacks/openRedPacks", params, new DataCallBack<RedPacket>() {
            @Override
            public void onStart() {
                isClick = true;
                if (redDialog != null) {
                    redDialog.startAnim();
                }
            }

            @Override
            public void onErrors(String err, boolean isNetworkError) {
                // Stopping the animation and clearing isClick lets the user tap again to retry
                // after a failure.
                if (redDialog != null) {
                    redDialog.stopAnim();
                }
                isClick = false;
                RingToast.show(err);

            }

            @Override
            public void onResponse(RedPacket response) {
                if (chatMsgEntity != null) {
                    //抢红包成功
                    RingLog.i("response.getRedPacketResult()---" + response.getRedPacketResult().getStatus());
                    // The comparison and setters act on the message argument, while the database
                    // write and notification use chatMsgEntity.
                    if (!TextUtils.equals(message.getIsReceive(), response.getIsReceive()) || !TextUtils.equals(message.getStatus(), response.getRedPacketResult().getStatus())) {
                        message.setIsReceive(response.getIsReceive());
                        message.setStatus(response.getRedPacketResult().getStatus());
                        //数据库更新
                        MyApplication.getInstance().getIMClientManager().messagesProvider.updateRedPacketStatusToSqlite(mContext,chatMsgEntity);
                        //更新UI
                        MessagesProvider messagesProvider = MyApplication.getInstance().getIMClientManager().messagesProvider;
                        messagesProvider.notifySingleObserver(chatMsgEntity, chatMsgEntity.getTid());
                    }

                }
                long endTime = System.currentTimeMillis();
                double spaceTime = endTime - startTime;
                // This keeps the details screen at least 1400 ms after the start. For example, a
                // response after 600 ms posts openredDetail with an 800 ms delay, while one after
                // 1500 ms opens it at once.
                if (spaceTime >= 1400) {
                    openredDetail(response);
                } else {
                    // The Handler is bound to the looper of the thread running this callback, so
                    // the delayed open runs on that same thread.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            openredDetail(response);
                        }
                    }, (long) (1400 - spaceTime));
                }

            }


        }, lifecycleEmitter);

    }

    /**
     * 去详情页
     */
    private void openredDetail(RedPacket response) {
        // Dismissing and nulling the dialog, then clearing isClick, puts the object back in a
        // state where another clickRedpacket or openRedPacket call works normally.
        if (redDialog != null) {
            redDialog.dismiss();
            redDialog = null;
        }
        isClick = false;
        callBack.suces();
        Intent intent = new Intent(mContext, RedDetailsActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("redpacket", response);
        intent.putExtra("usedFor", usedFor);
        intent.putExtras(bundle);
        mContext.startActivity(intent);
    }

}
