/*
 * Shows a list of randomly recommended users loaded from the server, filtered by an online-status
 * value and a gender value read from the launching Intent. initDataFromIntent stores the two
 * filters, queryData sends them with the current user's uid, and refreshToView parses the JSON
 * string it receives into Friend objects. refreshToView then replaces friendList and hands it to
 * the inner adapter, which binds one row per Friend and swaps between the list and an empty-state
 * layout. The title bar's right button asks for confirmation and then calls loadData again with
 * the same filters. Tapping a row looks up the Friend at that position in friendList and opens its
 * info screen.
 */
package com.belvodex.im.logic.sns;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selsatec.android.DataLoadableActivity;
import com.selsatec.android.widget.ARecyclerViewAdapter;
import com.selsatec.android.widget.AsyncBitmapLoader;
import com.selsatec.android.widget.dialog.CommonDialog;
import com.selsatec.epc.common.util.CommonUtils;
import com.selsatec.framework.dto.DataFromServer;
import com.belvodex.im.MyApplication;
import com.belvodex.im.R;
import com.belvodex.im.configure.AvatarLoader;
import com.belvodex.im.logic.more.avatar.AvatarHelper;
import com.belvodex.im.network.http.HttpRestHelper;
import com.belvodex.im.room.entity.Friend;
import com.belvodex.im.utils.IntentFactory;

import java.util.ArrayList;

/**
 * 渲染好友以列表推荐列表界面。
 */
public class FindFriendResultActivity2 extends DataLoadableActivity {

    public RecyclerView recyclerView = null;
    public RecyclerViewLinearAdapter adapter = null;
    public LinearLayout noFriendsLayout = null;
    /**
     * Shared by the activity and its adapter. refreshToView replaces it, createListData returns
     * it, and the click listener indexes into it, so row positions only line up while the adapter
     * holds this same list.
     */
    public ArrayList<Friend> friendList = new ArrayList<>();
    public Button refreshButton = null;

    /**
     * Online filter from the launching Intent ("__onlineStatus__"): -1 any, 1 online, 0 offline.
     */
    public String onlineStatus;
    /**
     * Gender filter from the launching Intent ("__male__"): -1 any, 1 male, 0 female.
     */
    public String gender;

    /**
     * Fixes the title bar, list layout, divider and adapter. The empty-state layout and
     * RecyclerView found here are the views the adapter's dataSetChanged later shows or hides.
     */
    @Override
    public final void initViews() {

        customeTitleBarResId = R.id.bb_sns_friend_list_form_titleBar;
        setContentView(R.layout.sns_friend_result_list2);
        setTitle(R.string.sns_friend_list_form_title);

        //顶右Button
        refreshButton = getCustomeTitleBar().getRightGeneralButton();
        //顶右按钮可见
        refreshButton.setVisibility(View.VISIBLE);
        //顶右按钮标题
        refreshButton.setText("");
        //顶右按钮背景图
        refreshButton.setBackgroundResource(R.drawable.common_title_btn_refresh_t);

        noFriendsLayout = (LinearLayout)this.findViewById(R.id.bb_sns_friend_list_form_noAlarmsLL);
        recyclerView = (RecyclerView)this.findViewById(R.id.bb_sns_friend_list_form_listView);
        //setHasFixedSize方法是用来保证RecyclerView的大小是固定的，
        //因为如果item中有imageview的话，则会导致执行requestLayout，这样会导致RecyclerView的大小处理异常
        recyclerView.setHasFixedSize(true);
        //分隔线：添加自定义分隔线
        DividerItemDecoration divider = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        // The custom drawable replaces the divider's default line, so the divider only looks right
        // if this resource exists.
        Drawable decoration = ContextCompat.getDrawable(this, R.drawable.sns_find_friend_result_recyclerview_divider2);
        divider.setDrawable(decoration);
        recyclerView.addItemDecoration(divider);
        //设置列表展示方式：线性列表
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);

        //渲染
        adapter = new RecyclerViewLinearAdapter(this, new ARecyclerViewAdapter.OnItemClickListener(){
            @Override
            public void OnClick(int position)
            {
                // The position is resolved against friendList rather than the adapter's own copy.
                // It matches because refreshToView passes this same list to setListData. Null
                // entries are skipped and open nothing.
                Friend item = friendList.get(position);
                if(item != null)
                {
                    startActivity(IntentFactory.createFriendInfoIntent(FindFriendResultActivity2.this, item, false));
                }
            }
        });

        recyclerView.setAdapter(adapter);
        // friendList is still the empty list created with the field, so the adapter has no rows
        // until refreshToView supplies data.
        adapter.notifyDataSetChanged();
    }

    @Override
    public final void initListeners() {

        //「刷新」按钮的事件监听器
        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only the OK button has a listener. Choosing No leaves the current rows in place,
                // while OK calls loadData, which queries the server again with the stored
                // onlineStatus and gender.
                new CommonDialog.Builder()
                        .setTitle(mGetString(R.string.general_prompt))
                        .setMessage(mGetString(R.string.find_result_refresh))
                        .setCancelBtn(mGetString(R.string.general_no), null)
                        .setConfirmBtn(mGetString(R.string.general_ok), new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                //从服务端从新加载数据
                                loadData();
                            }
                        })
                        .build()
                        .show(getSupportFragmentManager());

            }
        });
    }
    @Override
    public final void initDataFromIntent() {
        //获取界面传递过来的参数
        ArrayList<String> searchInfo = IntentFactory.parseFriendInfoListIntent(this.getIntent());
        // Index 0 holds the online filter and index 1 the gender filter. A list with fewer than
        // two entries throws IndexOutOfBoundsException here.
        onlineStatus = searchInfo.get(0);
        gender = searchInfo.get(1);
    }

    @Override
    public final DataFromServer queryData(String... params)
    {
        // Sends the current user's uid with the two filter strings. Following the field comments,
        // "1" and "-1" would ask for online users of either gender.
        String userUID = MyApplication.getInstance().getIMClientManager().getCurrentUser().getUser_uid();
        // 请求服务端
        return HttpRestHelper.submitGetRandomFindFriendsToServer(userUID, onlineStatus, gender);
    }

    @Override
    public final void refreshToView(Object jsonOfResultToView) {

        Log.i("AAAA", "jsonOfResultToView="+jsonOfResultToView);
        // A null result leaves friendList and the rows untouched and only shows the no-result
        // prompt below.
        if(jsonOfResultToView != null) {
            ArrayList<Friend> friendInfoList =
                            HttpRestHelper.parseGetRandomFindFriendsFromServer((String) jsonOfResultToView);

            Log.i("AAAA", "friendInfo="+friendInfoList+", friendInfo.size="+friendInfoList.size());

            // Reassigning the field, not copying into it, keeps createListData and the click
            // listener pointing at the same list the adapter now displays.
            friendList = friendInfoList;
            adapter.setListData(friendList);
            Log.i("AAAA", "friendInfoList="+friendList+", friendInfoList.size="+friendList.size());
            // Redraws every row from the new list, since no per-item change positions are
            // available.
            adapter.notifyDataSetChanged();
        } else {
            // Fires only when the response is null. An empty but non-null result takes the branch
            // above and simply shows zero rows.
            new CommonDialog.Builder()
                    .setTitle(getResources().getString(R.string.general_prompt))
                    .setMessage(mGetString(R.string.fint_result_no_result))
                    .setConfirmBtn(mGetString(R.string.general_ok), null)
                    .build()
                    .show(getSupportFragmentManager());
        }
    }

    /**
     * recycleView的adapter类。
     */
    public class RecyclerViewLinearAdapter extends ARecyclerViewAdapter<Friend>
    {
        /**
         * Built in the constructor from the avatar save directory with a trailing "/" appended.
         */
        private AsyncBitmapLoader asyncLoader = null;

        public RecyclerViewLinearAdapter(Activity context, OnItemClickListener onItemClickListener)
        {
            // The base class gets the row layout here, and onCreateViewHolder inflates the same
            // layout itself.
            super(context, R.layout.sns_friend_result_list_item2, onItemClickListener);

            asyncLoader = new AsyncBitmapLoader(AvatarHelper.getUserAvatarSavedDir(context)+ "/");
        }

        @Override
        public ArrayList<Friend> createListData() {
            // Returns the outer activity's list, so the adapter starts from whatever friendList
            // holds at construction, which is empty in initViews.
            return friendList;
        }
        @Override
        public void dataSetChanged() {
            // Zero rows shows the empty-state layout and hides the list, and any rows reverse
            // that. Exactly one of the two is visible after each call.
            if (this.getItemCount() <= 0) {

                noFriendsLayout.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            } else {
                noFriendsLayout.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
            }
        }

        // Create new views (invoked by the layout manager)
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Create a new view.
            View v = layoutInflater.inflate(R.layout.sns_friend_result_list_item2, parent, false);

            // Each holder looks up its child views once, so binding does no findViewById calls.
            LinearViewHolder vh = new LinearViewHolder(v);
            return vh;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder baseHolder, int position)
        {
            // Base binding runs first. The cast below assumes every holder came from
            // onCreateViewHolder in this class.
            super.onBindViewHolder(baseHolder, position);
            LinearViewHolder holder = (LinearViewHolder)baseHolder;

            Friend info = listData.get(position);

            //声明一个默认的头像，如果服务端取头像失败或无格式（如gif）等不支持的格式时使用
            //！注意：此资源ID一定要是给准确，否则App将无法运行
            int emptyImgRes = R.drawable.default_avatar_yuan_50_3x;

            // The nickname field is filled from the remark, not from a separate nickname property.
            LinearViewHolder.getNicknameView(holder).setText(info.getRemark());

            //签名未设置，使用用户uid
            if(!CommonUtils.isStringEmpty(info.getWhatsUp(),true)){
                // With a non-blank signature the uid label is hidden and the uid view shows the
                // signature. Otherwise the label is shown and the same view shows the user uid.
                LinearViewHolder.getUserUidLabelView(holder).setVisibility(View.GONE);
                LinearViewHolder.getUserUidView(holder).setText(info.getWhatsUp());
            }else{
                LinearViewHolder.getUserUidLabelView(holder).setVisibility(View.VISIBLE);
                LinearViewHolder.getUserUidView(holder).setText(info.getUserUid());
            }
            // Reset to the default avatar on every bind so a recycled row never keeps the previous
            // user's picture. AvatarLoader replaces it only when avatarUrl is non-blank.
            holder.getAvatarView(holder).setImageResource(emptyImgRes);

            //当前是否为在线状态
            LinearViewHolder.getOnlineFlagView(holder).setVisibility((info.isOnline() ? View.VISIBLE : View.GONE));
            // The online and offline flags are driven by the same isOnline value, so exactly one
            // is visible per row.
            LinearViewHolder.getOfflineFlagView(holder).setVisibility((info.isOnline() ? View.GONE : View.VISIBLE));

            //是男性还是女性
            LinearViewHolder.getSexManFlagView(holder).setVisibility((info.isMan() ? View.VISIBLE : View.GONE));
            // Likewise only one gender flag shows: isMan true shows the male flag, and false shows
            // the female flag.
            LinearViewHolder.getSexWomanFlagView(holder).setVisibility((info.isMan() ? View.GONE : View.VISIBLE));

            // 如果远程头像url不为空，就加载否则使用本地默认头像
            if(!CommonUtils.isStringEmpty(info.getAvatarUrl(), true))
            {
                //调用工具类加载头像
                AvatarLoader.loadUserAvatar(holder.getAvatarView(holder),info.getUserUid());
            }
        }

        /**
         * Caches the eight child views of one row. They are read through the static accessors
         * below, which take the holder explicitly.
         */
        public class LinearViewHolder extends RecyclerView.ViewHolder
        {
            private TextView viewNikcName = null;
            private TextView viewUserUid = null;
            private ImageView viewAdavar = null;
            private TextView viewUserUidLabel = null;
            private TextView viewSexManFlag = null;
            private TextView viewSexWomanFlag = null;
            private TextView viewOnlineFlag = null;
            private TextView viewOfflineFlag = null;

            public LinearViewHolder(View itemView) {
                super(itemView);

                // The ids must exist in the row layout inflated by onCreateViewHolder, or these
                // fields stay null and binding fails.
                viewNikcName = (TextView)itemView.findViewById(R.id.sns_friend_list_form_item_nickname);
                viewUserUid = (TextView)itemView.findViewById(R.id.sns_friend_list_form_item_uid);
                viewAdavar = (ImageView)itemView.findViewById(R.id.sns_friend_list_form_item_nickname_imageView);
                viewUserUidLabel = (TextView)itemView.findViewById(R.id.sns_friend_list_form_item_uidLabel);

                viewSexManFlag = (TextView)itemView.findViewById(R.id.sns_friend_list_form_item_sexManFlagView);
                viewSexWomanFlag = (TextView)itemView.findViewById(R.id.sns_friend_list_form_item_sexWomanFlagView);
                viewOnlineFlag = (TextView)itemView.findViewById(R.id.sns_friend_list_form_item_statusOnlineFlagView);
                viewOfflineFlag = (TextView)itemView.findViewById(R.id.sns_friend_list_form_item_statusOfflineFlagView);
            }

            public static TextView getNicknameView(LinearViewHolder holder)
            {
                return holder.viewNikcName;
            }
            public static TextView getUserUidView(LinearViewHolder holder)
            {
                return holder.viewUserUid;
            }
            public static ImageView getAvatarView(LinearViewHolder holder)
            {
                return holder.viewAdavar;
            }
            public static TextView getUserUidLabelView(LinearViewHolder holder)
            {
                return holder.viewUserUidLabel;
            }
            public static TextView getSexManFlagView(LinearViewHolder holder)
            {
                return holder.viewSexManFlag;
            }
            public static TextView getSexWomanFlagView(LinearViewHolder holder)
            {
                return holder.viewSexWomanFlag;
            }
            public static TextView getOnlineFlagView(LinearViewHolder holder)
            {
                return holder.viewOnlineFlag;
            }
            public static TextView getOfflineFlagView(LinearViewHolder holder)
            {
                return holder.viewOfflineFlag;
            }
        }

    }
}
