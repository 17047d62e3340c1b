/*
 * Shows the user's existing single and group chat sessions as targets for forwarding messages kept
 * in ForwardMessageHolder. The static launchers filter the messages, store them in the holder and
 * start the activity with no extras; initView reads them back and filters them again. initData
 * builds the session list on a single-thread executor, splitting pinned sessions from the rest and
 * sorting each part, then gives it to the adapter. Tapping a session sends the messages to it one
 * by one and closes the screen, and the view bound as emptyText opens ChooseForWardSessionActivity
 * to pick a friend instead.
 */
package com.belvodex.im.logic.alarm;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import app.databinding.EmptyListBinding;
import app.databinding.TitleBarHolder;

import com.selsatec.android.widget.HBaseActivity;
import com.belvodex.im.MyApplication;
import com.belvodex.im.R;
import com.belvodex.im.custom.view.bottomview.ChatBottomActionClickListener;
import com.belvodex.im.room.entity.ChatSession;
import com.belvodex.im.room.entity.Message;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import views.ViewFinder;

/**
 * 转发消息时选择目标会话的界面
 */
public class ForwardActivity extends HBaseActivity{


    /**
     * Starts empty so the adapter created in initView has a list, and is replaced by the
     * background result.
     */
    private AlarmsMsgList alarmsMsgList = new AlarmsMsgList();
    private ArrayList<Message> forwardMessages = new ArrayList<>();
    private AlarmsListAdapters listAdapter;
    private LinearLayoutManager layoutManager;
    EmptyListBinding binding;

    /**
     * One thread with an effectively unbounded queue; onDestroy calls shutdownNow, which drops
     * queued tasks and interrupts a running one.
     */
    public ExecutorService dbExecutorService = new ThreadPoolExecutor(1, 1, 0L,
            TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>(Integer.MAX_VALUE));

    public static void goForwardActivity(Context context, List<Message> forwardMsgs) {

        // Messages that fail filterForwardable never reach the holder; the Intent carries no
        // extras.
        List<Message> forwardable = MessageForwardHelper.filterForwardable(forwardMsgs);
        ForwardMessageHolder.setMessages(forwardable);

        Intent intent = new Intent(context, ForwardActivity.class);
        context.startActivity(intent);
    }

    /** The title bar's back button. */
    public static void handleViewClick(ForwardActivity activity, View view) {
        activity.finish();
    }

    /**
     * A null message becomes an empty list; the holder is set from it and the screen opens anyway.
     */
    public static void goForwardActivity(Context context, Message forwardMsg) {
        List<Message> forwardMsgs = new ArrayList<>();
        if (forwardMsg != null) {
            forwardMsgs.add(forwardMsg);
        }
        goForwardActivity(context, forwardMsgs);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_forward;
    }

    @Override
    public void initData() {
        super.initData();

        new AsyncTask<Object, AlarmsMsgList, AlarmsMsgList>() {

            @Override
            public AlarmsMsgList doInBackground(Object ... params) {
                ConcurrentHashMap<String, ChatSession> allChatSessionMap =
                        MyApplication.getInstance().getIMClientManager().alarmsProvider.getAlarmMap();
                AlarmsMsgList alarmsMsgList = new AlarmsMsgList();

                // Iterating a ConcurrentHashMap from the background thread does not throw
                // ConcurrentModificationException; entries changed meanwhile may or may not be
                // seen.
                Iterator iter = allChatSessionMap.entrySet().iterator();
                while (iter.hasNext()) {
                    Map.Entry entry = (Map.Entry) iter.next();
                    ChatSession item = (ChatSession) entry.getValue();
                    // Only single-chat and group-chat sessions are kept: of a pinned single chat,
                    // an unpinned group and a session of another type, the top list gets one, the
                    // normal list one and the third is dropped.
                    if (item.getMsgType() == AlarmMessageType.reviceMessage || item.getMsgType() == AlarmMessageType.groupChatMessage) {
                        if (item.isAlwaysTop()) {
                            alarmsMsgList.alarmMsgTopList.add(AlarmsProviders.transformAlarm(item));
                        } else {
                            alarmsMsgList.alarmMsgNorList.add(AlarmsProviders.transformAlarm(item));
                        }
                    }
                }
                // Each part is sorted on its own; the two lists are not merged here.
                alarmsMsgList.sortList(alarmsMsgList.alarmMsgTopList);
                alarmsMsgList.sortList(alarmsMsgList.alarmMsgNorList);

                return alarmsMsgList;
            }

            @Override
            public void onPostExecute(AlarmsMsgList alarmsMsgLists) {
                super.onPostExecute(alarmsMsgLists);

                // The field is replaced on the main thread and the adapter receives the new object
                // through setData.
                alarmsMsgList = alarmsMsgLists;
                listAdapter.setData(alarmsMsgList);
            }
        }.executeOnExecutor(dbExecutorService);
    }

    @Override
    public void initImmersionBar() {
        super.initImmersionBar();
    }

    @Override
    public void initView() {

        ArrayList<Message> sessionMsgs = ForwardMessageHolder.peekMessages();

        if (sessionMsgs != null && !sessionMsgs.isEmpty()) {
            // Holder messages are filtered again and copied into a new list, so later changes to
            // the holder's list do not reach forwardMessages.
            forwardMessages = new ArrayList<>(MessageForwardHelper.filterForwardable(sessionMsgs));
        } else {
            Message forward = (Message) getIntent().getSerializableExtra("msg");
            if (forward != null) {
                forwardMessages = new ArrayList<>();
                // The fallback extra is kept only if canForward accepts it; otherwise
                // forwardMessages is an empty list and session taps do nothing.
                if (MessageForwardHelper.canForward(forward)) {
                    forwardMessages.add(forward);
                }
            }
        }

        binding.includedBinding.titleBar.getCenterTextView().setText(getString(R.string.ChatActivity4));

        // Besides the layout manager, change animations are disabled and every item animation
        // duration is set to 0 below, so refreshed data appears without animation.
        layoutManager = new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false);
        ((SimpleItemAnimator) binding.recyclerView.getItemAnimator())
                .setSupportsChangeAnimations(false);
        binding.recyclerView.getItemAnimator().setChangeDuration(0);
        binding.recyclerView.getItemAnimator().setAddDuration(0);
        binding.recyclerView.getItemAnimator().setRemoveDuration(0);
        binding.recyclerView.getItemAnimator().setMoveDuration(0);
        // The adapter starts with the empty list and is refilled when initData's task finishes.
        listAdapter = new AlarmsListAdapters(mActivity, alarmsMsgList);

        binding.recyclerView.setLayoutManager(layoutManager);
        binding.recyclerView.setAdapter(listAdapter);
    }

    @Override
    public void onCreate() {
        // id follows the child being checked, so the exception names the first missing view, for
        // example bb_mTvCreateNew when the search views exist but that text view does not; the
        // first two views are only checked, not kept.
        View root = getLayoutInflater().inflate(R.layout.activity_forward, null, false);
        // 逐个查找布局中必需的子视图，缺失时抛出异常
        int id = R.id.bb_keyword_edit;
        if ((EditText) ViewFinder.findChildViewById(R.id.bb_keyword_edit, root) != null) {
            id = R.id.bb_mLinSearch;
            if ((LinearLayout) ViewFinder.findChildViewById(R.id.bb_mLinSearch, root) != null) {
                id = R.id.bb_mTvCreateNew;
                TextView emptyText = (TextView) ViewFinder.findChildViewById(R.id.bb_mTvCreateNew, root);
                if (emptyText != null) {
                    id = R.id.bb_recylerview;
                    RecyclerViewEmptySupport recyclerView =
                            (RecyclerViewEmptySupport) ViewFinder.findChildViewById(R.id.bb_recylerview, root);
                    if (recyclerView != null) {
                        id = R.id.forward_title_bar;
                        View titleBarView = ViewFinder.findChildViewById(R.id.forward_title_bar, root);
                        if (titleBarView != null) {
                            TitleBarHolder titleBarHolder = new TitleBarHolder((CommonTitleBar) titleBarView);
                            LinearLayout layout = (LinearLayout) root;
                            // binding is set only here, and initView and setListener use it.
                            binding = new EmptyListBinding(layout, emptyText, recyclerView, titleBarHolder);
                            setContentView(layout);
                            return;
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
        // Stopping the executor first drops a queued load and interrupts a running one before the
        // activity is torn down.
        dbExecutorService.shutdownNow();
        super.onDestroy();
    }


    @Override
    public void setListener() {
        super.setListener();

        binding.includedBinding.titleBar.getLeftCustomView().setOnClickListener(new ChatBottomActionClickListener(1,this));

        binding.emptyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the current messages on; goChooseForWardSessionActivity filters them
                // again and overwrites the holder, and this screen stays open underneath.
                ChooseForWardSessionActivity.goChooseForWardSessionActivity(ForwardActivity.this, forwardMessages);
            }
        });

        listAdapter.setOnItemClickListener(new AlarmsListAdapters.OnItemClickListener() {

            @Override
            public void onItemClick(RecyclerView.Adapter<RecyclerView.ViewHolder> adapter, View view, int position) {
                // position indexes the adapter's own list, read directly rather than through the
                // adapter argument.
                ChatSession chatSession = listAdapter.getAdapterList().get(position);

                // 先检查是否可以转发
                if (chatSession == null) {
                    return;
                }

                // With nothing to forward, a tap does nothing and the screen stays open.
                if (forwardMessages == null || forwardMessages.isEmpty()) {
                    return;
                }

                if (chatSession.getMsgType() == AlarmMessageType.reviceMessage) {
                    String uid = chatSession.getUId();
                    // A single chat is sent to only when its UID is in the roster; otherwise the
                    // tap is ignored and the holder keeps its messages.
                    if (MyApplication.getInstance().getIMClientManager().rosterProvider.isUserInRoster(uid)) {
                        MessageForwardHelper.sendOneByOne(MyApplication.getInstance(), forwardMessages, 0,
                                uid, chatSession.getGId());
                        // Cleared only once a send has started, so an ignored tap leaves the
                        // messages available for another choice.
                        ForwardMessageHolder.clear();
                        finish();
                    }
                } else if (chatSession.getMsgType() == AlarmMessageType.groupChatMessage) {
                    String gid = chatSession.getGId();
                    String gname = chatSession.getName();
                    Log.i(TAG, "从首页点击进入群聊：gid="+gid+", gname="+gname);
                    if (gid != null) {
                        // Group chats pass 2 and use the group id both as target and as extra id;
                        // a null gid leaves the screen open with nothing sent.
                        MessageForwardHelper.sendOneByOne(MyApplication.getInstance(), forwardMessages, 2,
                                gid, gid);
                        ForwardMessageHolder.clear();
                        finish();
                    }
                }
            }
        });
    }
}
