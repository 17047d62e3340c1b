/*
 * Dispatches taps in the chat's more-tools panel by item position, acting through the group chat
 * activity. An item at -1 opens a web page when its string type is "url". The fixed codes below
 * start photo capture, file choosing, short-video recording or the red-packet sheet. Positions
 * matching none of these do nothing.
 */
package com.belvodex.im.logic.chat_group;

import android.text.TextUtils;

import com.belvodex.im.custom.view.bottomview.ChatMoreToolView;
import com.belvodex.im.logic.chat_friend.sendfile.SendFileHelper;
import com.belvodex.im.logic.chat_friend.sendshortvideo.SendShortVideoHelper;
import com.belvodex.im.logic.more.WebViewActivity;
import com.belvodex.im.permission.PermissionManager;
import com.belvodex.im.utils.IntentFactory;

import java.util.Observable;
import java.util.Observer;

/**
 * 聊天面板更多项点击监听器
 */
class ChatMoreItemClickListener implements ChatMoreToolView.OnItemClickListener {
    private final GroupChatActivity activity;

    ChatMoreItemClickListener(GroupChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(int position, ChatMoreToolView.Item item) {
        if (position == -1) { // webview页面
            if (TextUtils.equals(item.getStrType(), "url")) WebViewActivity.start(activity, item);
        } else if (position == 3002) { // 拍照
            activity.sendImageWrapper.doTakePhoto();
        } else if (position == 3006) { // 文件
            SendFileHelper.openFileChooser(activity);
        } else if (position == 3007) { // 小视频
            // The recording screen is started from the observer given to the camera-and-microphone
            // request. Its result code lets the activity's result handling recognize the returned
            // video.
            PermissionManager.requestCameraAndMicrophone(activity, new Observer() {
                @Override
                public void update(Observable o, Object arg) {
                    activity.startActivityForResult(
                        IntentFactory.createShortVideoRecordActivityIntent(activity),
                        SendShortVideoHelper.SHORTVIDEO_RECORD_RESULT_FROM_ACTIVITY);
                }
            });
        } else if (position == 3008) { // 红包
            // chatBottomView is checked first; when it is null the tap is ignored.
            if (activity.chatBottomView != null) {
                activity.chatBottomView.showRedPackSheet();
            }
        }
    }
}
