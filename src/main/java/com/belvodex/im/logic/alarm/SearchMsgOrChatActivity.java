/*
 * Searches local friends, groups and stored messages as the user types, showing up to three hits
 * per section plus a fourth entry that opens a fuller search screen. onCreate inflates the layout,
 * binds its views into binding and actionBarBinding and sets the content view. initView,
 * initImmersionBar and setListener read those bindings, and afterTextChanged reads the lists from
 * initData, so all of them depend on those two having run. Each text change filters the cached
 * friends and groups in memory, queries messages from the database and refreshes both adapters. It
 * also shows a progress dialog, which hideDialog dismisses once both busy flags are clear.
 */
package com.belvodex.im.logic.alarm;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.databinding.CustomTitleBinding;
import app.databinding.SearchMsgChatBinding;

import com.selsatec.android.widget.HBaseActivity;
import com.gyf.immersionbar.ImmersionBar;
import com.belvodex.im.MyApplication;
import com.belvodex.im.R;
import com.belvodex.im.adapter.SearchFriendAdapter;
import com.belvodex.im.base.BaseRecyclerAdapter;
import com.belvodex.im.bean.SearchFriendResult;
import com.belvodex.im.custom.view.ClearEditText;
import com.belvodex.im.http.logic.dto.LUserInfo;
import com.belvodex.im.room.DbSingleton;
import com.belvodex.im.room.entity.Friend;
import com.belvodex.im.room.entity.Group;
import com.belvodex.im.room.entity.Message;
import com.belvodex.im.room.types.ChatType;
import com.belvodex.im.utils.DialogProgressUtils;
import com.belvodex.im.utils.IntentFactory;

import java.util.ArrayList;
import java.util.List;

import views.ViewFinder;

public class SearchMsgOrChatActivity extends HBaseActivity {
    private CustomTitleBinding actionBarBinding;
    private SearchMsgChatBinding binding;
    View listLayout;
    EditText searchTextView;
    RecyclerView recyclerView;
    SearchFriendAdapter friendResultAdapter;
    /**
     * Friends and groups are fetched once in initData and filtered in memory on every keystroke,
     * whereas messages are queried from the database each time.
     */
    List<Friend> rosterElementEntities;
    List<Group> groupEntities;
    /**
     * Both result lists are the instances handed to the adapters in initView; afterwards they are
     * only cleared and refilled, never reassigned.
     */
    List<SearchFriendResult> searchFriendResults = new ArrayList<>();
    List<SearchFriendResult> msgResults = new ArrayList<>();
    SearchFriendAdapter msgAdapter;
    /**
     * Busy flags for the conversation and message sections; hideDialog dismisses the progress
     * dialog only when both are false.
     */
    boolean huihuaLoading = false;
    boolean msgLoading = false;

    @Override
    public int getLayoutId() {
        return R.layout.activity_search_msg_chat_local;
    }

    @Override
    public void initData() {
        // Must run before the first text change, since afterTextChanged calls size() on both lists
        // without a null check.
        rosterElementEntities = MyApplication.getInstance().getIMClientManager().rosterProvider.getRosterList();
        groupEntities = MyApplication.getInstance().getIMClientManager().groupsProvider.getAllGroups();
    }

    @Override
    public void initView() {
        // These views come from findViewById on the content view set in onCreate, whereas the
        // message list is reached through binding.
        searchTextView = findViewById(R.id.bb_search_edit);
        showInput(searchTextView);
        listLayout = findViewById(R.id.bb_list_layout);
        recyclerView = findViewById(R.id.bb_recylerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        friendResultAdapter = new SearchFriendAdapter(this, searchFriendResults, true, 0);
        recyclerView.setAdapter(friendResultAdapter);
        friendResultAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseRecyclerAdapter adapter, View view, int position) {
                // Index 3 only ever holds the empty placeholder appended once three matches exist,
                // so it is checked before any data is read; it opens SearchChatActivity with the
                // field's current text as the content extra.
                if (position == 3) {
                    Intent intent = new Intent(mActivity, SearchChatActivity.class);
                    intent.putExtra("content", searchTextView.getText().toString());
                    startActivity(intent);
                } else {
                    SearchFriendResult searchFriendResult = (SearchFriendResult) adapter.getPositionData(position);
                    if (searchFriendResult == null) {
                        return;
                    }
                    // Rows with neither a friend nor a group set fall through both branches, so
                    // the click is ignored.
                    if (searchFriendResult.getRosterElementEntity() != null) {
                        Intent chatIntent = IntentFactory.createChatIntent(mActivity, searchFriendResult.getRosterElementEntity().getUserUid(), searchFriendResult.getRosterElementEntity().getGId());
                        startActivity(chatIntent);
                        // hideInput runs only when a chat was actually started, not for ignored
                        // rows.
                        hideInput();
                    } else if(searchFriendResult.getGroupEntity() != null){
                        Intent chatIntent = IntentFactory.createGroupChatIntent(mActivity, searchFriendResult.getGroupEntity().getGId(),searchFriendResult.getGroupEntity().getGroupName());
                        startActivity(chatIntent);
                        hideInput();
                    }
                }
            }
        });
        binding.bbRecylerviewMsg.setLayoutManager(new LinearLayoutManager(this));
        msgAdapter = new SearchFriendAdapter(this, msgResults, true, 1);
        binding.bbRecylerviewMsg.setAdapter(msgAdapter);
        msgAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseRecyclerAdapter adapter, View view, int position) {
                // Same placeholder rule as the conversation list, but index 3 here opens
                // SearchMsgActivity.
                if (position == 3) {
                    Intent intent = new Intent(mActivity, SearchMsgActivity.class);
                    intent.putExtra("content", searchTextView.getText().toString());
                    startActivity(intent);
                } else {
                    SearchFriendResult searchFriendResult = (SearchFriendResult) adapter.getPositionData(position);
                    if (searchFriendResult == null) {
                        return;
                    }
                    if (searchFriendResult.getRosterElementEntity() != null) {
                        // Unlike the conversation list, message hits also pass the fp stored for
                        // the matched message, which stays unset when the message had none.
                        Intent chatIntent = IntentFactory.createChatIntent(mActivity, searchFriendResult.getRosterElementEntity().getUserUid(), searchFriendResult.getRosterElementEntity().getGId(), searchFriendResult.getScrollToMessageFp());
                        startActivity(chatIntent);
                        hideInput();
                    } else if(searchFriendResult.getGroupEntity() != null){
                        Intent chatIntent = IntentFactory.createGroupChatIntent(mActivity, searchFriendResult.getGroupEntity().getGId(),searchFriendResult.getGroupEntity().getGroupName(), searchFriendResult.getScrollToMessageFp());
                        startActivity(chatIntent);
                        hideInput();
                    }
                }
            }
        });
        searchTextView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String keyword = s.toString();
                // Both flags are raised and the dialog shown before any work, even for an empty
                // keyword, which undoes them right away.
                msgLoading = true;
                huihuaLoading = true;
                DialogProgressUtils.getInstance().showProgressDialog(mActivity);
                // Empty text hides the whole result area but leaves the old result lists
                // untouched, since they are only cleared further down.
                if (TextUtils.isEmpty(keyword)) {
                    listLayout.setVisibility(View.GONE);
                    msgLoading = false;
                    huihuaLoading = false;
                    DialogProgressUtils.getInstance().dismissProgressDialog();
                    return;
                }
                searchFriendResults.clear();
                if (rosterElementEntities.size() > 0) {
                    for (int i = 0; i < rosterElementEntities.size(); i++) {
                        Friend rosterElementEntity = rosterElementEntities.get(i);
                        // && binds tighter than ||, so a friend matches when a non-empty nickname
                        // or a non-empty remark contains the keyword; String.contains is
                        // case-sensitive, so keyword an matches Banana but not Andes.
                        if (!TextUtils.isEmpty(rosterElementEntity.getNickname()) && rosterElementEntity.getNickname().contains(keyword) || !TextUtils.isEmpty(rosterElementEntity.getRemark()) && rosterElementEntity.getRemark().contains(keyword)) {
                            SearchFriendResult searchFriendResult = new SearchFriendResult();
                            searchFriendResult.setRosterElementEntity(rosterElementEntity);
                            searchFriendResults.add(searchFriendResult);
                            // Caps the section at three real hits: when the third is added, an
                            // empty placeholder goes to index 3 and the loop stops. The
                            // placeholder appears even if the third hit was the last match, e.g.
                            // matches A, B, C give A, B, C, placeholder.
                            if (searchFriendResults.size() == 3) {
                                SearchFriendResult placeholder = new SearchFriendResult();
                                searchFriendResults.add(placeholder);
                                break;
                            }
                        }
                    }
                }
                // After the friend loop the size is 0, 1, 2 or 4, so size < 4 means no placeholder
                // yet; with two friend hits, the first matching group becomes the third row and
                // triggers the placeholder.
                if (groupEntities.size() > 0 && searchFriendResults.size() < 4) {
                    for (int i = 0; i < groupEntities.size(); i++) {
                        Group groupEntity = groupEntities.get(i);
                        // Groups are matched on name only, with the same case-sensitive substring
                        // test.
                        if (!TextUtils.isEmpty(groupEntity.getGroupName()) && groupEntity.getGroupName().contains(keyword)) {
                            SearchFriendResult searchFriendResult = new SearchFriendResult();
                            searchFriendResult.setGroupEntity(groupEntity);
                            searchFriendResults.add(searchFriendResult);
                            if (searchFriendResults.size() == 3) {
                                SearchFriendResult placeholder = new SearchFriendResult();
                                searchFriendResults.add(placeholder);
                                break;
                            }
                        }
                    }
                }
                msgResults.clear();
                LUserInfo loginUser = MyApplication.getInstance().getIMClientManager().getCurrentUser();
                // Messages are queried per keystroke for the current user; loginUser must be
                // non-null here, since its uid is read without a check.
                List<Message> messages = DbSingleton.getInstance(getApplicationContext()).getDb().getMessageDao().findMsgByTxt(loginUser.getUser_uid(), keyword);
                for (Message message : messages) {
                    SearchFriendResult searchFriendResult = new SearchFriendResult();
                    if (message.getType() == ChatType.CHATTYPE_SINGLE) {
                        // The peer is whichever side is not the current user: if the user sent the
                        // message (fid equals own uid) it is tid, otherwise fid.
                        String userId = loginUser.getUser_uid().equals(message.getFid()) ? message.getTid() : message.getFid();
                        Friend rosterElementEntity = MyApplication.getInstance().getIMClientManager().rosterProvider.getFriendInfoByUid(userId);
                        searchFriendResult.setRosterElementEntity(rosterElementEntity);
                    } else if (message.getType() == ChatType.CHATTYPE_GROUP) {
                        Group groupEntity = MyApplication.getInstance().getIMClientManager().groupsProvider.getGroup(message.getGId());
                        searchFriendResult.setGroupEntity(groupEntity);
                    }
                    searchFriendResult.setMsg(message.getTxt());
                    searchFriendResult.setDate(message.getTime());
                    // Only a non-empty fp is stored, and the click handler passes it on when
                    // opening the chat; otherwise the field keeps its default.
                    if (message.getFp() != null && !message.getFp().isEmpty()) {
                        searchFriendResult.setScrollToMessageFp(message.getFp());
                    }
                    msgResults.add(searchFriendResult);
                    // Same three-hits-plus-placeholder cap as above; query results beyond the
                    // third message are never read.
                    if (msgResults.size() == 3) {
                        SearchFriendResult placeholder = new SearchFriendResult();
                        msgResults.add(placeholder);
                        break;
                    }
                }
                // The message header, second divider and background view are shown only when at
                // least one message hit exists.
                if (msgResults.size() > 0) {
                    binding.bbMTvMsg.setVisibility(View.VISIBLE);
                    binding.bbLine2.setVisibility(View.VISIBLE);
                    binding.bbViewBg.setVisibility(View.VISIBLE);
                } else {
                    binding.bbMTvMsg.setVisibility(View.GONE);
                    binding.bbLine2.setVisibility(View.GONE);
                    binding.bbViewBg.setVisibility(View.GONE);
                }
                // The adapter receives the keyword before it is told to redraw.
                msgAdapter.keyword = keyword;
                msgAdapter.notifyDataSetChanged();
                msgLoading = false;
                // huihuaLoading is still true here, so this call leaves the dialog up; the call
                // after the conversation section is refreshed dismisses it.
                hideDialog();
                // listLayout, hidden by an empty keyword, is made visible again only inside this
                // check, together with the conversation rows.
                if (binding.bbMTvHuihua != null) {
                    // The conversation header and first divider follow whether any friend or group
                    // hit exists, placeholder included.
                    if (searchFriendResults.size() > 0) {
                        binding.bbMTvHuihua.setVisibility(View.VISIBLE);
                        binding.bbLine1.setVisibility(View.VISIBLE);
                    } else {
                        binding.bbMTvHuihua.setVisibility(View.GONE);
                        binding.bbLine1.setVisibility(View.GONE);
                    }
                    listLayout.setVisibility(View.VISIBLE);
                    friendResultAdapter.keyword = keyword;
                    friendResultAdapter.notifyDataSetChanged();
                }
                huihuaLoading = false;
                hideDialog();
            }
        });
    }

    /**
     * Dismisses the shared progress dialog only when neither section is still marked busy; with
     * either flag set it does nothing.
     */
    private void hideDialog() {
        if (!huihuaLoading && !msgLoading) {
            DialogProgressUtils.getInstance().dismissProgressDialog();
        }
    }

    @Override
    public void initImmersionBar() {
        // The helper reads actionBarBinding.status, so this relies on onCreate having bound the
        // title bar first.
        super.initImmersionBar();
        ImmersionBar immersionBar = ImmersionBar.with(this);
        ImmersionBarHelper.setupStatusBar(immersionBar, actionBarBinding.status);
    }

    @Override
    public void setListener() {
        super.setListener();
        // Tapping the cancel text just closes this screen.
        binding.bbMTvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Inflated without a parent; the root is cast to LinearLayout below, so the layout's root
        // must be one or a ClassCastException follows.
        View view = getLayoutInflater().inflate(R.layout.activity_search_msg_chat_local, null, false);
        // Binds each required child view; the id of the first missing one is reported
        int missingId = R.id.bb_line1;
        // missingId always holds the id being looked up, so each found view advances it; e.g. if
        // bb_line1 and bb_line2 exist but bb_list_layout does not, the exception names
        // bb_list_layout.
        View line1 = ViewFinder.findChildViewById(R.id.bb_line1, view);
        if (line1 != null) {
            missingId = R.id.bb_line2;
            View line2 = ViewFinder.findChildViewById(R.id.bb_line2, view);
            if (line2 != null) {
                missingId = R.id.bb_list_layout;
                // The list layout, main recycler and search field are only checked for presence
                // here; initView fetches them again through findViewById.
                if ((LinearLayout) ViewFinder.findChildViewById(R.id.bb_list_layout, view) != null) {
                    missingId = R.id.bb_mTvCancel;
                    TextView cancelView = (TextView) ViewFinder.findChildViewById(R.id.bb_mTvCancel, view);
                    if (cancelView != null) {
                        missingId = R.id.bb_mTvHuihua;
                        TextView huihuaView = (TextView) ViewFinder.findChildViewById(R.id.bb_mTvHuihua, view);
                        if (huihuaView != null) {
                            missingId = R.id.bb_mTvMsg;
                            TextView msgView = (TextView) ViewFinder.findChildViewById(R.id.bb_mTvMsg, view);
                            if (msgView != null) {
                                missingId = R.id.bb_recylerview;
                                if ((RecyclerView) ViewFinder.findChildViewById(R.id.bb_recylerview, view) != null) {
                                    missingId = R.id.bb_recylerviewMsg;
                                    RecyclerView msgRecyclerView = (RecyclerView) ViewFinder.findChildViewById(R.id.bb_recylerviewMsg, view);
                                    if (msgRecyclerView != null) {
                                        missingId = R.id.bb_search_edit;
                                        if ((ClearEditText) ViewFinder.findChildViewById(R.id.bb_search_edit, view) != null) {
                                            missingId = R.id.bb_viewBg;
                                            View viewBg = ViewFinder.findChildViewById(R.id.bb_viewBg, view);
                                            if (viewBg != null) {
                                                missingId = R.id.search_msg_chat_tool_bar;
                                                View toolBar = ViewFinder.findChildViewById(R.id.search_msg_chat_tool_bar, view);
                                                if (toolBar != null) {
                                                    // The tool bar gets its own CustomTitleBinding, and
                                                    // initImmersionBar passes that binding's status view
                                                    // to the status-bar helper.
                                                    CustomTitleBinding titleBinding = CustomTitleBinding.bind(toolBar);
                                                    LinearLayout root = (LinearLayout) view;
                                                    binding = new SearchMsgChatBinding(root, line1, line2, cancelView, huihuaView, msgView, msgRecyclerView, viewBg, titleBinding);
                                                    actionBarBinding = titleBinding;
                                                    // Only this path sets the content view; every other
                                                    // path ends in the exception below.
                                                    setContentView(root);
                                                    return;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reaching here means one lookup returned null; the message carries that view's full
        // resource name from getResourceName.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }
}
