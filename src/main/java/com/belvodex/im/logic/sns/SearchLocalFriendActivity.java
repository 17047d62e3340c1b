/*
 * Searches the locally stored friends and groups as the user types, then opens or forwards to the
 * picked one. initData loads the roster and group lists. initView picks the messages to forward,
 * wires the result list and attaches a text watcher that rebuilds the shared results list on every
 * edit and refreshes the adapter built on it. Tapping a result either forwards every pending
 * message to that friend or group and closes the page, or, with nothing pending, opens the
 * matching chat screen.
 */
package com.belvodex.im.logic.sns;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.databinding.ChatInputBinding;
import app.databinding.TitleBarHolder;

import com.selsatec.android.widget.HBaseActivity;
import com.belvodex.im.MyApplication;
import com.belvodex.im.R;
import com.belvodex.im.adapter.SearchFriendAdapter;
import com.belvodex.im.base.BaseRecyclerAdapter;
import com.belvodex.im.bean.SearchFriendResult;
import com.belvodex.im.logic.alarm.ForwardMessageHolder;
import com.belvodex.im.logic.alarm.MessageForwardHelper;
import com.belvodex.im.room.entity.Friend;
import com.belvodex.im.room.entity.Group;
import com.belvodex.im.room.entity.Message;
import com.belvodex.im.utils.IntentFactory;
import views.ViewFinder;

import java.util.ArrayList;

public class SearchLocalFriendActivity extends HBaseActivity {

    public ChatInputBinding binding;

    /**
     * The first pending message, or null when none was passed in.
     */
    public Message message;
    public EditText searchEdit;

    public ArrayList<Friend> friends;
    public ArrayList<Group>  groups;

    public RecyclerView         recyclerView;
    public LinearLayout         listLayout;
    public SearchFriendAdapter  adapter;
    /**
     * The adapter is built on this same list, so it is cleared and refilled in place rather than
     * replaced.
     */
    public final ArrayList<SearchFriendResult> results = new ArrayList<>();

    /** 待转发的消息列表 */
    public ArrayList<Message> messages = new ArrayList<>();

    @Override
    public final int getLayoutId() {
        return R.layout.activity_search_local;
    }

    @Override
    public final void onCreate() {
        // The layout is inflated here and each required child is checked in turn. missingId always
        // holds the ID being checked, so the exception names the first absent view; for example, a
        // layout lacking bb_recylerview fails with that resource name.
        View view = getLayoutInflater().inflate(R.layout.activity_search_local, null, false);
        int missingId = R.id.bb_list_layout;
        LinearLayout bbListLayout = (LinearLayout) ViewFinder.findChildViewById(R.id.bb_list_layout, view);
        if (bbListLayout != null) {
            missingId = R.id.bb_recylerview;
            RecyclerView bbRecyclerView = (RecyclerView) ViewFinder.findChildViewById(R.id.bb_recylerview, view);
            if (bbRecyclerView != null) {
                missingId = R.id.bb_search_edit;
                EditText bbSearchEdit = (EditText) ViewFinder.findChildViewById(R.id.bb_search_edit, view);
                if (bbSearchEdit != null) {
                    missingId = R.id.search_local_page_title_bar;
                    View titleBarView = ViewFinder.findChildViewById(R.id.search_local_page_title_bar, view);
                    if (titleBarView != null) {
                        TitleBarHolder titleBar = TitleBarHolder.bind(titleBarView);
                        LinearLayout rootLayout = (LinearLayout) view;
                        // The binding receives the views in the order list layout, recycler view,
                        // search field, title bar holder, and later code reaches them only through
                        // the binding's fields.
                        this.binding = new ChatInputBinding(rootLayout, bbListLayout, bbRecyclerView, bbSearchEdit, titleBar);
                        setContentView(rootLayout);
                        return;
                    }
                }
            }
        }
        String message = "Missing required view with ID: ".concat(view.getResources().getResourceName(missingId));
        throw new NullPointerException(message);
    }

    @Override
    public final void initData() {
        // The text watcher matches against these two lists, which are fetched here once.
        this.friends = MyApplication.getInstance().getIMClientManager().rosterProvider.getRosterList();
        this.groups  = MyApplication.getInstance().getIMClientManager().groupsProvider.getAllGroups();
    }

    @Override
    public final void initImmersionBar() {
        super.initImmersionBar();
    }

    @Override
    public final void initView() {

        // 读取待转发的消息内容
        ArrayList<Message> msgs = ForwardMessageHolder.peekMessages();
        // Messages from ForwardMessageHolder take priority over the intent's single msg extra.
        if(msgs != null && msgs.size() > 0) {
            this.messages = msgs;
            this.message = msgs.get(0);
        } else {
            // 通过Intent获取传递过来的消息对象
            Message msg = (Message) getIntent().getSerializableExtra("msg");
            if(msg != null) {
                this.messages = new ArrayList<>();
                this.messages.add(msg);
            }
            // Without the extra, messages keeps its empty initial list and message stays null, so
            // taps on results open chats instead of forwarding.
            this.message = msg;
        }

        // 设置标题栏文字
        binding.includedView.titleBar.getCenterTextView().setText(getString(R.string.SearchLocalFriendActivity1));

        this.searchEdit =  binding.inputText;
        showInput(searchEdit);

        // 初始化搜索结果UI列表
        this.listLayout = binding.container;
        this.recyclerView = binding.recyclerView;
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        this.adapter = new SearchFriendAdapter(this, results);
        this.recyclerView.setAdapter(adapter);
        // Each result holds a friend or a group. The friend check runs first, and a result with
        // neither does nothing.
        this.adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseRecyclerAdapter adapter, View itemView, int position) {
                SearchFriendResult result = (SearchFriendResult) adapter.getPositionData(position);
                if(result == null) {
                    return;
                }
                // For a friend, chat type 0 sends to the friend's user uid together with its gid.
                // The holder is then cleared so that a later search page does not forward the same
                // messages again.
                if(result.getRosterElementEntity() != null) {
                    // 转发消息功能
                    if(messages != null && !messages.isEmpty()) {
                        // 转发过程在后台（0：单聊）
                        MessageForwardHelper.sendOneByOne(MyApplication.getInstance(), messages
                                ,0
                                ,result.getRosterElementEntity().getUserUid()
                                ,result.getRosterElementEntity().getGId());

                        // 清空待转发的消息内容
                        ForwardMessageHolder.clear();

                        // 结束当前页并返回上级页
                        finish();
                    }
                    // 进入聊天窗口
                    else {
                        // With nothing to forward, the friend's uid and gid are used to open a
                        // one-to-one chat.
                        startActivity(IntentFactory.createChatIntent(mActivity, result.getRosterElementEntity().getUserUid()
                                , result.getRosterElementEntity().getGId()));
                    }
                }
                else if(result.getGroupEntity() != null) {
                    // 转发消息功能
                    if(messages != null && !messages.isEmpty()) {
                        // 转发过程在后台（2：群聊）
                        MessageForwardHelper.sendOneByOne(MyApplication.getInstance(), messages
                                ,2
                                ,result.getGroupEntity().getGId()
                                ,result.getGroupEntity().getGId());

                        // 清空待转发的消息内容
                        ForwardMessageHolder.clear();

                        // 结束当前页并返回上级页
                        finish();
                    }
                    // 进入群聊窗口
                    else {
                        // Group chats open by group id and name; group forwarding above uses chat
                        // type 2 and passes the group id as both target and gid.
                        startActivity(IntentFactory.createGroupChatIntent(mActivity, result.getGroupEntity().getGId()
                                , result.getGroupEntity().getGroupName()));
                    }
                }
            }
        });
        // Only afterTextChanged does any work; TextWatcher requires the other two callbacks.
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                String qry = editable.toString();
                // Results are cleared before the empty check, so an emptied field leaves no stale
                // matches. The list is then hidden without notifying the adapter.
                results.clear();
                // 查询值置空时
                if(TextUtils.isEmpty(qry)) {
                    listLayout.setVisibility(View.GONE);
                    return;
                }
                else {
                    // 拿查询值进行本地好友匹配
                    if(friends.size() > 0) {
                        for (Friend e : friends) {
                            // Matching is a case-sensitive substring test on nickname or remark. A
                            // friend matching both is added only once because both tests share one
                            // condition. Example: the query an matches nickname Dan but not Andy.
                            if ((!TextUtils.isEmpty(e.getNickname()) && e.getNickname().contains(qry))
                                    || (!TextUtils.isEmpty(e.getRemark()) && e.getRemark().contains(qry))) {
                                SearchFriendResult result = new SearchFriendResult();
                                result.setRosterElementEntity(e);
                                results.add(result);
                            }
                        }
                    }
                    if(groups.size() > 0) {
                        // 拿查询值进行本地群名称匹配
                        for (Group e : groups) {
                            // Groups match on name only and are appended after all friends, so
                            // friend hits always come first.
                            if ((!TextUtils.isEmpty(e.getGroupName()) && e.getGroupName().contains(qry))) {
                                SearchFriendResult result = new SearchFriendResult();
                                result.setGroupEntity(e);
                                results.add(result);
                            }
                        }
                    }
                }
                // Any non-empty query shows the list, even with zero matches, and the adapter then
                // redraws from the refilled results.
                listLayout.setVisibility(View.VISIBLE);
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public final void setListener() {
        super.setListener();
        // The title bar's left view closes the page.
        binding.includedView.titleBar.getLeftCustomView().setOnClickListener(v -> mActivity.finish());

    }

}
