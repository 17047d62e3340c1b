/*
 * Shows the friend roster in a dialog, sorted by display name with a letter side bar, and turns a
 * tapped friend into a single-chat ChatSession for selectListener. onCreateView inflates the
 * layout, checks its required views and sets binding and mRootView, which initView and setListener
 * then read. flushData runs from initData and onResume. It takes the cached roster, or first
 * queries it once, then sorts it in an AsyncTask on the fragment's single-thread executor. The
 * sorted list reaches friendAdapter, and the letter map reaches sideBar, only if the fragment is
 * still added when the sort finishes.
 */
package com.belvodex.im.logic;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.databinding.TitleBarHolder;
import app.databinding.WrapperBinding;

import com.belvodex.im.MyApplication;
import com.belvodex.im.R;
import com.belvodex.im.base.BaseDialogFragment;
import com.belvodex.im.base.BaseRecyclerAdapter;
import com.belvodex.im.custom.view.SideBar;
import com.belvodex.im.logic.alarm.AlarmMessageType;
import com.belvodex.im.manager.ResultCallback;
import com.belvodex.im.manager.UserInforManager;
import com.belvodex.im.room.entity.ChatSession;
import com.belvodex.im.room.entity.Friend;
import com.belvodex.im.utils.sortlist.BaseSortModel;
import com.belvodex.im.utils.sortlist.SortHelper;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import views.ViewFinder;

/**
 * 说明：通用——好友选择列表
 */
public class SelectFriendFragment extends BaseDialogFragment {

    /**
     * Created in onCreateView; initView and setListener read its title bar, so both need
     * onCreateView to have run first.
     */
    public WrapperBinding binding;

    /**
     * Also scrolled by SideBarLetterListener when a side-bar letter is touched.
     */
    public RecyclerView recyclerView;
    public SideBar sideBar;

    /**
     * The last sorted list handed to friendAdapter; it is replaced whole by each finished sort.
     */
    public List<BaseSortModel<Friend>> sortedFriends;

    public ForwardSortFriendAdapter friendAdapter;

    /**
     * True while a roster query started by flushData is pending, so a second flushData does not
     * start another query; the callback clears it whatever errorCode it gets.
     */
    public boolean loadingFriends;

    /**
     * Set by the caller; while it is null, tapping a friend does nothing and the dialog stays
     * open.
     */
    public SelectListern selectListener;

    public interface SelectListern {
        void selectDatas(ChatSession data);
    }

    /**
     * Action 0 of DialogActionClickListener casts its target to SelectFriendFragment and dismisses
     * that fragment's dialog.
     */
    private static final int DEFAULT_CLICK_ACTION = 0;

    /**
     * One worker and a queue bounded only by Integer.MAX_VALUE, so sort tasks run one at a time in
     * the order flushData submitted them. onDestroy shuts it down, after which a new submission is
     * rejected with RejectedExecutionException.
     */
    public final ThreadPoolExecutor executor = new ThreadPoolExecutor(1, 1,
            0L, TimeUnit.MILLISECONDS,
            new LinkedBlockingQueue<Runnable>(Integer.MAX_VALUE));

    @Override
    public void initImmersionBar() {
        super.initImmersionBar();
    }

    @Override
    public int setLayoutId() {
        return R.layout.fragment_forward_friend_layout;
    }

    @Override
    public void initData() {
        super.initData();

        flushData();
    }

    @Override
    public void initView() {
        super.initView();
        binding.includedBinding.titleBar.getCenterTextView().setText(getString(R.string.forward_select_friend_title));
        //好友列表相关
        recyclerView = (RecyclerView) mRootView.findViewById(R.id.recylerview);
        // flushData returns early while this adapter is null, so a call made before initView loads
        // nothing; onResume calls flushData again.
        friendAdapter = new ForwardSortFriendAdapter(mActivity);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        recyclerView.setAdapter(friendAdapter);
        // The touch listener set just below scrolls the list to the first friend whose first
        // letter matches the touched one.
        sideBar = (SideBar) mRootView.findViewById(R.id.sidebar);
        TextView dialog = (TextView) mRootView.findViewById(R.id.friend_page_list_index);
        sideBar.setTextView(dialog);
        //好友侧边索引滑动监听
        sideBar.setOnTouchingLetterChangedListener(new SideBarLetterListener(this));
    }

    @Override
    public void setListener() {
        super.setListener();
        //返回
        binding.includedBinding.titleBar.getLeftCustomView().setOnClickListener(new DialogActionClickListener(DEFAULT_CLICK_ACTION,this));
        //点击好友项目，选择
        friendAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseRecyclerAdapter baseRecyclerAdapter, View view, int position) {
                // Rows are the BaseSortModel<Friend> items that flushData passed to setData.
                BaseSortModel<Friend> bs = (BaseSortModel) baseRecyclerAdapter.getPositionData(position);
                if (bs != null && bs.getBean() != null && selectListener != null) {
                    // Dismissal is requested before the session is built and handed to the
                    // listener.
                    dismiss();
                    ChatSession chat = new ChatSession();
                    // Builds a single-chat session from the current user's uid to the chosen
                    // friend's uid, with the friend attached as the chat info.
                    chat.setMsgType(AlarmMessageType.reviceMessage);
                    chat.setSingleChatInfo(bs.getBean());
                    chat.setFid(UserInforManager.getInstance().getUserUid());
                    chat.setTid(bs.getBean().getUserUid());
                    // The title uses the same buddy-remark-first name the list is sorted by.
                    Friend friend = bs.getBean();
                    // For example, an empty buddy remark, remark "Ann" and nickname "annie" give
                    // the title "Ann".
                    chat.setName(!TextUtils.isEmpty(friend.getBuddyRemark()) ? friend.getBuddyRemark()
                            : !TextUtils.isEmpty(friend.getRemark()) ? friend.getRemark() : friend.getNickname());
                    selectListener.selectDatas(chat);
                }
            }

        });
    }

    /**
     * 获取好友列表
     */
    public void flushData() {
        // Without a host activity, or before initView has created the adapter, there is nothing to
        // bind, so no query or sort starts.
        if (mActivity == null || friendAdapter == null) {
            return;
        }
        // The roster provider's cached list; it may be null or empty before the first query.
        ArrayList<Friend> rosterList = MyApplication.getInstance().getIMClientManager().rosterProvider.getRosterList();
        // 列表为空且没有正在加载时，先查询一次再排序
        if ((rosterList == null || rosterList.isEmpty()) && !loadingFriends) {
            // Set before the query, so a flushData made while the query is pending skips querying
            // and falls through to sort whatever the roster holds now.
            loadingFriends = true;
            MyApplication.getInstance().getIMClientManager().rosterProvider.queryAllMapOnce(mActivity, new ResultCallback<Object>() {
                @Override
                public void onResult(int errorCode, Object data) {
                    // Cleared before the host check so a later flushData can query again even
                    // after this fragment has left; errorCode is not read, and the roster is
                    // re-read and sorted either way.
                    loadingFriends = false;
                    // The callback can arrive after the fragment was detached; then nothing is
                    // sorted or bound.
                    if (getHostActivity(SelectFriendFragment.this) == null || !isAdded()) {
                        return;
                    }
                    final  ArrayList<Friend> rosterList = MyApplication.getInstance().getIMClientManager().rosterProvider.getRosterList();
                    // Filled by SortHelper during the background sort and handed to the side bar
                    // in onPostExecute; each sort gets a fresh map.
                    final Map<String, Integer> map = new HashMap<>();
                    new AsyncTask<Object, Object, List<BaseSortModel<Friend>>>() {
                        @Override
                        protected List<BaseSortModel<Friend>> doInBackground(Object... params) {
                            // Sort key: buddy remark if non-empty, else remark if non-empty, else
                            // nickname; a null friend yields a null key. This matches the name
                            // given to the session on item click.
                            return SortHelper.toSortedModelList(rosterList, map, input -> {
                                if (input == null) {
                                    return null;
                                }
                                String name;
                                if (!TextUtils.isEmpty(input.getBuddyRemark())) {
                                    name = input.getBuddyRemark();
                                }else {
                                    String remark = input.getRemark();
                                    if (!TextUtils.isEmpty(remark)) {
                                        name = remark;
                                    } else {
                                        name = input.getNickname();
                                    }
                                }
                                return name;
                            });
                        }

                        @Override
                        protected void onPostExecute(List<BaseSortModel<Friend>> result) {
                            super.onPostExecute(result);
                            // Checked again on the main thread because the fragment may have been
                            // removed while sorting; in that case the result is dropped.
                            if (getHostActivityOrNull(SelectFriendFragment.this) != null && isAdded() && friendAdapter != null) {
                                // 设置侧边栏要显示的字母
                                sideBar.setExistMap(map);
                                // 绑定列表数据
                                sortedFriends = result;
                                friendAdapter.setData(sortedFriends);
                            }
                        }
                    }.executeOnExecutor(executor);

                }

                public void onProgress(int progress) {

                }
            });
            // In this branch, sorting happens only inside the query callback.
            return;
        }
        // Cached-roster path: the same sort and binding as in the query callback, applied to the
        // list read above.
        final Map<String, Integer> map = new HashMap<>();
        new AsyncTask<Object, Object, List<BaseSortModel<Friend>>>() {
            @Override
            protected List<BaseSortModel<Friend>> doInBackground(Object... params) {
                return SortHelper.toSortedModelList(rosterList, map, input -> {
                    if (input == null) {
                        return null;
                    }
                    String name;
                    if (!TextUtils.isEmpty(input.getBuddyRemark())) {
                        name = input.getBuddyRemark();
                    }else {
                        String remark = input.getRemark();
                        if (!TextUtils.isEmpty(remark)) {
                            name = remark;
                        } else {
                            name = input.getNickname();
                        }
                    }
                    return name;
                });
            }

            @Override
            protected void onPostExecute(List<BaseSortModel<Friend>> result) {
                super.onPostExecute(result);
                if (getHostActivityOrNull(SelectFriendFragment.this) != null && isAdded() && friendAdapter != null) {
                    // 设置侧边栏要显示的字母
                    sideBar.setExistMap(map);
                    // 绑定列表数据
                    sortedFriends = result;
                    friendAdapter.setData(sortedFriends);
                }
            }
        }.executeOnExecutor(executor);
    }

    /**
     * Returns mActivity as it is; getHostActivityOrNull below is identical.
     */
    public static Activity getHostActivity(SelectFriendFragment fragment) {
        return fragment.mActivity;
    }

    public static Activity getHostActivityOrNull(SelectFriendFragment fragment) {
        return fragment.mActivity;
    }

    @Override
    public void onStart() {
        super.onStart();
        mWindow.setWindowAnimations(R.style.FullScaleAnimation);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle must be called before the dialog is created, which is why it sits in onCreate.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.MyDalog6);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-reads the roster on every resume, so friends added while the picker was hidden show
        // up.
        flushData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // shutdown lets queued sorts finish; their onPostExecute still checks isAdded before
        // touching views.
        executor.shutdown();
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Same layout as setLayoutId; each required child is looked up in turn, and the first one
        // absent throws.
        View rootView = inflater.inflate(R.layout.fragment_forward_friend_layout, container, false);
        // id always holds the id last looked up, so on a miss the exception names the first missing
        // view.
        int id = R.id.forward_page_title_bar;
        CommonTitleBar forwardPageTitleBar = (CommonTitleBar) ViewFinder.findChildViewById(id, rootView);
        if (forwardPageTitleBar != null) {
            TitleBarHolder titleBarHolder = new TitleBarHolder(forwardPageTitleBar);
            id = R.id.friend_page_list_index;
            TextView friendPageListIndex = (TextView) ViewFinder.findChildViewById(id, rootView);
            if (friendPageListIndex != null) {
                id = R.id.imageView1;
                ImageView imageView1 = (ImageView) ViewFinder.findChildViewById(id, rootView);
                if (imageView1 != null) {
                    id = R.id.recylerview;
                    RecyclerView recylerview = (RecyclerView) ViewFinder.findChildViewById(id, rootView);
                    if (recylerview != null) {
                        id = R.id.sidebar;
                        SideBar sidebar = (SideBar) ViewFinder.findChildViewById(id, rootView);
                        if (sidebar != null) {
                            // The layout's root must be a LinearLayout for this cast.
                            LinearLayout layout = (LinearLayout) rootView;
                            binding = new WrapperBinding(layout, titleBarHolder);
                            // The findViewById calls in initView go through mRootView, so it must
                            // be set here.
                            mRootView = layout;
                            return layout;
                        }
                    }
                }
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
