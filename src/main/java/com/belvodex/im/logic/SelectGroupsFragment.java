/*
 * Shows the groups held by the groups provider in a dialog list and turns a tapped group into a
 * group-chat ChatSession for selectListener. onCreateView inflates the layout, checks its required
 * views and sets binding and mRootView for initView. loadData runs from initData and onResume. It
 * uses the cached group list, or first queries it once, then showGroups binds it to a lazily
 * created SelectGroupsListAdapter and switches between the list and the add-group placeholder.
 * Each row owns one ContentOnClickListener, kept in the row's tag and rebound to the current group
 * on every getView.
 */
package com.belvodex.im.logic;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.databinding.IncludeWrapperBinding;
import app.databinding.TitleBarHolder;

import com.selsatec.android.widget.AsyncBitmapLoader;
import com.selsatec.android.widget.AListAdapter;
import com.belvodex.im.MyApplication;
import com.belvodex.im.R;
import com.belvodex.im.base.BaseDialogFragment;
import com.belvodex.im.configure.AvatarLoader;
import com.belvodex.im.logic.alarm.AlarmMessageType;
import com.belvodex.im.logic.chat_group.impl.GroupsProvider;
import com.belvodex.im.logic.more.avatar.AvatarHelper;
import com.belvodex.im.manager.ResultCallback;
import com.belvodex.im.manager.UserInforManager;
import com.belvodex.im.room.entity.ChatSession;
import com.belvodex.im.room.entity.Group;
import com.belvodex.im.utils.PreferencesToolkits;
import com.jalletia.devring.other.RingLog;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import java.util.ArrayList;

import views.ViewFinder;

/**
 * 说明：选择群聊列表
 */
public class SelectGroupsFragment extends BaseDialogFragment {

    /**
     * Created in onCreateView; initView and setListener read its title bar through content.
     */
    public IncludeWrapperBinding binding;
    public ListView listView;
    /**
     * Created on the first showGroups call and reused afterwards.
     */
    public SelectGroupsListAdapter listAdapter;
    //是否正在加载群列表
    public boolean loadingGroups;
    //群选择监听
    public SelectListern selectListener;

    public interface SelectListern {
        void selectDatas(ChatSession data);
    }

    private static final int DEFAULT_CLICK_ACTION = 0;

    @Override
    public void initImmersionBar() {
        super.initImmersionBar();
    }

    @Override
    public int setLayoutId() {
        return R.layout.fragment_select_groups;
    }

    @Override
    public void initData() {
        super.initData();
        loadData();
    }

    @Override
    public void initView() {
        super.initView();
        binding.content.titleBar.getCenterTextView().setText(getString(R.string.forward_select_group_title));
        // loadData returns early while this is null, so groups load only after initView; onResume
        // calls loadData again.
        listView = (ListView) mRootView.findViewById(R.id.groupchat_groups_list_listView);
    }

    @Override
    public void setListener() {
        super.setListener();
        //返回
        binding.content.titleBar.getLeftCustomView().setOnClickListener(new DelegatingClickListener(DEFAULT_CLICK_ACTION,this));
    }
    /**
     * 获取群列表
     */
    public void loadData() {
        // With no host activity, or no list view yet, nothing can be shown, so neither a query nor
        // a refresh starts.
        if (mActivity == null) {
            return;
        }
        if (listView == null) {
            return;
        }
        // groups is used without a null check, so the provider must return a list, possibly empty.
        ArrayList<Group> groups = MyApplication.getInstance().getIMClientManager().groupsProvider.getAllGroups();
        if (groups.isEmpty() && !loadingGroups) {
            // Set before the query, so a loadData made while it is pending skips querying and
            // shows the still-empty list, which reveals the placeholder.
            loadingGroups = true;
            MyApplication.getInstance().getIMClientManager().groupsProvider.queryAllMapOnce(mActivity, new ResultCallback<Object>() {
                @Override
                public void onResult(int errorCode, Object data) {
                    // Cleared before the host check so a later loadData can query again; errorCode
                    // is not read, and the re-read list is shown whatever the result.
                    loadingGroups = false;
                    // Drops the result if the fragment was detached while the query ran.
                    if (getHostActivity(SelectGroupsFragment.this) == null || !isAdded()) {
                        return;
                    }
                    // 强制刷新UI
                    ArrayList<Group> groupList = MyApplication.getInstance().getIMClientManager().groupsProvider.getAllGroups();
                    showGroups(groupList);
                }

                public void onProgress(int progress) {
                }
            });
            // In this branch, the list is shown only from the query callback.
            return;
        }
        showGroups(groups);
    }

    public void showGroups(ArrayList<Group> groups) {
        RingLog.i("SelectGroupsFragment groups---" + groups.size());
        // Lazy creation keeps one adapter for the fragment's life, so repeated loads only swap its
        // data.
        if (listAdapter == null) {
            listAdapter = new SelectGroupsListAdapter(mActivity);
            listView.setAdapter(listAdapter);
        }
        // The adapter receives the new list and is then told to redraw.
        listAdapter.setListData(groups);
        listAdapter.notifyDataSetChanged();

        View groupchatGroupsListViewAddGroupLL = mRootView
                .findViewById(R.id.groupchat_groups_list_view_addGroupLL);
        // The visibility toggle is skipped when the layout lacks that view, leaving the list's
        // visibility as it was.
        if (null != groupchatGroupsListViewAddGroupLL) {
            // For example, zero groups show the placeholder and hide the list; three groups do the
            // reverse.
            boolean empty = groups.isEmpty();
            groupchatGroupsListViewAddGroupLL.setVisibility(empty ? View.VISIBLE : View.GONE);
            listView.setVisibility(empty ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so groups added to the provider while the picker was hidden
        // appear.
        loadData();
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Same layout as setLayoutId; each required child is checked in turn, and the first absent
        // one throws.
        View rootView = inflater.inflate(R.layout.fragment_select_groups, container, false);
        // id always holds the id last looked up, so on a miss the exception names the first missing
        // view.
        int id = R.id.group_select_page_title_bar;
        CommonTitleBar groupSelectPageTitleBar = (CommonTitleBar) ViewFinder.findChildViewById(id, rootView);
        if (groupSelectPageTitleBar != null) {
            TitleBarHolder titleBarHolder = new TitleBarHolder(groupSelectPageTitleBar);
            id = R.id.groupchat_groups_list_listView;
            ListView groupchatGroupsListListView = (ListView) ViewFinder.findChildViewById(id, rootView);
            if (groupchatGroupsListListView != null) {
                id = R.id.groupchat_groups_list_view_addGroupLL;
                LinearLayout groupchatGroupsListViewAddGroupLL = (LinearLayout) ViewFinder.findChildViewById(id, rootView);
                if (groupchatGroupsListViewAddGroupLL != null) {
                    id = R.id.imageView1;
                    ImageView imageView1 = (ImageView) ViewFinder.findChildViewById(id, rootView);
                    if (imageView1 != null) {
                        // The layout root must be a LinearLayout for this cast; mRootView, set
                        // below, is what initView and showGroups search.
                        LinearLayout layout = (LinearLayout) rootView;
                        binding = new IncludeWrapperBinding(layout, titleBarHolder);
                        mRootView = layout;
                        return layout;
                    }
                }
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    /**
     * Returns mActivity unchanged; getHostActivityOrNull is identical.
     */
    public static Activity getHostActivity(SelectGroupsFragment fragment) {
        return fragment.mActivity;
    }

    public static Activity getHostActivityOrNull(SelectGroupsFragment fragment) {
        return fragment.mActivity;
    }

    //群列表适配器
    public class SelectGroupsListAdapter extends AListAdapter<Group> {

        /**
         * Built in the constructor from the avatar save directory plus a trailing slash.
         */
        private AsyncBitmapLoader asyncLoader = null;

        public SelectGroupsListAdapter(Activity context) {
            super(context, R.layout.item_select_groups_layout);
            this.asyncLoader = new AsyncBitmapLoader(AvatarHelper.getUserAvatarSavedDir(context) + "/");
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A null convertView means a fresh row; only fresh rows get a click listener, which
            // recycled rows then reuse.
            final boolean isInitialize = (convertView == null);
            final Group rowData = listData.get(position);

            final ViewGroup contentLL;
            final TextView nameView;
            final TextView membernumView;
            final ImageView groupImageView;//群头像
            final ImageView ownerView;
            final TextView createtimeView;
            final ImageView silentIconView;// 消息免打扰 是否框

            if (isInitialize) {
                // Inflated without a parent, so the root layout params of the item XML are not
                // applied.
                convertView = layoutInflater.inflate(itemResId, null);
            }

            contentLL = (ViewGroup) convertView
                    .findViewById(R.id.groupchat_groups_list_item_contentLL);
            nameView = (TextView) convertView
                    .findViewById(R.id.groupchat_groups_list_item_nameView);
            membernumView = (TextView) convertView
                    .findViewById(R.id.groupchat_groups_list_item_membernumView);
            groupImageView = (ImageView) convertView
                    .findViewById(R.id.groupchat_groups_list_item_imageView);
            ownerView = (ImageView) convertView
                    .findViewById(R.id.groupchat_groups_list_item_ownerView);
            createtimeView = (TextView) convertView
                    .findViewById(R.id.groupchat_groups_list_item_createTimeView);
            silentIconView = (ImageView) convertView.findViewById(R.id.groupchat_groups_list_item_silentIconView);

            // 为各个控件设置事件监听器、适配器
            if (isInitialize) {
                ContentOnClickListener contentOnClickListener = new ContentOnClickListener();
                contentLL.setOnClickListener(contentOnClickListener);
                // The tag stores the row's listener so getView can rebind it below when the row is
                // recycled for another group.
                contentLL.setTag(contentOnClickListener);
            }

            nameView.setText(rowData.getGroupName());
            // The member count is always cleared, so no number is shown.
            membernumView.setText("");
            // INVISIBLE rather than GONE keeps the owner icon's space in the row.
            ownerView.setVisibility(GroupsProvider.isCurrentUser(rowData.getOwnerUserUid()) ? View.VISIBLE
                    : View.INVISIBLE);
            createtimeView.setText(SelectGroupsFragment.this.getString(R.string.SelectGroupsFragment1) + rowData.getCreateUserName());
            // 群免打扰状态获取
            boolean isGroupMsgToneOpen = PreferencesToolkits.isGroupMsgToneOpen(getHostActivityOrNull(
                    SelectGroupsFragment.this), rowData.getGId());
            // The mute icon shows when the group's message tone is off, as read from preferences
            // by group id.
            if (isGroupMsgToneOpen) {
                // 可以声音+震动提醒
                silentIconView.setVisibility(View.GONE);
            } else {
                // 声音+震动提醒 关闭则显示
                silentIconView.setVisibility(View.VISIBLE);
            }
            // 获取群头像
            RingLog.i("rowData.getG_id()--" + rowData.getGId());
            // Without a group id no avatar is loaded and the image is cleared, so a recycled row
            // does not keep the previous group's avatar.
            if (rowData.getGId()!=null) {
                RingLog.i("rowData.getGroupAvatarImage()--" + rowData.getGroupAvatarImage());
                AvatarLoader.loadGroupAvatar(groupImageView,rowData.getGId());
            } else {
                groupImageView.setImageDrawable(null);
            }

            ContentOnClickListener contentOnClickListener = (ContentOnClickListener) contentLL
                    .getTag();
            // Rebinding on every call makes a recycled row's click select the group now shown, not
            // the one it first displayed.
            contentOnClickListener.setContentData(rowData);

            return convertView;
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }

        /**
         * Returns the groups provider's current list, the same source loadData reads.
         */
        @Override
        public ArrayList<Group> createListData() {
            return MyApplication.getInstance().getIMClientManager().groupsProvider.getAllGroups();
        }

        public class ContentOnClickListener implements View.OnClickListener {
            /**
             * Null until getView binds a group.
             */
            private Group contentData = null;

            /**
             * A click with no bound group or no selectListener does nothing, and the dialog stays
             * open.
             */
            @Override
            public void onClick(View view) {
                //群聊
                if (contentData != null && selectListener != null && selectListener != null) {
                    // Dismissal is requested before the listener receives the session.
                    dismiss();
                    ChatSession chat = new ChatSession();
                    // The group id serves as both gId and tid of the session, which is sent from
                    // the current user's uid.
                    chat.setMsgType(AlarmMessageType.groupChatMessage);
                    chat.setGroupInfo(contentData);
                    chat.setFid(UserInforManager.getInstance().getUserUid());
                    chat.setGId(contentData.getGId());
                    chat.setTid(contentData.getGId());
                    chat.setName(contentData.getGroupName());
                    selectListener.selectDatas(chat);
                }
            }

            public void setContentData(Group contentData) {
                this.contentData = contentData;
            }
        }
    }
}
