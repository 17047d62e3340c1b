package com.belvodex.im.custom.view.bottomview.fragment;

import com.belvodex.im.bean.account.redpacket.RedPacketResult;
import com.belvodex.im.callback.RedPackResultCallBack;
import com.belvodex.im.custom.components.net.DataCallBack;
import com.belvodex.im.utils.DialogProgressUtils;

/**
 * This handles the red-packet request. The progress dialog opens on start and closes on response,
 * and the result goes to resultCallBack only when one is set.
 */
class ChatBottomRedPackPrivateFragment$2 extends DataCallBack<RedPacketResult> {

    final ChatBottomRedPackFriendFragment this$0;

    public ChatBottomRedPackPrivateFragment$2(ChatBottomRedPackFriendFragment chatBottomRedPackFriendFragment) {
        this.this$0 = chatBottomRedPackFriendFragment;
    }

    @Override
    public void onErrors(String str, boolean flag) {
        DialogProgressUtils.getInstance().dismissProgressDialog();
        androidx.recyclerview.widget.CurrentUserChecks.showError(str);
    }

    @Override
    public void onStart() {
        DialogProgressUtils.getInstance().showProgressDialog(this.this$0.requireActivity());
    }

    @Override
    public void onResponse(RedPacketResult redPacketResult) {
        DialogProgressUtils.getInstance().dismissProgressDialog();
        RedPackResultCallBack redPackResultCallBack = this.this$0.resultCallBack;
        if (redPackResultCallBack != null) {
            redPackResultCallBack.sendRedPack(redPacketResult);
        }
    }
}
