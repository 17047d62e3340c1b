/*
 * Network callback for sending a red packet. It shows the shared progress dialog when the request
 * starts and hides it on either outcome; it shows the error message on failure and passes a
 * successful result to the fragment's resultCallBack.
 */
package com.belvodex.im.custom.view.bottomview.fragment;

import com.belvodex.im.bean.account.redpacket.RedPacketResult;
import com.belvodex.im.callback.RedPackResultCallBack;
import com.belvodex.im.custom.components.net.DataCallBack;
import com.belvodex.im.utils.DialogProgressUtils;

class SendRedPackCallBack extends DataCallBack<RedPacketResult> {

    final ChatBottomRedPackFriendFragment fragment;

    public SendRedPackCallBack(ChatBottomRedPackFriendFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrors(String message, boolean isLogout) {
        DialogProgressUtils.getInstance().dismissProgressDialog();
        androidx.recyclerview.widget.CurrentUserChecks.showError(message);
    }

    @Override
    public void onStart() {
        // requireActivity throws if the fragment is no longer attached to an activity.
        DialogProgressUtils.getInstance().showProgressDialog(this.fragment.requireActivity());
    }

    @Override
    public void onResponse(RedPacketResult redPacketResult) {
        DialogProgressUtils.getInstance().dismissProgressDialog();
        RedPackResultCallBack redPackResultCallBack = this.fragment.resultCallBack;
        // With no callback set on the fragment, the result is dropped after the dialog closes.
        if (redPackResultCallBack != null) {
            redPackResultCallBack.sendRedPack(redPacketResult);
        }
    }
}
