package com.belvodex.im.logic.sns;

import com.belvodex.im.custom.components.net.DataCallBack;
import com.belvodex.im.room.entity.Friend;
import com.belvodex.im.utils.DialogProgressUtils;
import com.jalletia.devring.other.RingLog;
import com.jalletia.devring.other.toast.RingToast;

import java.util.List;

/**
 * Callback for the unblock request. It only opens and closes the progress dialog, logs, and shows
 * the error text; the returned friend list is not used.
 */
class FriendInfoActivity$14 extends DataCallBack<List<Friend>> {

    final FriendInfoActivity friendInfoActivity;

    public FriendInfoActivity$14(FriendInfoActivity friendInfoActivity) {
        this.friendInfoActivity = friendInfoActivity;
    }

    @Override
    public void onErrors(String str, boolean z) {
        DialogProgressUtils.getInstance().dismissProgressDialog();
        RingLog.i("请求取消拉黑好友失败--" + str);
        RingToast.show(str);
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
