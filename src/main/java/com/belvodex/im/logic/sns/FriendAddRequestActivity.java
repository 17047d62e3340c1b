/*
 * Shows pending friend requests as ChatSession rows. The rows are built from the friend-request
 * list cached in the alarms provider, and, when logged in, from the server's offline request list,
 * which replaces the cache when it is non-empty. refreshToView turns each Friend into a
 * single-request ChatSession, updates the merged request item in the alarms provider, and gives
 * the rows to the adapter, whose notifyDataSetChanged swaps between the list and the empty layout.
 * Tapping a request opens the processing screen with request code 1, and an OK result removes that
 * requester's rows and cache entry. onCreate inflates the layout itself, checks its required child
 * views and builds the title-bar binding before setting it as content.
 */
package com.belvodex.im.logic.sns;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.databinding.TitleBarOnlyBinding;

import com.selsatec.android.widget.AListAdapter;
import com.selsatec.android.widget.AsyncBitmapLoader;
import com.selsatec.android.widget.HBaseActivity;
import com.belvodex.im.MyApplication;
import com.belvodex.im.R;
import com.belvodex.im.bean.lines.ClickDispatcher;
import com.belvodex.im.configure.AvatarLoader;
import com.belvodex.im.custom.components.net.DataCallBack;
import com.belvodex.im.custom.components.net.ParamMap;
import com.belvodex.im.logic.alarm.AlarmMessageType;
import com.belvodex.im.logic.alarm.AlarmsProviders;
import com.belvodex.im.logic.more.avatar.AvatarHelper;
import com.belvodex.im.room.entity.ChatSession;
import com.belvodex.im.room.entity.Friend;
import com.belvodex.im.utils.HttpUtil;
import com.belvodex.im.utils.IntentFactory;
import com.jalletia.devring.other.RingLog;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import views.ViewFinder;

/**
 * 好友请求消息通知列表Activity。
 */
public class FriendAddRequestActivity extends HBaseActivity {

    /**
     * Assigned only in onCreate after the required views are found. initView and setListener read
     * it, so they rely on onCreate having completed.
     */
    public TitleBarOnlyBinding binding;

    public LinearLayout noRequestsLayout = null;
    // listview列表对象
    public ListView listView;
    // 好友请求列表的adapter
    public MessagesListAdapter adapter;


    /**
     * Finishes the given instance through its mActivity reference.
     */
    public static void finishActivity(FriendAddRequestActivity instance) {
        instance.mActivity.finish();
    }

    /**
     * 从APP的全局缓存中获取最新的好友请求列表并显示（消息数已在APP全局缓存中存在）。
     */
    public final void loadFriendRequests() {
        // With a null or empty cache nothing is passed on. The adapter keeps its previous rows,
        // and refreshToView's reset branch is not reached.
        List<Friend> tempAddFriReqAlarmList = MyApplication.getInstance().getIMClientManager().alarmsProvider
                .getFriendsReq();

        if (tempAddFriReqAlarmList != null && !tempAddFriReqAlarmList.isEmpty()) {
            // Copies the cached list into a new ArrayList before it is displayed.
            List<Friend> tempAddFriReqAlarmListOfSort = new ArrayList<>(tempAddFriReqAlarmList);
            // 将好友请求列表显示到界面(显示多条数据还是显示一条合并请求)
            refreshToView(tempAddFriReqAlarmListOfSort);

        }
    }

    @Override
    public final void initData() {
        // The cached requests are shown first, so the screen has content before the server
        // answers.
        super.initData();
        // 加载好友请求列表（本地数据）
        loadFriendRequests();

        //如果已登录，加载离线的未处理好友请求消息(如果未登录则无法调API)
        if (MyApplication.getInstance().getIMClientManager().isLoggedIn()) {
            //网络请求
            HttpUtil.addPostRequest("api/message/getOfflineFriend", new ParamMap(), new DataCallBack<ArrayList<Friend>>() {
                @Override
                public void onErrors(String exception, boolean isTokenFailure) {
                    // On failure, the cache is reloaded only if the adapter is still empty, so
                    // rows already shown are kept.
                    android.support.v4.media.DebugLog.log("离线好友请求消息从服务端获取失败--" ,exception);
                    // 如果服务端拉取失败，就使用本地实时推送的数据
                    if(adapter != null && adapter.getCount() <= 0) {
                        // 加载好友请求列表（本地数据）
                        loadFriendRequests();
                        // When neither the server nor the cache has requests, the adapter is given
                        // an empty ChatSession list.
                        if(adapter.getCount() <= 0) {
                            ArrayList<ChatSession> tempAddFriReqAlarmListOfSort = new ArrayList<>();
                            adapter.setListData(tempAddFriReqAlarmListOfSort);
                        }
                    }

                }
                @Override
                public void onResponse(ArrayList<Friend> response) {
                    // A non-empty response overwrites the cached request list before being shown,
                    // so the cache and the screen hold the same requests.
                    if(response != null && !response.isEmpty()){
                        RingLog.i("请求离线好友请求---" + response.size());
                        //保存到缓存
                        MyApplication.getInstance().getIMClientManager().alarmsProvider.setFriendsReq(response);
                        // 将好友请求列表显示到界面(显示多条数据还是显示一条合并请求)
                        refreshToView(response);

                    }else{
                        // 如果服务端拉取为空，表示没有未处理的好友请求，就使用本地实时推送的数据
                        RingLog.i("请求离线好友请求---空，保留本地实时推送数据");

                        // 加载好友请求列表（本地数据）
                        ArrayList<Friend> tempAddFriReqAlarmListOfSort = new ArrayList<>();

                        // An empty or null response falls back to the cache.
                        List<Friend> tempAddFriReqAlarmList = MyApplication.getInstance().getIMClientManager().alarmsProvider
                                .getFriendsReq();

                        if (tempAddFriReqAlarmList != null && !tempAddFriReqAlarmList.isEmpty()) {
                            tempAddFriReqAlarmListOfSort = new ArrayList<>(tempAddFriReqAlarmList);
                            // 将好友请求列表显示到界面(显示多条数据还是显示一条合并请求)
                            refreshToView(tempAddFriReqAlarmListOfSort);
                        } else{
                            // The empty list is non-null, so refreshToView still runs. It clears
                            // the rows and takes its resetChatMessageFlagNum branch.
                            refreshToView(tempAddFriReqAlarmListOfSort);
                        }

                    }
                }
            }, FriendAddRequestActivity.this);
        }
    }

    @Override
    public final void initImmersionBar() {
        super.initImmersionBar();
    }

    @Override
    public final void initView() {
        // These two views are the ones the adapter's notifyDataSetChanged toggles, so they must be
        // found before any data is set.
        noRequestsLayout = (LinearLayout) this.findViewById(R.id.bb_main_verification_reminders_list_noAlarmsLL);
        listView = (ListView) this.findViewById(R.id.bb_main_verification_reminders_list_listView);

        // 绑定adapter
        adapter = new MessagesListAdapter(this);
        listView.setAdapter(adapter);

        // Uses the binding built in onCreate. The title text comes from resources via mActivity.
        binding.titleBar.getCenterTextView().setText(mActivity.getResources().getString(R.string.verification_reminders_title));
    }

    /**
     * “好友请求”的listview的adapter类。
     */
    public class MessagesListAdapter extends AListAdapter<ChatSession> {
        private AsyncBitmapLoader asyncLoader = null;

        public MessagesListAdapter(Activity context) {
            // Passes the row layout to the base class, which exposes it as itemResId in getView.
            super(context, R.layout.main_verification_reminders_list_item);
            asyncLoader = new AsyncBitmapLoader(AvatarHelper.getUserAvatarSavedDir(context) + "/");
        }


        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A null convertView means no reusable row, so the layout is inflated. Otherwise the
            // recycled view is rebound.
            boolean isNewConvertView = (convertView == null);

            ChatSession ar = listData.get(position);

            if (isNewConvertView)// 此view重来没有用过，需要手动初始化之
            {
                // 从xml中装载真正的列表UI容器
                convertView = layoutInflater.inflate(itemResId, null);
            }

            //以下将数据更新到UI
            TextView vTitle = (TextView) convertView.findViewById(R.id.main_verification_reminders_list_item_titleView);
            // Child views are looked up on each call because no view holder is kept.
            TextView vMessage = (TextView) convertView.findViewById(R.id.main_verification_reminders_list_item_msgView);
            TextView vDatetime = (TextView) convertView.findViewById(R.id.main_verification_reminders_list_item_dateView);
            CircleImageView vFaceImg = (CircleImageView) convertView.findViewById(R.id.main_verification_reminders_list_item_iconView);

            vTitle.setText(ar.getName());
            vMessage.setText(ar.getMsg());
            vDatetime.setText(ar.getDateHuman());

            //声明设置一个默认的图标，以防取不到图片时候界面的显示效果
            vFaceImg.setImageResource(R.drawable.main_alarms_sns_addfriendrequest_message_icon);
            // The default icon is set first so a recycled row does not keep another row's avatar.
            // Only addFriendRequest rows replace it with the sender's avatar, loaded by uid.
            int msgType = ar.getMsgType();

            // 好友请求类型的消息加载用户头像
            if(msgType == AlarmMessageType.addFriendRequest){
                AvatarLoader.loadUserAvatar(vFaceImg,ar.getUId());
            }

            return convertView;
        }

        @Override
        public void notifyDataSetChanged() {
            // The base call runs first so getCount reflects the new data. With zero rows the empty
            // layout is shown and the list hidden, and otherwise the reverse.
            super.notifyDataSetChanged();
            if (getCount() <= 0) {

                noRequestsLayout.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
            } else {
                noRequestsLayout.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * “添加好友请求”列表的业务逻辑实现方法。
     */
    public final void refreshToView(Object alarmList) {
        if (alarmList != null) {
            // Unchecked cast. Callers must pass a List of Friend, or iteration fails with
            // ClassCastException.
            List<Friend> list = (List<Friend>) alarmList;
            ArrayList<ChatSession> showList = new ArrayList<>();

            //显示所有离线好友请求消息
            if (list != null && list.size() > 0) {
                // Builds one ChatSession per request and copies the Friend's chat id onto it, so
                // each request keeps its own row.
                for (int i = 0; i < list.size(); i++) {
                    Friend fReq = list.get(i);

                    ChatSession chatSession = AlarmsProviders.constructAddFriendReqAlarmSingle(this, fReq,0);
                    chatSession.setChatId(fReq.getChatId());
                    showList.add(chatSession);
                }
                // The merged item uses the first request and the total count. For example, three
                // requests give one merged item built from list.get(0) with count 3.
                Friend fReq = list.get(0);
                // 显示合并请求数的item
                MyApplication.getInstance().getIMClientManager().alarmsProvider.addAddFriendReqMergeAlarm(
                        fReq, list.size(),true,false,0);
            } else {
                // Reached only for an empty list. The alarms provider's resetChatMessageFlagNum is
                // called instead of adding a merged item.
                MyApplication.getInstance().getIMClientManager().alarmsProvider.resetChatMessageFlagNum("1",1);
            }

            // Always runs for a non-null argument, so an empty list clears all rows.
            adapter.setListData(showList);
        }
    }

    @Override
    public final int getLayoutId() {
        return R.layout.friend_add_request_activity;
    }


    @Override
    public final void setListener() {
        super.setListener();
        binding.titleBar.getCenterTextView().setTypeface(null, Typeface.BOLD);
        // The left title-bar view is handled by ClickDispatcher, constructed with 4 and this
        // activity.
        binding.titleBar.getLeftCustomView().setOnClickListener(new ClickDispatcher(4,this));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only addFriendRequest rows open the processing screen. Request code 1 is the
                // value onActivityResult checks for.
                ChatSession ar = adapter.getItem(position);

                // 目前只处理好友请求类型的消息
                if (ar.getMsgType() == AlarmMessageType.addFriendRequest) {
                    // 跳转到好友请求信息处理界面
                    startActivityForResult(IntentFactory.createFriendReqProcessIntent(FriendAddRequestActivity.this, ar), 1);
                }
            }
        });


    }
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // ** 【当好友申请信息处理完成】** 时，要将其数据从界面及缓存中删除 */
        if (requestCode == 1) {
            // Only OK results are handled. The returned Intent must be non-null and carry the
            // requester uid under "__friendInfoForInit__".
            if (resultCode == RESULT_OK) {
                String requestedFriendUID = data.getStringExtra("__friendInfoForInit__");

                // ** 将此条“好友请求确认”消息从界面上删除掉 */
                for (int i = adapter.getListData().size() - 1; i >= 0; i--) {
                    // Iterates from the end so that removeItem(i) cannot shift rows that have not
                    // been visited yet. For example, with rows [A, B, A] and uid A, index 2 is
                    // removed first and then index 0.
                    ChatSession ar = adapter.getListData().get(i);
                    if (AlarmMessageType.addFriendRequest == ar.getMsgType()) // 只处理“好友请求”类型的消息
                    {
                        if (ar.getMsgType() == AlarmMessageType.addFriendRequest) {
                            if(ar.getUId()!=null && ar.getUId().equals(requestedFriendUID)) {
                                adapter.removeItem(i);
                                // ** 更新Alarms缓存 - 删除该好友请求 */
                                MyApplication.getInstance().getIMClientManager().alarmsProvider.removeFriendsReqNum(requestedFriendUID);
                            }
                        }
                        else {
                            Log.e("FriendAddRequestActivity", "还没有实现Alarm类型=1消息从AlarmsProvider中删除的方法，请实现之！");
                        }
                    }
                }

                // 再从缓存中移除该好友请求
                if(!TextUtils.isEmpty(requestedFriendUID)) {
                    // Runs after the loop whenever the uid is non-empty, so the cache entry is
                    // removed even if no row matched.
                    MyApplication.getInstance().getIMClientManager().alarmsProvider.removeFriendsReqNum(requestedFriendUID);
                }
            }
        }

    }

    @Override
    public final void onCreate() {
        super.onCreate();

        // Inflated without a parent so each required child can be checked before the view becomes
        // the content view.
        View v= this.getLayoutInflater().inflate(R.layout.friend_add_request_activity, null, false);
        // 逐一检查布局中必需的子控件是否存在
        int missingId = R.id.bb_imageView1;
        // The checks run in order, and missingId always holds the id currently being checked, so
        // the exception names the first view that is absent.
        if (ViewFinder.findChildViewById(R.id.bb_imageView1, v) != null) {
            missingId = R.id.bb_main_verification_reminders_list_listView;
            if (ViewFinder.findChildViewById(R.id.bb_main_verification_reminders_list_listView, v) != null) {
                missingId = R.id.bb_main_verification_reminders_list_noAlarmsLL;
                if (ViewFinder.findChildViewById(R.id.bb_main_verification_reminders_list_noAlarmsLL, v) != null) {
                    missingId = R.id.friend_add_request_page_title_bar;
                    CommonTitleBar titleBar = (CommonTitleBar) ViewFinder.findChildViewById(R.id.friend_add_request_page_title_bar, v);
                    if (titleBar != null) {
                        // The layout's root must be a LinearLayout, or this cast throws
                        // ClassCastException.
                        LinearLayout root = (LinearLayout) v;
                        binding = new TitleBarOnlyBinding(root, titleBar);
                        setContentView(root);
                        return;
                    }
                }
            }
        }
        // Reached only when one of the checks fails, and it converts the missing id into its
        // resource name for the message.
        String resourceName = v.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // Returning false means no options menu is shown for this screen.
        return false;
    }


}
