/*
 * Shows the contact screen: a sorted friend roster in a RecyclerView with a header row (friend
 * requests and group chats), a footer count, an alphabet side bar and a title-bar pop-up menu.
 * onCreateView builds the binding from required child views, then initCreate wires the views and
 * calls loadData, which subscribes to the roster observable and runs flushData. flushData sorts a
 * snapshot of the roster on a one-thread executor and hands the result to the adapter and side bar
 * on the main thread. Bus events received between onAttach and onDetach refresh the request badge,
 * scroll to the top or redraw rows, and onDestroy detaches the observers and stops the executor.
 */
package com.belvodex.im.logic.chat_friend;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.media.NetworkChecks;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.viewmodel.CreationExtras;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.CurrentUserChecks;

import app.databinding.ContactListBinding3;

import views.ViewFinder;

import com.selsatec.android.DataObservable;
import com.belvodex.im.MyApplication;
import com.belvodex.im.R;
import com.belvodex.im.adapter.FriendListAdapter;
import com.belvodex.im.base.BaseFragment;
import com.belvodex.im.base.BaseRecyclerAdapter;
import com.belvodex.im.custom.components.net.DataCallBack;
import com.belvodex.im.custom.view.SideBar;
import com.belvodex.im.custom.view.bottomview.fragment.PinyinComparator;
import com.belvodex.im.eventbus.event.FriendEvent;
import com.belvodex.im.eventbus.event.FriendScorllTopEvent;
import com.belvodex.im.eventbus.event.NotifiUnfirendEvent;
import com.belvodex.im.eventbus.rxbus.support.Subscribe;
import com.belvodex.im.logic.alarm.ParamMapFactory;
import com.belvodex.im.logic.alarm.ScanningActivity;
import com.belvodex.im.logic.chat_friend.impl.ObserverProvider;
import com.belvodex.im.logic.chat_group.GroupAddActivity;
import com.belvodex.im.logic.chat_group.utils.GChatDataHelper;
import com.belvodex.im.logic.group.GroupsListActivity;
import com.belvodex.im.permission.PermissionManager;
import com.belvodex.im.room.entity.Friend;
import com.belvodex.im.room.entity.Group;
import com.belvodex.im.utils.DialogProgressUtils;
import com.belvodex.im.utils.FloatMenuUtils;
import com.belvodex.im.utils.HttpUtil;
import com.belvodex.im.utils.IntentFactory;
import com.belvodex.im.utils.pop.JerryTransformersTip;
import com.belvodex.im.utils.sortlist.BaseSortModel;
import com.belvodex.im.utils.sortlist.SortHelper;
import com.jalletia.devring.DevRing;
import com.jalletia.devring.other.RingLog;
import com.noober.floatmenu.FloatMenu;
import com.noober.floatmenu.MenuItem;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Implements OnClickListener so the two header rows can route their clicks to onClick through this
 * instance.
 */
public class FriendFragment extends BaseFragment implements View.OnClickListener {
    private static final String TAG = "FriendFragment";

    /**
     * Assigned in onCreateView; initViews and scorlltop dereference it directly, so they rely on
     * onCreateView having run first.
     */
    ContactListBinding3 binding;
    long mCurTime;
    long mLastTime;
    private ViewGroup mGroupsChat;
    private SideBar mSideBar;
    private TextView mTextDialog;
    private TextView mTextSize;
    private FriendListAdapter friendSortAdapter;
    /**
     * Holds the last sorted list given to the adapter; it is replaced, not merged, on each
     * flushData.
     */
    private List<BaseSortModel<Friend>> mSortFriends;
    /**
     * Badge showing the pending friend-request count; it stays null until initViews assigns it,
     * which is why setFriendsAgreeNum checks for null.
     */
    TextView friendsNum;

    private void initActionBar() {
    }

    @Override
    public int getInflateView() {
        return R.layout.fragment_friend;
    }

    @Override // com.belvodex.im.base.BaseFragment
    public void initCreate() {
        initActionBar();
        initViews();
        loadData();

        MyApplication.getInstance().getIMClientManager().chatTransDataEventListener.setAddMessagesObserver(addMessagesObserver);
    }

    /**
     * Redraws the existing rows without re-sorting, since new messages change what rows display
     * but not the roster order.
     */
    private Observer addMessagesObserver = new Observer() {
        @Override
        public void update(Observable o, Object arg) {
            friendSortAdapter.notifyDataSetChanged();
        }
    };

    /**
     * Both online and offline changes redraw the whole list instead of a single row.
     */
    private Observer friendsLiveStatusChangeObs = new ObserverProvider.FriendLiveStatusChangeObs() {
        private void updateForLiveStatusChanged() {
            friendSortAdapter.notifyDataSetChanged();
        }

        @Override
        public void fireOffline(String uid, String data) {
            Log.e("recallMessage", "fireOffline " + uid);
            updateForLiveStatusChanged();
        }

        @Override
        public void fireOnline(String uid, String data) {
            Log.e("recallMessage", "fireOnline " + uid);
            updateForLiveStatusChanged();
        }
    };

    /**
     * Builds the header and footer views, attaches them to a new adapter on the RecyclerView, then
     * sets up the side bar, the pop-up menu and the row click listener.
     */
    public void initViews() {

        binding.titleBar.getCenterTextView().setTypeface(null, Typeface.BOLD);
        View tvTop = LayoutInflater.from(mActivity).inflate(R.layout.friend_page_top_menu, null);
        int color = ContextCompat.getColor(mActivity, R.color.colorSurface);
        int color_txt = ContextCompat.getColor(mActivity, R.color.colorText);
        tvTop.setBackgroundColor(color);

        // The result is discarded, but the call still enforces that the header layout contains
        // this view, throwing otherwise.
        requireView(tvTop, R.id.avatar_img);

        RelativeLayout friend_page_top_menu_new_friend =
                (RelativeLayout) requireView(tvTop, R.id.friend_page_top_menu_new_friend);
        RelativeLayout groups_chat = (RelativeLayout) requireView(tvTop, R.id.groups_chat);
        requireView(tvTop, R.id.groups_chat_avatar_img);

        TextView groups_chat_title = (TextView) requireView(tvTop, R.id.groups_chat_title);
        TextView friend_list_item_address = (TextView) requireView(tvTop, R.id.main_alarms_list_item_flagNumView);
        TextView friend_list_item_alias = (TextView) requireView(tvTop, R.id.title_name);

        friend_page_top_menu_new_friend.setBackgroundColor(color);
        groups_chat.setBackgroundColor(color);

        friend_list_item_alias.setTextColor(color_txt);

        groups_chat_title.setTextColor(color_txt);

        friend_page_top_menu_new_friend.setOnClickListener(this);
        // The flag-number view becomes the request badge, and it is filled right away so the
        // header shows the current count without waiting for a bus event.
        friendsNum = friend_list_item_address;
        setFriendsAgreeNum();

        groups_chat.setOnClickListener(this);

        View footview = LayoutInflater.from(mActivity).inflate(R.layout.friend_page_foot, null);
        TextView textView = (TextView) requireView(footview, R.id.text);
        // The footer text is written later by flushData with the sorted friend count.
        mTextSize = textView;

        friendSortAdapter = new FriendListAdapter(mActivity);

        // The header must be set before the parent check below, since only then may it have a
        // parent to colour.
        friendSortAdapter.setHeadView(tvTop);
        // The header's parent is coloured only if setHeadView has placed it inside a view. A
        // header with no parent is skipped.
        if (tvTop.getParent() instanceof View) {
            View parent = (View) tvTop.getParent();
            parent.setBackgroundColor(color);
        }

        friendSortAdapter.addFooterView(footview);

        binding.recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        binding.recyclerView.setAdapter(friendSortAdapter);

        mSideBar = binding.sideBar;


        mTextDialog = binding.titleView;

        // Lets the side bar show the touched letter in the overlay text view while the finger
        // moves.
        mSideBar.setTextView(mTextDialog);

        // 设置右侧触摸监听
        mSideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                // 该字母首次出现的位置
                int position = friendSortAdapter.getPositionForSection(s.charAt(0));
                // -1 means no row starts with that letter; for example, touching a letter under
                // which there are no friends leaves the list where it is.
                if (position != -1) {
                    binding.recyclerView.scrollToPosition(position);
                }

            }
        });
        initFloatMenu();

        initListeners();
    }

    /**
     * Opens a chat for the tapped row using its friend's uid and group id; rows whose model
     * carries no bean are ignored.
     */
    @SuppressLint("ClickableViewAccessibility")
    public void initListeners() {
        friendSortAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseRecyclerAdapter adapter, View view, int position) {
                BaseSortModel positionData = (BaseSortModel) adapter.getPositionData(position);
                if (positionData.getBean() != null) {
                    startActivity(IntentFactory.createChatIntent(mActivity,
                            ((Friend) positionData.getBean()).getUserUid(), ((Friend) positionData.getBean()).getGId()));
                }
            }
        });
    }

    /**
     * Created in initFloatMenu before the title bar's click listener that shows it is set, so it
     * is non-null whenever that listener runs.
     */
    private JerryTransformersTip floatMenu = null;

    /**
     * Builds three menu entries with action ids 1, 2 and 3, and the click handler maps the tapped
     * position back to its entry's id; for example, tapping position 2 reads id 3 and starts the
     * camera-permission path to the scanner.
     */
    private void initFloatMenu() {
        final List<MenuItem> menuItemList = new ArrayList<>();
        menuItemList.add(new MenuItem().setItem(getString(R.string.home_menu_group_chat_string)).setItemResId(R.mipmap
                .home_menu_group_chat).setItemActionId(1));
        menuItemList.add(new MenuItem().setItem(getString(R.string.home_menu_add_friend_string)).setItemResId(R.mipmap.home_menu_add_friend)
                .setItemActionId(FLOAT_MENU_ID_ADD_USER));
        menuItemList.add(new MenuItem().setItem(getString(R.string.home_menu_scan_qrcode_string)).setItemResId(R.mipmap.home_menu_scan_qrcode)
                .setItemActionId(FLOAT_MENU_ID_CREATE$GROUP_FOR_SAO_YI_SAO));

        floatMenu = FloatMenuUtils.createVerticalFloatMenus(menuItemList, binding.titleBar.getRightCustomView(),
                272, 257, new FloatMenu.OnItemClickListener() {
                    @Override
                    public void onClick(View view, int position) {
                        MenuItem item = menuItemList.get(position);
                        if (item != null) {
                            switch (item.getItemActionId()) {
                                case 1:
                                    // Literal 1 matches the first entry's action id above.
                                    startActivity(IntentFactory.createGroupStepOneActivityIntent(mActivity, 0, null, true));
                                    break;
                                case FLOAT_MENU_ID_ADD_USER:
                                    startActivity(IntentFactory.createFindFriendIntent(mActivity));
                                    break;
                                case FLOAT_MENU_ID_CREATE$GROUP_FOR_SAO_YI_SAO:
                                    getRuntimePermission();
                                    break;
                                default:
                                    break;
                            }
                        }
                    }
                }, 0, 0);

        binding.titleBar.getRightCustomView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 显示浮窗
                floatMenu.show();
            }
        });
    }

    /**
     * Does nothing when the fragment has no activity; otherwise the callback passed to the camera
     * request opens the scanner.
     */
    private void getRuntimePermission() {

        Activity ac = mActivity;
        if (ac == null)
            return;

        PermissionManager.requestCamera(ac, new Observer() {
            @Override
            public void update(Observable o, Object arg) {
                jumpScanPage();
            }
        });
    }

    private void jumpScanPage() {
        Intent openCameraIntent = new Intent(mActivity, ScanningActivity.class);
        // The scanner is started for a result under REQUEST_SCAN; onActivityResult here only
        // forwards to the superclass.
        startActivityForResult(openCameraIntent, REQUEST_SCAN);
    }


    private static final int REQUEST_SCAN = 1111;

    /**
     * Several of these ids share values (1 and 2 each appear twice), so a switch may use only one
     * constant per value.
     */
    private final int FLOAT_MENU_ID_INVITE_FRIEND = 1;
    private final int FLOAT_MENU_ID_ADD_USER = 2;
    private final int FLOAT_MENU_ID_ADD$USER_FOR_ADD_BUTTON = 1;
    private final int FLOAT_MENU_ID_CREATE$GROUP_FOR_ADD_BUTTON = 2;
    private final int FLOAT_MENU_ID_CREATE$GROUP_FOR_SAO_YI_SAO = 3;


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Posts the group id to the group-information endpoint with a progress dialog shown on start
     * and dismissed on a response; a non-member is sent to the join screen with the group and
     * inviter id, while a member's group is marked not-notified, stored in the groups provider,
     * and its chat opened.
     */
    private void getNetGroupInfo(final String groupId, final String inviteId) {
        Map<String, String> params = ParamMapFactory.createMap("groupId", groupId);
        HttpUtil.addPostRequest("api/group/groupInformation", params, new DataCallBack<Group>() {
            @Override
            public void onResponse(Group group) {
                DialogProgressUtils.getInstance().dismissProgressDialog();
                if (!group.myselfIsInGroup()) {
                    Intent intent = new Intent(mActivity, GroupAddActivity.class);
                    intent.putExtra("groupInfo", group);
                    intent.putExtra("inviteId", inviteId);
                    startActivity(intent);
                } else {
                    GChatDataHelper.setUnnotify(group);
                    MyApplication.getInstance().getIMClientManager().groupsProvider.addGroup(getContext(), group);
                    startActivity(IntentFactory.createGroupChatIntent(mActivity, group.getGId(),
                            group.getGroupName()));
                }
            }

            @Override
            public void onStart() {
                DialogProgressUtils.getInstance().showProgressDialog(mActivity);
            }

            @Override
            public void onErrors(String result, boolean isError) {
                CurrentUserChecks.showError(result);
            }

        }, mActivity);
    }

    @Subscribe
    public void NotifiUnfirendEvent(NotifiUnfirendEvent event) {
        RingLog.e("NotifiUnfirendEvent", " NotifiUnfirendEvent ");
        setFriendsAgreeNum();
    }

    /**
     * Reads the number of pending friend requests from the alarms provider; for example, 3
     * requests show the text "3" and make the badge visible, while 0 sets it GONE so it takes no
     * space in the header.
     */
    private void setFriendsAgreeNum() {
        if ( null == friendsNum ) return;

        int friendsReqNum = MyApplication.getInstance().getIMClientManager().alarmsProvider.getFriendsReq().size();

        if (friendsReqNum > 0) {

            RingLog.e("NotifiUnfirendEvent", NetworkChecks.concat(" 消息数量 ", friendsReqNum));

            friendsNum.setText("" + friendsReqNum);
            friendsNum.setVisibility(View.VISIBLE);
        } else {

            friendsNum.setVisibility(View.GONE);
        }
    }

    @Subscribe
    public void onScorlltop(FriendScorllTopEvent event) {
        scorlltop();
    }

    /**
     * Smooth-scrolls to the top only when the adapter holds at least one row, so an empty or unset
     * list is left alone.
     */
    private void scorlltop() {
        if (binding.recyclerView == null)
            return;
        if (friendSortAdapter != null) {

            if (friendSortAdapter.getData() != null && friendSortAdapter.getData().size() != 0) {
                binding.recyclerView.smoothScrollToPosition(0);
            }
        }
    }

    @Override
    public void initImmersionBar() {
        super.initImmersionBar();
    }

    /**
     * Kept so onDestroy can remove the same observer that loadData added.
     */
    private DataObservable<Friend> dataObservable = null;

    /**
     * Subscribes first and then flushes once, so the list is filled immediately and re-sorted on
     * every later roster change notification.
     */
    public void loadData() {
        dataObservable = MyApplication.getInstance().getIMClientManager().rosterProvider.getRosterOberv();
        listDatasObserver = new Observer() {
            @Override
            public void update(Observable o, Object arg) {
                RingLog.i("更新通讯录---");


                flushData();


            }
        };
        dataObservable.addObserver(listDatasObserver);

        flushData();
    }

    private Observer listDatasObserver = null;

    /**
     * Reads the roster list on the calling thread, sorts it in the background with a pinyin
     * comparator while SortHelper fills existMap, then applies the result on the main thread.
     */
    private void flushData() {
        // Shared between the background sort that writes it and onPostExecute that passes it to
        // the side bar; each call gets its own map.
        final Map existMap = new HashMap<>();

        final List<Friend> mFriends = MyApplication.getInstance().getIMClientManager().rosterProvider.getRosterList();

        new AsyncTask<Object, Object, List<BaseSortModel<Friend>>>() {
            @Override
            public List<BaseSortModel<Friend>> doInBackground(Object... param) {

                Log.d("使用本地核对好友", "friends size " + mFriends.size());

                List<BaseSortModel<Friend>> result = SortHelper.toSortedModelList(
                        mFriends,
                        existMap,
                        new PinyinComparator(0));

                return result;
            }

            @Override
            public void onPostExecute(List<BaseSortModel<Friend>> sortedContacts) {
                super.onPostExecute(sortedContacts);
                // Skips all view updates when the fragment has lost its activity by the time
                // sorting finishes.
                if (mActivity == null) return;
                mSideBar.setExistMap(existMap);

                // For example, 12 sorted friends produce "12" followed by the FriendFragment2
                // string in the footer.
                mTextSize.setText(sortedContacts.size() + getString(R.string.FriendFragment2));

                mSortFriends = sortedContacts;
                friendSortAdapter.setData(mSortFriends);

            }
        }.executeOnExecutor(sortThread);
    }

    /**
     * One worker with an effectively unbounded queue, so flushes run one at a time in submission
     * order and the most recently queued sort is applied last.
     */
    public ExecutorService sortThread = new ThreadPoolExecutor(1, 1, 0, TimeUnit.MILLISECONDS,
            new LinkedBlockingQueue<Runnable>(Integer.MAX_VALUE));



    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleared only while it is still this fragment's: a newer fragment may have set its own.
        if (MyApplication.getInstance().getIMClientManager().chatTransDataEventListener.getAddMessagesObserver() == addMessagesObserver) {
            MyApplication.getInstance().getIMClientManager().chatTransDataEventListener.setAddMessagesObserver(null);
        }

        if (mActivity == null) {
            return;
        }

        // The roster observer is removed before the executor shuts down, so a roster change cannot
        // queue a sort on a stopped executor.
        if (listDatasObserver != null) {
            dataObservable.removeObserver(listDatasObserver);
        }
        sortThread.shutdown();
    }

    @NonNull
    @Override
    public CreationExtras getDefaultViewModelCreationExtras() {
        return CreationExtras.Empty.INSTANCE;
    }

    /**
     * Inflates the layout and gathers its required views into the binding; the root is cast to
     * LinearLayout, so the layout's root must be one.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_friend, container, false);
        TextView indexShow = (TextView) requireView(view, R.id.friend_page_list_index_show);
        CommonTitleBar titleBar = (CommonTitleBar) requireView(view, R.id.friend_page_title_bar);
        RecyclerView recyclerView = (RecyclerView) requireView(view, R.id.recylerview);
        SideBar sideBar = (SideBar) requireView(view, R.id.sidebar);
        LinearLayout root = (LinearLayout) view;
        binding = new ContactListBinding3(root, indexShow, titleBar, recyclerView, sideBar);
        return root;
    }

    /**
     * Finds a child view that the layout must contain, failing with its resource name if it is missing.
     */
    private static View requireView(View root, int id) {
        // For example, a layout lacking the side bar throws here with a message ending in that
        // view's resource name.
        View child = ViewFinder.findChildViewById(id, root);
        if (child == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(root.getResources().getResourceName(id)));
        }
        return child;
    }

    /**
     * Redraws rows on a friend event without re-sorting, since only row contents are refreshed
     * here.
     */
    @Subscribe
    public void onGetEvent(FriendEvent event) {
        RingLog.i("好友刷新事件");
        if (friendSortAdapter != null)
            friendSortAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        // Redraws rows when the fragment returns, so changes made while it was paused are shown.
        super.onResume();
        if (friendSortAdapter != null)
            friendSortAdapter.notifyDataSetChanged();

    }

    public boolean onCreateOptionsMenu(Menu menu) {
        return false;
    }

    /**
     * Called when a view has been clicked.
     *
     * @param v The view that was clicked.
     */
    @Override public void onClick(View v) {
        // Each header row id opens its own screen; any other id is ignored.
        if ( null == v ) return;

        switch (v.getId()) {
            case R.id.friend_page_top_menu_new_friend:
                startActivity(IntentFactory.createVerificationRemindersActivityIntent(mActivity));
                break;
            case R.id.groups_chat:
                startActivity(new Intent(mActivity, GroupsListActivity.class));
                break;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Unregisters in onDetach, matching the register in onAttach, so the Subscribe methods get
        // events only while the fragment is attached.
        DevRing.busManager().unregister(this);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        DevRing.busManager().register(this);
    }
}
