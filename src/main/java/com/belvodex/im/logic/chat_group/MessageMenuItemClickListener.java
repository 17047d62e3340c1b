/*
 * Handles a choice from a message's floating menu in group chat. The tapped position indexes the
 * menu item list given at construction, and the item's action id picks the action on the fixed
 * message. The actions are copy, multi-select, recall, mute, remove member, forward, save as
 * sticker, delete, add to favorites or quote. Most actions delegate to the group chat activity or
 * to helper classes; favorites go to the server through CollectMessageCallback.
 */
package com.belvodex.im.logic.chat_group;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.selsatec.android.ClipboardUtils;
import com.selsatec.android.widget.WidgetUtils;
import com.belvodex.im.MyApplication;
import com.belvodex.im.R;
import com.belvodex.im.bean.message.RecallMessage;
import com.belvodex.im.configure.ApiUrls;
import com.belvodex.im.custom.components.net.ParamMap;
import com.belvodex.im.logic.alarm.ForwardActivity;
import com.belvodex.im.logic.chat_friend.utils.StickerCollectHelper;
import com.belvodex.im.logic.chat_group.utils.GMessageHelper;
import com.belvodex.im.logic.group.GroupAddMemberActivity;
import com.belvodex.im.logic.group.GroupMemberShutUpActivity;
import com.belvodex.im.manager.UserInforManager;
import com.belvodex.im.room.entity.Message;
import com.belvodex.im.room.types.MsgType;
import com.belvodex.im.utils.DialogProgressUtils;
import com.belvodex.im.utils.HttpUtil;
import com.jalletia.devring.other.RingLog;
import com.jalletia.devring.other.toast.RingToast;
import com.noober.floatmenu.FloatMenu;
import com.noober.floatmenu.MenuItem;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

/**
 * 消息菜单项点击监听器
 */
class MessageMenuItemClickListener implements FloatMenu.OnItemClickListener {
    private final GroupChatActivity activity;
    /**
     * Raw list of the menu's items. Each entry is cast to MenuItem when clicked, so it must hold
     * only MenuItem objects in menu order.
     */
    private final ArrayList menuItemList;
    private final Message msgEntity;
    /**
     * Adapter position of the message, used to remove the matching row on delete.
     */
    private final int listItemPosition;

    MessageMenuItemClickListener(GroupChatActivity activity, ArrayList menuItemList, Message msgEntity, int listItemPosition) {
        this.activity = activity;
        this.menuItemList = menuItemList;
        this.msgEntity = msgEntity;
        this.listItemPosition = listItemPosition;
    }

    @Override
    public void onClick(View view, int position) {
        MenuItem menuItem = (MenuItem) menuItemList.get(position);
        // Null entries are ignored; an action id not matched below also does nothing.
        if (menuItem == null) return;
        switch (menuItem.getItemActionId()) {
            case R.id.tag_first:// 复制
                ClipboardUtils.copyText(activity, msgEntity.getTxt());
                WidgetUtils.showToast(activity.getString(R.string.ChatActivity3), WidgetUtils.ToastType.OK);
                break;
            case R.id.tag_multi_select:// 多选
                activity.enterMessageSelectionMode(msgEntity);
                break;
            case R.id.tag_secong:// 撤回
                // The progress dialog opens before the recall, and the observer closes it when the
                // helper reports back.
                DialogProgressUtils.getInstance().showProgressDialog(activity);
                String userNickName = UserInforManager.getInstance().getNickname();
                Observer observer = new Observer() {
                    @Override
                    public void update(Observable observable, Object o) {
                        DialogProgressUtils.getInstance().dismissProgressDialog();
                    }
                };
                if (!activity.canWithdrawMessage(msgEntity)) {
                    // When the message may not be recalled, the observer is called directly so the
                    // dialog still closes and no recall is sent.
                    observer.update(null, null);
                } else {
                    RecallMessage recallMessage = new RecallMessage(msgEntity.getFp(), userNickName);
                    GMessageHelper.sendRecallMessageAsync(activity, activity.groupId, recallMessage, observer);
                }
                break;
            case R.id.tag_third: // 禁言
                // Both mute and remove-member act on the message sender's uid within this group.
                GroupMemberShutUpActivity.shutUpUser("-1", activity, msgEntity.getOtherUid(), activity.group.getGId());
                break;
            case R.id.tag_four: // 踢出群
                GroupAddMemberActivity.delGroupMember(msgEntity.getOtherUid(), activity.group.getGId(), activity);
                break;
            case R.id.tag_five: // 转发
                ForwardActivity.goForwardActivity(activity, msgEntity);
                break;
            case R.id.tag_six: // 转成表情
                Message originalMsg = msgEntity;
                // After stickers are added, the emotion panel reloads so the new sticker shows.
                StickerCollectHelper.addStickersFromMessage(
                    originalMsg,
                    activity,
                    activity,
                    () -> activity.emotionLayout.refreshStickers()
                );
                break;
            case R.id.tag_seven:// 删除
                // Deletion removes the stored message first, then the list row at the position
                // given when the menu opened.
                MyApplication.getInstance().getIMClientManager().messagesProvider.removeMessage(activity, msgEntity.getGId(), msgEntity);
                activity.listAdapter.removeItem(listItemPosition);
                break;

            case R.id.tag_eight: { // 收藏
                if (msgEntity == null) break;
                int realMsgType = msgEntity.getRealMsgType();
                // 根据消息类型确定收藏类型
                int collectType;
                // Only text, image, short video and file messages are accepted, sent and received
                // alike. For example, a received image maps to collect type 2, and any other type
                // shows a not-supported toast.
                if (realMsgType == MsgType.toText || realMsgType == MsgType.comeText) {
                    collectType = 1;
                } else if (realMsgType == MsgType.toImage || realMsgType == MsgType.comeImage) {
                    collectType = 2;
                } else if (realMsgType == MsgType.toShortVideo || realMsgType == MsgType.comeShortVideo) {
                    collectType = 3;
                } else if (realMsgType == MsgType.toFile || realMsgType == MsgType.comeFile) {
                    collectType = 6;
                } else {
                    RingLog.w("Collect", "\u4e0d\u652f\u6301\u7684\u6d88\u606f\u7c7b\u578b: " + realMsgType);
                    RingToast.show(activity.getString(R.string.collect_not_supported), RingToast.WARN);
                    break;
                }
                // The whole message entity is serialized to JSON as the favorite's content.
                String content = JSON.toJSONString(msgEntity);
                if (TextUtils.isEmpty(content)) {
                    RingLog.e("Collect", "\u6536\u85cf\u5185\u5bb9\u4e3a\u7a7a - msgType=" + realMsgType);
                    RingToast.show(activity.getString(R.string.collect_failed), RingToast.ERROR);
                    break;
                }
                // A logged-in user id is required; without it the request is not sent.
                if (TextUtils.isEmpty(UserInforManager.getInstance().getUserUid())) {
                    RingToast.show(activity.getString(R.string.collect_failed), RingToast.ERROR);
                    break;
                }
                ParamMap params = new ParamMap();
                // Both values go through putEncode before posting to the favorites endpoint.
                params.putEncode("type", String.valueOf(collectType));
                params.putEncode("content", content);
                HttpUtil.addPostRequest(ApiUrls.COLLECT_ADD, params, new CollectMessageCallback(activity), activity);
                break;
            }

            case R.id.tag_nine: // 引用
                // With no bottom view, the quote choice does nothing.
                if (activity.chatBottomView != null) {
                    // Quoting needs a message with a non-empty fp and is refused for red-packet
                    // messages, sent or received.
                    boolean canQuote = msgEntity != null
                        && !TextUtils.isEmpty(msgEntity.getFp())
                        && msgEntity.getRealMsgType() != MsgType.toRedPacket
                        && msgEntity.getRealMsgType() != MsgType.comeRedPacket;
                    if (canQuote) {
                        activity.chatBottomView.showQuote(msgEntity);
                    }
                }
                break;
        }
    }
}
