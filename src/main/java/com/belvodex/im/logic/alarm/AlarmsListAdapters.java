package com.belvodex.im.logic.alarm;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ixlefen.EmotionUtils;
import com.selsatec.android.widget.dialog.ColorHelper;
import com.belvodex.im.IMClientManager;
import com.belvodex.im.MyApplication;
import com.belvodex.im.R;
import com.belvodex.im.configure.AvatarLoader;
import com.belvodex.im.http.logic.dto.LUserInfo;
import com.belvodex.im.logic.chat_friend.utils.ChatDataHelper;
import com.belvodex.im.manager.UserInforManager;
import com.belvodex.im.room.entity.ChatSession;
import com.belvodex.im.room.entity.Friend;
import com.belvodex.im.room.types.ChatType;
import com.belvodex.im.utils.PreferencesToolkits;
import com.belvodex.im.utils.chat.ChatTimeUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

/**
 * 消息列表
 */
public class AlarmsListAdapters extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG =AlarmsListAdapters.class.getSimpleName();

    private Context context;


    public class AlarmHolder extends RecyclerView.ViewHolder {

        public AlarmHolder(@NonNull View itemView) {
            super(itemView);
            viewTitle = (TextView) itemView.findViewById(R.id.main_alarms_list_item_titleView);
            viewMsgContent = (TextView) itemView.findViewById(R.id.main_alarms_list_item_msgView);
            viewDate = (TextView) itemView.findViewById(R.id.main_alarms_list_item_dateView);
            viewFlagNum = (TextView) itemView.findViewById(R.id.main_alarms_list_item_flagNumView);
            viewIcon = (CircleImageView) itemView.findViewById(R.id.main_alarms_list_item_iconView);
            viewSilentIcon = (ImageView) itemView.findViewById(R.id.main_alarms_list_item_silentIconView);
            viewIsAlwaysTop = (ImageView) itemView.findViewById(R.id.main_alarms_list_item_alwayTopIconView);
            viewNickNameItem = (LinearLayout) itemView.findViewById(R.id.main_alarms_list_item_nickname);
            viewNickName = (TextView) itemView.findViewById(R.id.main_alarms_list_nickname);
        }

        // 名字
        TextView viewTitle = null;
        // 会话内容（出后最后一次聊天内容）
        TextView viewMsgContent = null;
        // 日期
        TextView viewDate = null;
        // 气泡样式
        TextView viewFlagNum = null;
        // 头像
        CircleImageView viewIcon = null;
        // 静音
        ImageView viewSilentIcon = null;
        // 置顶
        ImageView viewIsAlwaysTop = null;
        //昵称
        LinearLayout viewNickNameItem;
        TextView viewNickName = null;
    }

    /**
     * 消息会话
     */
    public AlarmsMsgList listData = null;

    public AlarmsListAdapters(Context context, AlarmsMsgList dataList) {
       this.context = context;
       this.listData = dataList;
    }

    public boolean checkIndexValid(int index){
        if(index<0 || index>listData.size()-1){
            return false;
        }
        return true;
    }

    public AlarmsMsgList getAdapterList(){
        return this.listData;
    }

    public void setData(AlarmsMsgList dataList) {
        listData = dataList == null ? new AlarmsMsgList() : dataList;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return listData != null && listData.size() > 0 ? listData.size() : (0);
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        //绑定itemview
        View view = LayoutInflater.from(context).inflate(R.layout.home_page_chat_list_item, parent, false);
        AlarmHolder item = new AlarmHolder(view);
        if (mOnItemLongClickListener != null && item.itemView != null) {
            item.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    return mOnItemLongClickListener.onItemLongClick(AlarmsListAdapters.this, item.itemView, item.getLayoutPosition());
                }
            });
        }

        if (mOnItemClickListener != null && item.itemView != null) {
            item.itemView.setOnClickListener(v -> mOnItemClickListener.onItemClick(AlarmsListAdapters.this, item.itemView, item.getLayoutPosition()));
        }
        return item;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int pos) {
        if (holder instanceof AlarmHolder) {
            AlarmHolder alarmHolder = (AlarmHolder) holder;
            ChatSession alarmData = listData.get(pos);
            Log.i(TAG, "【消息列表】位置=" + pos + ", msgType=" + alarmData.getMsgType()  + ", name=" + alarmData.getName() + ", msg=" + alarmData.getMsg() + ", edit=" + alarmData.getEdit() + ", gId=" + alarmData.getGId() + ", fid=" + alarmData.getFid() + ", tid=" + alarmData.getTid() + ", type=" + alarmData.getType() + ", flagNum=" + alarmData.getFlagNum() + ", time=" + alarmData.getTime());

            // 名字
            if (TextUtils.isEmpty(alarmData.getName())) {
                alarmHolder.viewTitle.setText("");
            } else {
                if(alarmData.getType() == ChatType.CHATTYPE_SINGLE){
                    LUserInfo userInfo = IMClientManager.getCurrentUser();
                    if(userInfo != null){
                        //单聊时优先显示对方的好友备注
                        String chatUserId = "";
                        if(userInfo.getUser_uid().equals(alarmData.getFid())){
                            chatUserId = alarmData.getTid();
                        } else {
                            chatUserId = alarmData.getFid();
                        }
                        Friend buddyNotice = MyApplication.getInstance().getIMClientManager().rosterProvider.getFriendInfoByUid(chatUserId);
                        String titleName = buddyNotice == null || TextUtils.isEmpty(buddyNotice.getBuddyRemark()) ?
                                alarmData.getName() : buddyNotice.getBuddyRemark();
                        alarmHolder.viewTitle.setText(titleName);
                    } else {
                        alarmHolder.viewTitle.setText(alarmData.getName());
                    }
                } else {
                    alarmHolder.viewTitle.setText(alarmData.getName());
                }
            }

            boolean isAtme = false;
            String remindStr = "";
            int remindM =0;
            if(alarmData.getType()==ChatType.CHATTYPE_GROUP && !TextUtils.isEmpty(alarmData.getRemind())){
                remindM =1;
            }
            String uid = UserInforManager.getInstance().getUserUid();
            if(remindM ==1){
                if(!TextUtils.equals(alarmData.getRemind().trim(), "-1")){
                    remindStr = context.getString(R.string.MsgBody4Group2);

                    String[] split = alarmData.getRemind().split(",");
                    for (int i = 0; i < split.length; i++) {
                        if(TextUtils.equals(uid, split[i].trim())){
                            isAtme = true;
                            break;
                        }
                    }
                }else{
                    isAtme = true;
                    remindStr =  context.getString(R.string.MsgBody4Group1);
                }
            }


            ChatDataHelper.GroupSessionPreview preview = ChatDataHelper.resolveGroupSessionPreview(context, alarmData);
            String displayMsg = preview.displayMsg;
            String nickName = preview.senderNickname;

            if(alarmData.getType() == ChatType.CHATTYPE_GROUP) {
                alarmHolder.viewNickNameItem.setVisibility(View.VISIBLE);
                alarmHolder.viewNickName.setText(TextUtils.isEmpty(nickName) ? "" : nickName);
            } else {
                alarmHolder.viewNickNameItem.setVisibility(View.GONE);
                alarmHolder.viewNickName.setText("");
            }

            if(!TextUtils.isEmpty(alarmData.getEdit())){
                SpannableStringBuilder builder = new SpannableStringBuilder();
                SpannableString spannableString = new SpannableString("[" + context.getString(R.string.caogao) +"] ");
                spannableString.setSpan(new ForegroundColorSpan(ColorHelper.getColor(R.color.text_red)), 0, spannableString.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.append(spannableString);
                builder.append(EmotionUtils.buildEmojiText(alarmHolder.viewMsgContent, alarmData.getEdit()));
                alarmHolder.viewMsgContent.setText(builder);
                if(alarmData.getType() == ChatType.CHATTYPE_GROUP) {
                    alarmHolder.viewNickNameItem.setVisibility(View.VISIBLE);
                    alarmHolder.viewNickName.setText("");
                }
            }else if(isAtme) {
                boolean unwatchFlag = false;
                if(alarmData.getFlagNum() != null && alarmData.getFlagNum().length() > 0){
                    int flag = 0;
                    try {
                        flag = Integer.parseInt(alarmData.getFlagNum());
                        if(flag > 0){
                            unwatchFlag = true;
                        }
                    } catch (NumberFormatException e) {
                        unwatchFlag = false;
                    }
                }

                int colorRed = ColorHelper.getColor(R.color.text_red);
                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();

                if(unwatchFlag) {
                    SpannableString spannableString = new SpannableString("[" + remindStr + "] ");
                    spannableString.setSpan(new ForegroundColorSpan(colorRed), 0, spannableString.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableStringBuilder.append(spannableString);
                }
                spannableStringBuilder.append(EmotionUtils.buildEmojiText(alarmHolder.viewMsgContent, displayMsg));
                alarmHolder.viewMsgContent.setText(spannableStringBuilder);
            }else{
                if (remindM == 1) {
                    SpannableString spannableString = EmotionUtils.buildEmojiText(alarmHolder.viewMsgContent, displayMsg);
                    alarmHolder.viewMsgContent.setText(spannableString);
                } else {
                    SpannableString spannableString = EmotionUtils.buildEmojiText(alarmHolder.viewMsgContent, displayMsg);
                    alarmHolder.viewMsgContent.setText(spannableString);
                    Log.i(TAG, "【消息列表】设置消息内容: " + displayMsg);
                }
            }
            // 日期
            String newTime =  ChatTimeUtil.getnewchattime(alarmData.getTime());
            alarmHolder.viewDate.setText(""+newTime );
            // 气泡数字
            if(alarmData.getFlagNum() != null && alarmData.getFlagNum().length() > 0
                    && Integer.parseInt(alarmData.getFlagNum()) > 0){
                alarmHolder.viewFlagNum.setVisibility(View.VISIBLE);
                String sthis =alarmData.getFlagNum();
                alarmHolder.viewFlagNum.setText(sthis);
            } else {
                alarmHolder.viewFlagNum.setVisibility(View.GONE);
            }
            // 置顶
            if(alarmData.isAlwaysTop()) {
                alarmHolder.viewIsAlwaysTop.setVisibility(View.VISIBLE);
            } else {
                alarmHolder.viewIsAlwaysTop.setVisibility(View.GONE);
            }
            // 静音
            alarmHolder.viewSilentIcon.setVisibility(View.GONE);
            // 头像
            loadHeadView(alarmData, alarmHolder.viewIcon, alarmHolder.viewSilentIcon, alarmHolder.viewFlagNum);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        super.onBindViewHolder(holder, position, payloads);
    }


    /**
     * 加载头像
     *
     */
    private void loadHeadView(ChatSession alarmData,ImageView viewIcon,ImageView viewSilent,TextView viewFlagNum) {
        if(viewIcon.getTag()!=null && !TextUtils.equals(viewIcon.getTag().toString(),alarmData.getGId())){
            Glide.with(viewIcon.getContext()).clear(viewIcon);
        }
        //根据类型显示不同的图标
        if(alarmData.getMsgType() == AlarmMessageType.addFriendBeReject) {
            viewIcon.setImageResource(R.drawable.main_alarms_sns_addfriendreject2r_message_icon);
            viewFlagNum.setBackgroundResource(R.drawable.bg_red_message);
            viewSilent.setVisibility(View.GONE);
        } else if(alarmData.getMsgType() == AlarmMessageType.reviceMessage) {
            if(PreferencesToolkits.isSingleMsgToneOpen(context, alarmData.getGId())) {
                viewFlagNum.setBackgroundResource(R.drawable.bg_red_message);
                viewSilent.setVisibility(View.GONE);
            } else {
                viewFlagNum.setBackgroundResource(R.drawable.bg_gray_message);
                viewSilent.setVisibility(View.VISIBLE);
            }
            AvatarLoader.loadUserAvatar(viewIcon, alarmData.getUId());
        } else if (alarmData.getMsgType() == AlarmMessageType.groupChatMessage) {
            String groupId = alarmData.getGId();
            if(groupId != null) {
                Log.e("GroupInfoActivity.this 1", "alrm显示 gid " + groupId + "  " + PreferencesToolkits.isGroupMsgToneOpen(context, groupId));
                if (PreferencesToolkits.isGroupMsgToneOpen(context, groupId)) {
                    viewFlagNum.setBackgroundResource(R.drawable.bg_red_message);
                    viewSilent.setVisibility(View.GONE);
                } else {
                    viewFlagNum.setBackgroundResource(R.drawable.bg_gray_message);
                    viewSilent.setVisibility(View.VISIBLE);
                }

                //加载群头像
                AvatarLoader.loadGroupAvatar(viewIcon, groupId);
            }
         } else if (alarmData.getMsgType() == AlarmMessageType.addFriendRequest) {
            viewIcon.setImageResource(R.drawable.main_alarms_sns_addfriendrequest_message_icon);
            viewFlagNum.setBackgroundResource(R.drawable.bg_red_message);
            viewSilent.setVisibility(View.GONE);
        } else if (alarmData.getMsgType() == AlarmMessageType.systemDevTeam) {
            viewIcon.setImageResource(R.mipmap.ic_launcher);
            viewFlagNum.setBackgroundResource(R.drawable.bg_red_message);
            viewSilent.setVisibility(View.GONE);
        } else if (alarmData.getMsgType() == AlarmMessageType.systemQNA) {
            viewIcon.setImageResource(R.mipmap.ic_launcher);
            viewFlagNum.setBackgroundResource(R.drawable.bg_red_message);
            viewSilent.setVisibility(View.GONE);
        } else {
            viewIcon.setImageResource(R.drawable.main_alarms_system_message_icon);
            viewFlagNum.setBackgroundResource(R.drawable.bg_red_message);
            viewSilent.setVisibility(View.GONE);
        }
        viewIcon.setTag(alarmData.getGId());
    }

    protected OnItemClickListener mOnItemClickListener;
    protected OnItemLongClickListener mOnItemLongClickListener;

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener mOnItemLongClickListener) {
        this.mOnItemLongClickListener = mOnItemLongClickListener;
    }

    public interface OnItemLongClickListener {
        boolean onItemLongClick(RecyclerView.Adapter<RecyclerView.ViewHolder> adapter, View view, int position);
    }

    public interface OnItemClickListener {
        void onItemClick(RecyclerView.Adapter<RecyclerView.ViewHolder> adapter, View view, int position);
    }

    public boolean isEmpty() {
        return this.listData == null || this.listData.size() == 0;
    }

    // Colors every @mention in the text red.
    private static void applyRedToAtMentions(Spannable spannableString) {
        if (spannableString == null || spannableString.length() == 0) {
            return;
        }
        int red = ColorHelper.getColor(R.color.text_red);
        int i = 0;
        while (i < spannableString.length()) {
            if (spannableString.charAt(i) == '@') {
                int start = i + 1;
                int end = start;
                while (end < spannableString.length() && !Character.isWhitespace(spannableString.charAt(end))) {
                    end++;
                }
                if (end > start) {
                    spannableString.setSpan(new ForegroundColorSpan(red), i, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                i = end;
            } else {
                i++;
            }
        }
    }
}
