/*
 * Lets the user pick a roster friend as the target for forwarding messages. The static launchers
 * filter the messages, store them in ForwardMessageHolder and start the activity without extras,
 * so initView reads them back from the holder. onCreate builds the view binding, initView wires
 * the adapter, header and side bar, and initData sorts the roster on a single-thread executor
 * before filling the adapter. Tapping a friend sends the held messages to that friend one by one,
 * clears the holder and closes the screen. The search entry hands the same messages on before
 * opening SearchLocalFriendActivity.
 */
package com.belvodex.im.logic.alarm;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.databinding.ContactListBinding2;
import app.databinding.TitleBarHolder;

import com.selsatec.android.widget.HBaseActivity;
import com.belvodex.im.ContactSortMapping;
import com.belvodex.im.MyApplication;
import com.belvodex.im.R;
import com.belvodex.im.adapter.FriendListAdapter;
import com.belvodex.im.base.BaseRecyclerAdapter;
import com.belvodex.im.custom.view.SideBar;
import com.belvodex.im.custom.view.bottomview.ChatBottomClickListener2;
import com.belvodex.im.custom.view.bottomview.ChatBottomSendClickListener;
import com.belvodex.im.custom.view.bottomview.FunctionClickListener;
import com.belvodex.im.logic.sns.SearchLocalFriendActivity;
import com.belvodex.im.room.entity.Friend;
import com.belvodex.im.room.entity.Message;
import com.belvodex.im.utils.sortlist.BaseSortModel;
import com.belvodex.im.utils.sortlist.SortHelper;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import views.ViewFinder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ChooseForWardSessionActivity extends HBaseActivity{


    /**
     * Messages to send, replaced in initView by the holder's list or by the "msg" extra; when
     * neither supplies any it stays empty and is passed to sendOneByOne as it stands.
     */
    private ArrayList<Message> forwardMessages = new ArrayList<Message>();
    TextView mTextSize;
    ContactListBinding2 binding;
    private FriendListAdapter friendSortAdapter;
    private List<BaseSortModel<Friend>> mSortFriends;
    Message oldMsg;

    /**
     * One core and one maximum thread with an effectively unbounded queue, so sort tasks run one
     * at a time in submission order; shut down in onDestroy.
     */
    public ExecutorService sortThread = new ThreadPoolExecutor(1, 1, 0L,
            TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>(Integer.MAX_VALUE));

    /** The title bar's back button. */
    public static void handleClick(ChooseForWardSessionActivity activity, View view) {
        activity.finish();
    }

    /**
     * Wraps a single message in a list; a null message yields an empty list, which is still
     * stored, and the screen still opens.
     */
    public static void goChooseForWardSessionActivity(Context ctx, Message msg) {
        ArrayList<Message> forwardMsgs = new ArrayList<Message>();
        if (msg != null) {
            forwardMsgs.add(msg);
        }
        goChooseForWardSessionActivity(ctx, forwardMsgs);
    }

    public static void goChooseForWardSessionActivity(Context ctx, List<Message> forwardMsgs) {

        // Only the messages filterForwardable keeps are stored; the Intent carries no extras, so
        // the receiving screen must find them in ForwardMessageHolder.
        List<Message> forwardable = MessageForwardHelper.filterForwardable(forwardMsgs);
        ForwardMessageHolder.setMessages(forwardable);

        Intent intent = new Intent(ctx, ChooseForWardSessionActivity.class);
        ctx.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_choose_forward_session;
    }
    @Override
    public void initData() {
        super.initData();

       // The same map instance goes to SortHelper with the roster and then to the side bar in
       // onPostExecute, so the side bar gets whatever entries the helper recorded.
       Map<String, Integer> existMap = new HashMap<>();
        // The roster list is read on the calling thread; only the sorting runs in the background.
        List<Friend> friends = MyApplication.getInstance().getIMClientManager().rosterProvider.getRosterList();

        new AsyncTask<Object, Object, List<BaseSortModel<Friend>>>() {
            @Override
            public List<BaseSortModel<Friend>> doInBackground(Object... objects) {
                List<BaseSortModel<Friend>> sortModelList =
                        SortHelper.toSortedModelList(friends, existMap, new ContactSortMapping(1));
                return sortModelList;
            }

            @Override
            public void onPostExecute(List<BaseSortModel<Friend>> sortModelList) {
                super.onPostExecute(sortModelList);
                // With no activity reference the result is dropped and no view is touched.
                if (mActivity == null) {
                    return;
                }
                binding.sideBar.setExistMap(existMap);
                // Footer count text: for 12 sorted friends it is "12" followed by the
                // FriendFragment2 string.
                mTextSize.setText(sortModelList.size() + getString(R.string.FriendFragment2));
                mSortFriends = sortModelList;
                friendSortAdapter.setData(sortModelList);
            }
        }.executeOnExecutor(sortThread);
    }

    @Override
    public void initImmersionBar() {
        super.initImmersionBar();
    }
    @Override
    public void initView() {

        // The holder is checked first; the "msg" extra is used only when the holder returns null
        // or an empty list, and the holder's list instance itself becomes forwardMessages.
        ArrayList<Message> sessionMsgs = ForwardMessageHolder.peekMessages();

        if (sessionMsgs != null && !sessionMsgs.isEmpty()) {
            forwardMessages = sessionMsgs;
            oldMsg = forwardMessages.get(0);
        } else {
            oldMsg = (Message)getIntent().getSerializableExtra("msg");
            if (oldMsg != null) {
                forwardMessages = new ArrayList<>();
                forwardMessages.add(oldMsg);
            }
        }

        binding.titleBarHolder.titleBar.getCenterTextView().setText(getString(R.string.ChatActivity4));

        View headerView = LayoutInflater.from(mActivity).inflate(R.layout.friend_page_top_menu, null);

        ChatBottomClickListener2 f = new ChatBottomClickListener2(1,this);
        findViewById(R.id.bb_head_search).setOnClickListener(f);

        // Both header entries are hidden, leaving only the list rows and the search bar as ways to
        // choose a target.
        headerView.findViewById(R.id.friend_page_top_menu_new_friend).setVisibility(View.GONE);
        View v = headerView.findViewById(R.id.groups_chat);
        v.setVisibility(View.GONE);
        v.setOnClickListener(new ChatBottomSendClickListener(1,this));

        View footView = LayoutInflater.from(mActivity).inflate(R.layout.friend_page_foot, null);
        mTextSize = (TextView) footView.findViewById(R.id.text);

        friendSortAdapter = new FriendListAdapter(mActivity);
        friendSortAdapter.setHeadView(headerView);

        friendSortAdapter.addFooterView(footView);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        binding.recyclerView.setAdapter(friendSortAdapter);

        binding.sideBar.setTextView(binding.indexLabel);
        binding.sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                //该字母首次出现的位置
                int position = friendSortAdapter.getPositionForSection(s.charAt(0));
                // Only the first character of the touched letter is looked up, and a position of
                // -1 leaves the list where it is.
                if (position != -1) {
                    binding.recyclerView.scrollToPosition(position);
                }
            }
        });
    }


    /**
     * For the search bar, the current messages are filtered again and stored in the holder before
     * SearchLocalFriendActivity starts; with no messages the holder is not written, so any earlier
     * content stays.
     */
    public void onClick(View v) {
        if(v == null) {
            return;
        }

        if (v.getId() == R.id.bb_head_search) {
            Context context = mActivity;
            List<Message> forwardable = forwardMessages;
            if (forwardable != null && !forwardable.isEmpty()) {
                ForwardMessageHolder.setMessages(MessageForwardHelper.filterForwardable(forwardable));
            }
            Intent intent = new Intent(context, SearchLocalFriendActivity.class);
            context.startActivity(intent);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Each required child is checked in turn while id tracks the one being checked, so the
        // exception names the first missing view, for example bb_sidebar when the recycler view
        // exists but the side bar does not.
        View root = getLayoutInflater().inflate(R.layout.activity_choose_forward_session, null, false);
        // 逐个查找布局中必需的子视图，缺失时抛出异常
        int id = R.id.bb_head_search;
        if ((LinearLayout) ViewFinder.findChildViewById(R.id.bb_head_search, root) != null) {
            id = R.id.bb_imageView1;
            if ((ImageView) ViewFinder.findChildViewById(R.id.bb_imageView1, root) != null) {
                id = R.id.bb_recylerview;
                RecyclerView recyclerView = (RecyclerView) ViewFinder.findChildViewById(R.id.bb_recylerview, root);
                if (recyclerView != null) {
                    id = R.id.bb_sidebar;
                    SideBar sideBar = (SideBar) ViewFinder.findChildViewById(R.id.bb_sidebar, root);
                    if (sideBar != null) {
                        id = R.id.bb_text_dialog;
                        TextView indexLabel = (TextView) ViewFinder.findChildViewById(R.id.bb_text_dialog, root);
                        if (indexLabel != null) {
                            id = R.id.choose_forward_title_bar;
                            View titleBarView = ViewFinder.findChildViewById(R.id.choose_forward_title_bar, root);
                            if (titleBarView != null) {
                                TitleBarHolder titleBarHolder = new TitleBarHolder((CommonTitleBar) titleBarView);
                                LinearLayout layout = (LinearLayout) root;
                                binding = new ContactListBinding2(layout, recyclerView, sideBar, indexLabel,
                                        titleBarHolder);
                                // binding is assigned only on this path, and initView and
                                // setListener dereference it.
                                setContentView(layout);
                                return;
                            }
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: "
                .concat(root.getResources().getResourceName(id)));
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning false means no options menu is shown.
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // shutdown does not cancel an already submitted sort task, so onPostExecute may still run
        // after this.
        sortThread.shutdown();
    }

    @Override
    public void setListener() {
        super.setListener();

        binding.titleBarHolder.titleBar.getLeftCustomView().setOnClickListener(new FunctionClickListener(this, 1));

        friendSortAdapter.setOnItemClickListener(new  BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseRecyclerAdapter adapter, View view, int position) {
                // Each row's data is cast to a sort model; a row whose model holds no bean does
                // nothing on tap.
                Object rec = adapter.getPositionData(position);
                BaseSortModel<Friend> model = (BaseSortModel)rec;
                Friend f = null;
                if (model.getBean() != null) {
                    f = (Friend)model.getBean();
                    // The value 0 matches what ForwardActivity passes for single-chat sessions;
                    // the friend's UID is the target and its GId the extra id.
                    MessageForwardHelper.sendOneByOne(MyApplication.getInstance(), forwardMessages, 0,
                            f.getUserUid(), f.getGId());
                    // Clearing after the send keeps a later launch from finding these messages,
                    // since initView reads the holder before the intent.
                    ForwardMessageHolder.clear();
                    finish();
                }
            }
        });
    }

}
