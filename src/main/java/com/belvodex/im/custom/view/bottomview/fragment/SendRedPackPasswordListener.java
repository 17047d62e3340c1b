/*
 * Finishes sending a friend red packet once the pay-password dialog reports the entered password:
 * it builds the request from the amount captured when the dialog opened, the fragment's blessing
 * text and friend id, and posts it with SendRedPackCallBack handling the reply. When the user is
 * not logged in the password is dropped and nothing is sent.
 */
package com.belvodex.im.custom.view.bottomview.fragment;

import android.text.TextUtils;

import com.belvodex.im.MyApplication;
import com.belvodex.im.custom.components.net.ParamMap;
import com.belvodex.im.utils.HttpUtil;
import com.belvodex.im.utils.PayPasswordVerifyDialog;

public final class SendRedPackPasswordListener implements PayPasswordVerifyDialog.OnInputFinishListener {
    public final ChatBottomRedPackFriendFragment fragment;
    public final String money;

    public SendRedPackPasswordListener(ChatBottomRedPackFriendFragment chatBottomRedPackFriendFragment, String str) {
        this.fragment = chatBottomRedPackFriendFragment;
        this.money = str;
    }

    @Override // com.belvodex.im.utils.PayPasswordVerifyDialog.OnInputFinishListener
    public final void onInputFinish(String str) {
        ChatBottomRedPackFriendFragment chatBottomRedPackFriendFragment = this.fragment;
        if (MyApplication.getInstance().getIMClientManager().isLoggedIn()) {
            String obj = chatBottomRedPackFriendFragment.messageInput.getText().toString();
            if (TextUtils.isEmpty(obj)) {
                // An empty blessing falls back to the hint set from the app configuration in
                // onCreateView.
                obj = chatBottomRedPackFriendFragment.messageInput.getHint().toString();
            }
            String str2 = obj;
            MyApplication.getInstance().getIMClientManager().getCurrentUserId();
            ParamMap paramMap = new ParamMap();
            // count and type are constant for every packet this listener sends.
            paramMap.put("count", "1");
            paramMap.put("description", str2);
            paramMap.put("money", this.money);
            paramMap.put("payPassword", str);
            paramMap.put("toId", chatBottomRedPackFriendFragment.friendId);
            paramMap.put("type", "1");
            HttpUtil.addPostRequest("api/redpacks/sendRedPack", paramMap, new SendRedPackCallBack(chatBottomRedPackFriendFragment), chatBottomRedPackFriendFragment.requireActivity());
        }
    }
}
