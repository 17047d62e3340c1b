/*
 * Handles an unblock request for FriendInfoActivity. onStart opens the progress dialog on the host
 * returned by getProgressActivity, and both onErrors and onResponse close it. An error is logged
 * and toasted with the server's message. Success only logs, and the page's friend and views are
 * not changed here.
 */
package com.belvodex.im.logic.sns;

import com.belvodex.im.custom.components.net.DataCallBack;
import com.belvodex.im.room.entity.Friend;
import com.belvodex.im.utils.DialogProgressUtils;
import com.jalletia.devring.other.RingLog;
import com.jalletia.devring.other.toast.RingToast;

import java.util.List;

class UnblockFriendCallback extends DataCallBack<List<Friend>> {

    final FriendInfoActivity friendInfoActivity;

    public UnblockFriendCallback(FriendInfoActivity friendInfoActivity) {
        this.friendInfoActivity = friendInfoActivity;
    }

    @Override
    public void onErrors(String message, boolean isLogout) {
        DialogProgressUtils.getInstance().dismissProgressDialog();
        RingLog.i("请求取消拉黑好友失败--" + message);
        RingToast.show(message);
    }

    @Override
    public void onStart() {
        DialogProgressUtils.getInstance().showProgressDialog(FriendInfoActivity.getProgressActivity(friendInfoActivity));
    }

    @Override
    public void onResponse(List<Friend> list) {
        RingLog.i("请求取消拉黑好友成功--");
        DialogProgressUtils.getInstance().dismissProgressDialog();
    }
}
