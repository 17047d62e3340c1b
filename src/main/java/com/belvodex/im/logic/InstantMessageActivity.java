/*
 * Lets the user forward one piece of media (an image or a short video) to a recent friend or group
 * chat. The intent extras written by start are read in initView, and initData loads the recent
 * sessions off the main thread into the list adapter. Tapping a row opens a confirmation dialog.
 * Its send button builds and sends either an image message or a video message, then closes the
 * screen. Every background task in the activity runs on the one single-thread executor, so tasks
 * run one at a time in the order they were queued.
 */
package com.belvodex.im.logic;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.databinding.ListPanelBinding;
import app.databinding.TitleBarHolder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;
import com.selsatec.android.widget.HBaseActivity;
import com.belvodex.im.InstantMessageSureDialog;
import com.belvodex.im.MyApplication;
import com.belvodex.im.R;
import com.belvodex.im.base.HostClickListener;
import com.belvodex.im.base.MenuClickListener;
import com.belvodex.im.base.PageClickListener;
import com.belvodex.im.bean.UploadResult;
import com.belvodex.im.configure.AvatarLoader;
import com.belvodex.im.logic.alarm.AlarmMessageType;
import com.belvodex.im.logic.alarm.AlarmsProviders;
import com.belvodex.im.logic.chat_friend.meta.FileMeta;
import com.belvodex.im.logic.chat_friend.sendimg.MultiImageSendHelper;
import com.belvodex.im.logic.chat_friend.utils.ChatDataHelper;
import com.belvodex.im.logic.chat_friend.utils.MessageHelper;
import com.belvodex.im.logic.chat_group.utils.GMessageHelper;
import com.belvodex.im.logic.more.AlbumVideoForwardHelper;
import com.belvodex.im.room.MessageFactory;
import com.belvodex.im.room.entity.ChatSession;
import com.belvodex.im.room.entity.Friend;
import com.belvodex.im.room.entity.Group;
import com.belvodex.im.room.entity.Message;
import com.belvodex.im.room.types.MsgType;
import com.jalletia.devring.other.toast.RingToast;
import views.ViewFinder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import net.ralvolio.mobileimsdk.server.protocal.Protocal;

public class InstantMessageActivity extends HBaseActivity {

    /**
     * 默认索引
     *
     */
    public final static int defaultIndex = 0;
    /**
     * Read from the "msgType" extra in initView, or 0 if that extra is absent. It is compared with
     * MsgType.toImage and MsgType.toShortVideo to choose both the preview and the send path.
     */
    public int msgType = 0;
    /**
     * Replaced in initView by the "messageContext" extra, which is null if the extra is missing.
     * The same value is the source handed to Glide, to the image message factory and to the video
     * file-meta builder.
     */
    public String messageContext = "";
    public ListPanelBinding binding;
    // 最近的会话好友列表显示控件
    public ListView recentListView;
    public SelectFriendFragment selectFriendFragment;

    public SelectGroupsFragment selectGroupsFragment;

    /**
     * One core thread and one maximum thread with a queue bounded only by Integer.MAX_VALUE, so
     * submitted work never gets rejected for capacity and always runs serially in order.
     */
    public final ThreadPoolExecutor executor = new ThreadPoolExecutor(1, 1, 0L,
            TimeUnit.MILLISECONDS, new LinkedBlockingQueue<>(Integer.MAX_VALUE));

    //最近会话的界面适配器
    public RecentContactPersonAdapter adapter;

    // 关闭当前界面
    public static void closeActivity(InstantMessageActivity activity) {
        activity.mActivity.finish();
    }

    /**
     * Click handler named by InstantMessageActivity_ViewBinding for the two picker rows: the
     * friend row opens the friend picker, the group row the group picker.
     */
    public void onClick(View view) {
        if (view.getId() == R.id.bb_select_friend) {
            new MenuClickListener(1, this).onClick(view);
        } else if (view.getId() == R.id.bb_tv_select_group) {
            new HostClickListener(this, 1).onClick(view);
        }
    }

    /**
     * The two extra keys must match the ones initView reads back. Callers pass one of the MsgType
     * values that showSureDialog can send; any other value shows the list but sends nothing.
     */
    static public void start(Context context, int msgType, String msgContext) {
        Intent intent = new Intent(context, InstantMessageActivity.class);
        intent.putExtra("msgType", msgType);
        intent.putExtra("messageContext", msgContext);
        context.startActivity(intent);
    }

    @Override
    public final int getLayoutId() {
        return R.layout.activity_instant_message;
    }

    @Override
    public final void initData() {
        super.initData();
        // Work is split so that the map scan and the roster and group lookups run on the executor
        // thread, and only the adapter update runs on the main thread.
        AsyncTask<Object, List<ChatSession>, List<ChatSession>> asyncTask = new AsyncTask<Object, List<ChatSession>, List<ChatSession>>() {
            @Override
            public List<ChatSession> doInBackground(Object... params) {
                ConcurrentHashMap<String, ChatSession> alarmMap = MyApplication.getInstance().getIMClientManager().alarmsProvider.getAlarmMap();
                List<ChatSession> showAlarmList = new ArrayList<>();

                // Each alarm entry becomes a row only if its type is one of the two chat types and
                // its friend or group can still be found. Any other entry is skipped.
                for (Map.Entry<String, ChatSession> temp : alarmMap.entrySet()) {
                    ChatSession alarmTemp = temp.getValue();

                    if (alarmTemp.getMsgType() == AlarmMessageType.reviceMessage) {
                        ChatSession chatSession = AlarmsProviders.transformAlarm(alarmTemp);
                        String uId = chatSession.getUId();
                        Friend friendInfoByUid = MyApplication.getInstance().getIMClientManager().rosterProvider.getFriendInfoByUid(uId);
                        chatSession.setSingleChatInfo(friendInfoByUid);
                        // A session whose uid no longer resolves to a friend is dropped, so a
                        // removed contact does not appear even though its alarm is still in the
                        // map.
                        if (friendInfoByUid != null) {
                            showAlarmList.add(chatSession);
                        }
                    } else if (alarmTemp.getMsgType() == AlarmMessageType.groupChatMessage) {
                        ChatSession chatSession = AlarmsProviders.transformAlarm(alarmTemp);
                        Group group = MyApplication.getInstance().getIMClientManager().groupsProvider.getGroup(chatSession.getGId());
                        chatSession.setGroupInfo(group);
                        if (group != null) {
                            showAlarmList.add(chatSession);
                        }
                    }
                }
                // Lists of zero or one entry need no ordering, so the sort is skipped for them.
                if (showAlarmList.size() > 1) {
                    try {
                        // SessionTimeComparator negates the time comparison, so the newest session
                        // comes first and null sessions sink to the end. If the sort throws, the
                        // exception is printed and the list is returned in whatever order it holds
                        // at that point.
                        Collections.sort(showAlarmList, new SessionTimeComparator(InstantMessageActivity.this));
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    }
                }
                return showAlarmList;
            }

            @Override
            public void onPostExecute(List<ChatSession> aLong) {
                super.onPostExecute(aLong);
                // Runs on the main thread and relies on initView having already created the
                // adapter. A null result is turned into an empty list by setData.
                adapter.setData(aLong);
                adapter.notifyDataSetChanged();
            }
        };
        // Queued on the single-thread executor rather than the shared AsyncTask pool, so a later
        // video-meta task on the same executor waits behind this load.
        asyncTask.executeOnExecutor(executor);
    }

    @Override
    public final void initImmersionBar() {
        super.initImmersionBar();
    }

    @Override
    public final void initView() {
        super.initView();
        binding.titleBarHolder.titleBar.getCenterTextView().setTypeface(null, Typeface.BOLD);
        binding.titleBarHolder.titleBar.getCenterTextView().setText(getString(R.string.ChatActivity4));

        recentListView = binding.listView;

        Intent intent = getIntent();
        // defaultIndex (0) is the fallback when the activity is started without the extra.
        msgType = intent.getIntExtra("msgType", defaultIndex);
        messageContext = intent.getStringExtra("messageContext");

        // The adapter starts with an empty list, so the list shows nothing until initData's task
        // posts its result.
        adapter = new RecentContactPersonAdapter(mActivity);
        recentListView.setAdapter(adapter);
    }

    /**
     * 发送多图消息
     *
     * @param newChatMessage 需要发送的多图消息
     * @param isChatRoom     是否为群聊
     */
    public final void sendMultiImageMessage(Message newChatMessage, boolean isChatRoom) {
        // Group messages are sent by target id alone. Friend messages also carry the gId that
        // sendImageMessage stored on the message.
        if (isChatRoom) {
            GMessageHelper.sendMultiImageMessageAsync(mActivity, newChatMessage.getTid(), newChatMessage, null);
        } else {
            MessageHelper.sendMultiImageMessageAsync(mActivity, newChatMessage.getTid(), newChatMessage, null,
                    newChatMessage.getGId());
        }
    }

    /**
     * 发送图片消息
     */
    public final void sendImageMessage(ChatSession chatSession, String fingerPrint) {
        // The numeric type (2 for a group, 0 for a friend) goes to the message factory. Its string
        // form, "2" or "0", goes to the upload helper.
        boolean isChatRoom = chatSession.getMsgType() == AlarmMessageType.groupChatMessage;
        // 该ID可能是用户ID，也可能是群聊的群聊ID
        String ID = isChatRoom ? chatSession.getGId() : chatSession.getUId();
        int type = isChatRoom ? 2 : 0;
        String chatType = isChatRoom ? "2" : "0";

        // The sender field is filled by appending the current uid to an empty builder. The target
        // is the group id or the friend uid chosen above.
        Message newChatMessage = MessageFactory.createImageMessage(UserRemarkHelper.getCurrentUserRemark(),
                androidx.activity.result.UidStrings.appendMyUid(new StringBuilder(), ""), ID,
                messageContext, fingerPrint,
                System.currentTimeMillis(), type);

        // Called before the target check below, so the outgoing medias are set up even if the
        // friend branch later aborts.
        MessageHelper.prepareOutgoingImageMedias(newChatMessage, messageContext);
        if (isChatRoom) {
            newChatMessage.setGId(ID);
        } else {
            String uId = chatSession.getUId();
            Friend friendInfoByUid = MyApplication.getInstance().getIMClientManager().rosterProvider.getFriendInfoByUid(uId);
            // Falls back to the second roster lookup. A friend chat can only be sent once one of
            // the two lookups yields a non-empty gId.
            if (friendInfoByUid == null) {
                friendInfoByUid = MyApplication.getInstance().getIMClientManager().rosterProvider.getFriendInfo(uId);
            }
            String gId = null;
            if (friendInfoByUid != null) {
                gId = friendInfoByUid.getGId();
            }
            // With no gId the method toasts an error and returns before the message is added to
            // the chat or uploaded.
            if (TextUtils.isEmpty(gId)) {
                RingToast.show(getString(R.string.chat_message_send_error));
                return;
            } else {
                newChatMessage.setGId(gId);
            }
        }

        // The bubble is added before any upload, so it shows in the chat while the medias are
        // still uploading.
        ChatDataHelper.addMsgItemToChat(mActivity, ID, newChatMessage);

        // If the medias are already uploaded, the message is sent at once. Otherwise it is sent
        // only from processOk after the upload, and processFaild only toasts an error.
        boolean isAllMediasUploaded = MessageHelper.allMediasUploaded(newChatMessage);
        if (isAllMediasUploaded) {
            sendMultiImageMessage(newChatMessage, isChatRoom);
            RingToast.show(getString(R.string.InstantMessageActivity1));
        } else {
            MultiImageSendHelper.processMultiImageUpload(mActivity, newChatMessage, new Message.SendStatusSecondaryResult() {
                @Override
                public void processing() {
                }

                @Override
                public void processFaild() {
                    RingToast.show(getString(R.string.chat_message_send_error));
                }

                @Override
                public void processOk(UploadResult result) {
                    sendMultiImageMessage(newChatMessage, isChatRoom);
                }
            }, chatType, ID);
            // This success toast appears as soon as the upload starts, before its outcome is
            // known.
            RingToast.show(getString(R.string.InstantMessageActivity1));
        }
    }

    public final void showSureDialog(ChatSession chatSession) {
        InstantMessageSureDialog instantMessageSureDialog = new InstantMessageSureDialog(mActivity);
        // The dialog is shown first, and only then are its name, avatar and preview views filled
        // in.
        instantMessageSureDialog.show();

        //更新缩略图
        if (chatSession.getMsgType() == AlarmMessageType.reviceMessage) {
            //头像
            instantMessageSureDialog.nameText.setText(chatSession.getName());
            String uId = chatSession.getUId();
            AvatarLoader.loadUserAvatar(instantMessageSureDialog.headImage, uId);
        } else if (chatSession.getMsgType() == AlarmMessageType.groupChatMessage) {
            instantMessageSureDialog.nameText.setText(chatSession.getName());
            String gId = chatSession.getGId();
            AvatarLoader.loadGroupAvatar(instantMessageSureDialog.headImage, gId);

        }

        //更新缩略图
        if (msgType == MsgType.toImage || msgType == MsgType.toShortVideo) {
            // A preview appears only for image or video forwards. For other types the content
            // image keeps the dialog's own visibility.
            instantMessageSureDialog.contentImage.setVisibility(View.VISIBLE);
            // Video forwards get the gray placeholder for both loading and error. Image forwards
            // get separate send-picture placeholders for loading and for failure.
            BaseRequestOptions<RequestOptions> options = new RequestOptions();
            if (msgType == MsgType.toShortVideo) {
                options.placeholder(R.mipmap.default_gray).error(R.mipmap.default_gray);
            } else {
                options.placeholder(R.drawable.chatting_send_pic_defalt)
                        .error(R.drawable.chatting_send_pic_faild);
            }

            // DiskCacheStrategy.DATA caches the original fetched data rather than the resized
            // result.
            options.diskCacheStrategy(DiskCacheStrategy.DATA);
            Glide.with(mActivity).load(messageContext).apply(options).into(instantMessageSureDialog.contentImage);
        }

        //窗口处理
        instantMessageSureDialog.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                instantMessageSureDialog.dismiss();
            }
        });

        instantMessageSureDialog.sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // One fingerprint is generated per click and becomes the id of the single message
                // that click sends.
                String fingerPrint = Protocal.genFingerPrint();
                //图片信息
                if (msgType == MsgType.toImage) {
                    // The image path runs synchronously on the main thread. The screen finishes
                    // even when sendImageMessage returns early with its error toast.
                    sendImageMessage(chatSession, fingerPrint);
                    instantMessageSureDialog.dismiss();
                    mActivity.finish();
                    //转发视频
                } else if (msgType == MsgType.toShortVideo) {
                    // Copied into locals so the anonymous task can use them after the dialog and
                    // activity are gone.
                    ChatSession session = chatSession;
                    String userName = UserRemarkHelper.getCurrentUserRemark();
                    String avatar = androidx.activity.result.UidStrings.appendMyUid(new StringBuilder(), "");

                    AsyncTask<Void, Void, FileMeta> asyncTask = new AsyncTask<Void, Void, FileMeta>() {
                        @Override
                        public FileMeta doInBackground(Void... voids) {
                            // Building the file meta runs on the executor, after any session load
                            // still queued there.
                            return AlbumVideoForwardHelper.buildForwardFileMeta(mActivity, messageContext);
                        }

                        @Override
                        public void onPostExecute(FileMeta fileMeta) {
                            // 如果填充文件参数异常，直接返回，不再发送视频
                            if (fileMeta == null || TextUtils.isEmpty(fileMeta.getFileUrl())) {
                                RingToast.show(getString(R.string.chat_message_send_error));
                                return;
                            }

                            // Friend videos use type 0 and go through sendMessageAsync with the
                            // uid. Group videos use type 2 and go through sendMessageAsyncG with
                            // the gId, the same convention sendImageMessage uses.
                            if (session.getMsgType() == AlarmMessageType.reviceMessage) {
                                Message message = MessageFactory.createVideoMessage(userName, avatar, session.getUId(),
                                        fingerPrint, System.currentTimeMillis(), fileMeta.getFileUrl(),
                                        fileMeta.getFileName(), fileMeta.getFileMd5(), fileMeta.getFileLength(),
                                        fileMeta.getFilePath(), fileMeta.getThumbnail(), 0L, 0);

                                // 将发送消息的气泡显示在聊天窗口中
                                ChatDataHelper.addMsgItemToChat(mActivity, session.getUId(), message);
                                // 将消息发送给服务器
                                MessageHelper.sendMessageAsync(mActivity, message, session.getUId(), null);
                                RingToast.show(getString(R.string.InstantMessageActivity1));

                            } else if (session.getMsgType() == AlarmMessageType.groupChatMessage) {
                                Message message = MessageFactory.createVideoMessage(userName, avatar, session.getGId(),
                                        fingerPrint, System.currentTimeMillis(), fileMeta.getFileUrl(),
                                        fileMeta.getFileName(), fileMeta.getFileMd5(), fileMeta.getFileLength(),
                                        fileMeta.getFilePath(), fileMeta.getThumbnail(), 0L, 2);

                                // 将发送消息的气泡显示在聊天窗口中
                                ChatDataHelper.addMsgItemToChat(mActivity, session.getGId(), message);
                                // 将消息发送给服务器
                                MessageHelper.sendMessageAsyncG(mActivity, message, session.getGId(), null);
                                RingToast.show(getString(R.string.InstantMessageActivity1));
                            }
                        }
                    };
                    // The dialog is dismissed and the activity finished right after queuing,
                    // without waiting for the task. Its result and its toasts arrive later.
                    asyncTask.executeOnExecutor(executor);

                    instantMessageSureDialog.dismiss();
                    mActivity.finish();
                }
            }
        });
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        // The activity's view is built here by hand. initView and setListener read binding and its
        // listView, so they depend on this method having run.
        View rootView = getLayoutInflater().inflate(R.layout.activity_instant_message, null, false);
        // 依次查找布局中必需的控件，缺少任何一个都会抛出异常
        int missingId = R.id.bb_select_friend;
        // Each lookup first sets missingId to the id it is about to find, so the exception below
        // names the first view that is missing. For example, if the list view is absent, the
        // message names instant_message_page_recently.
        TextView selectFriendView = (TextView) ViewFinder.findChildViewById(R.id.bb_select_friend, rootView);
        if (selectFriendView != null) {
            missingId = R.id.bb_tv_select_group;
            TextView selectGroupView = (TextView) ViewFinder.findChildViewById(R.id.bb_tv_select_group, rootView);
            if (selectGroupView != null) {
                missingId = R.id.instant_message_page_recently;
                ListView listView = (ListView) ViewFinder.findChildViewById(R.id.instant_message_page_recently, rootView);
                if (listView != null) {
                    missingId = R.id.instant_message_page_title_bar;
                    View titleBarView = ViewFinder.findChildViewById(R.id.instant_message_page_title_bar, rootView);
                    if (titleBarView != null) {
                        TitleBarHolder titleBarHolder = TitleBarHolder.bind(titleBarView);
                        // Assumes the layout's root element is a LinearLayout; any other root
                        // makes this cast throw.
                        LinearLayout root = (LinearLayout) rootView;
                        binding = new ListPanelBinding(root, selectFriendView, selectGroupView, listView, titleBarHolder);
                        setContentView(root);
                        return;
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: "
                .concat(rootView.getResources().getResourceName(missingId)));
    }

    @Override
    public final void setListener() {
        super.setListener();
        // back closes the screen; the two rows open the friend and group pickers
        binding.titleBarHolder.titleBar.getLeftCustomView().setOnClickListener(new PageClickListener(1, this));
        binding.titleLabel.setOnClickListener(new MenuClickListener(1, this));
        binding.countLabel.setOnClickListener(new HostClickListener(this, 1));
        // 点击最近会话，弹出确认发送窗口
        recentListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row position indexes the same list getView renders, so the tapped row and
                // the chosen session match.
                ChatSession chatSession = adapter.getData().get(position);
                showSureDialog(chatSession);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Queued tasks still run to completion; the worker thread ends afterwards.
        executor.shutdown();
    }

    //适配器
    public class RecentContactPersonAdapter extends BaseAdapter {
        // 本适配器的上下文
        private Context mContext;

        // 要展示的原始数据
        private List<ChatSession> listData;

        private LayoutInflater layoutInflater;

        public RecentContactPersonAdapter(Context mContext) {
            this.mContext = mContext;
            this.layoutInflater = LayoutInflater.from(mContext);
            this.listData = new ArrayList<>();
        }

        /**
         * 设置要展示的数据
         *
         * @param alarms 要展示的数据，此参数值可能为null
         */
        public void setData(List<ChatSession> alarms) {
            // The given list is kept as is, not copied. A null argument becomes an empty list so
            // getCount and getView never see null.
            this.listData = alarms == null ? new ArrayList<>() : alarms;
        }

        public List<ChatSession> getData() {
            return this.listData;
        }

        @Override
        public int getCount() {
            // Returns 0 for a null list as well as for an empty one.
            return this.listData == null ? 0 : listData.size();
        }

        @Override
        public Object getItem(int rowIndex) {
            // Only negative indexes get this message. An index past the end falls through to the
            // list's own exception.
            if (rowIndex < 0)
                throw new IllegalArgumentException("无效的参数,rowIndex=" + rowIndex);

            return this.listData.get(rowIndex);
        }

        @Override
        public long getItemId(int rowIndex) {
            return rowIndex;
        }

        @Override
        public View getView(int rowIndex, View convertView, ViewGroup parent) {

            // A null convertView means a new row must be inflated. Otherwise the recycled row
            // brings back its holder through its tag.
            boolean hasNoData = (convertView == null);

            CommentViewHolder holder;
            if (hasNoData) {
                holder = new CommentViewHolder();
                convertView = layoutInflater.inflate(R.layout.item_recent_contact_person, null);

                holder.layoutOfGotochat = convertView
                        .findViewById(R.id.groupchat_groupmember_list_item_contentLL);
                holder.viewName = convertView
                        .findViewById(R.id.user_list_item_name_view);
                holder.cbSelect = convertView
                        .findViewById(R.id.groupchat_groupmember_list_item_selectCb);
                holder.viewAvatar = convertView
                        .findViewById(R.id.groupchat_groupmember_list_item_imageView);
                holder.viewOwnerFlag = convertView
                        .findViewById(R.id.groupchat_groupmember_list_item_ownerFlagView);
                holder.viewMyselfFlag = convertView
                        .findViewById(R.id.groupchat_groupmember_list_item_myselfFlagView);
                // Storing the holder in the tag lets recycled rows skip all six findViewById
                // lookups.
                convertView.setTag(holder);
            } else {
                holder = (CommentViewHolder) convertView.getTag();
            }

            // Rows outside the two chat types leave name and avatar as they were. initData only
            // produces those two types.
            ChatSession chatSession = listData.get(rowIndex);

            // The selection checkbox is hidden on every bind, including recycled rows.
            holder.cbSelect.setVisibility(View.GONE);


            //更新缩略图
            if (chatSession.getMsgType() == AlarmMessageType.reviceMessage) {
                //头像
                holder.viewName.setText(chatSession.getName());
                String uId = chatSession.getUId();
                AvatarLoader.loadUserAvatar(holder.viewAvatar, uId);
            } else if (chatSession.getMsgType() == AlarmMessageType.groupChatMessage) {
                holder.viewName.setText(chatSession.getName());
                String gId = chatSession.getGId();
                AvatarLoader.loadGroupAvatar(holder.viewAvatar, gId);

            }
            // Tags the content layout with this row's session so any code that handles that layout
            // can recover the session without the row position.
            holder.layoutOfGotochat.setTag(R.id.tag_1, chatSession);

            return convertView;
        }


        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }

        /**
         * Holds the child views found once per inflated row, so rebinding a recycled row only
         * resets its contents.
         */
        public class CommentViewHolder {
            ViewGroup layoutOfGotochat = null;
            TextView viewName = null;
            CheckBox cbSelect = null;
            ImageView viewAvatar = null;
            TextView viewOwnerFlag = null;
            TextView viewMyselfFlag = null;
        }
    }
}
