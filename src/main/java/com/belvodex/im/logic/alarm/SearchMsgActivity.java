/*
 * Searches chat text. For each friend and group it checks that conversation's stored alarm message
 * and the per-conversation hits from MessageSearchHelper, then lists each matching conversation
 * once with a preview. onCreate inflates the layout and builds binding, which initView needs for
 * the title bar, the search box and the list. initView sizes the search box, wires the adapter
 * over msgResults and runs performSearch for the "content" intent extra and on each text change.
 * Tapping a result opens the friend or group chat and passes along the fingerprint of the matched
 * message when there is one.
 */
package com.belvodex.im.logic.alarm;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.databinding.RecyclerListBinding;

import com.selsatec.android.widget.HBaseActivity;
import com.belvodex.im.MyApplication;
import com.belvodex.im.R;
import com.belvodex.im.adapter.SearchFriendAdapter;
import com.belvodex.im.base.BaseRecyclerAdapter;
import com.belvodex.im.bean.SearchFriendResult;
import com.belvodex.im.room.entity.ChatSession;
import com.belvodex.im.room.entity.Friend;
import com.belvodex.im.room.entity.Group;
import com.belvodex.im.utils.IntentFactory;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import views.ViewFinder;

public class SearchMsgActivity extends HBaseActivity {

	/**
	 * Adapter over msgResults; performSearch refills that list in place and then notifies the
	 * adapter.
	 */
	SearchFriendAdapter msgAdapter;

	private CommonTitleBar searchMsgResultToolBar;
	private RecyclerListBinding binding;

	private EditText searchEditText;
	private TextView cancelTextView;
	

	List<SearchFriendResult> msgResults = new ArrayList<SearchFriendResult>();

	/**
	 * Initial query from the intent's "content" extra, trimmed so that text made only of spaces
	 * counts as empty; it stays null when the extra is absent.
	 */
	String intcontent = "";

	@Override
    public int getLayoutId() {
		return R.layout.activity_search_msg_result;
	}

	@Override
    public void initImmersionBar() {
		super.initImmersionBar();
	}

	@Override
    public void initView() {
		intcontent = getIntent().getStringExtra("content");
		if(intcontent != null) {
			intcontent = intcontent.trim();
		}
		// binding comes from onCreate, so onCreate must have run before this line.
		searchMsgResultToolBar = binding.titleBar;
		// Show soft keyboard so user can type immediately
		searchEditText = searchMsgResultToolBar.findViewById(R.id.bb_search_edit);
		if (searchEditText != null) {
			showInput(searchEditText);
		}
		// Align the search box to the left and adjust its width
		// Get screen width
		android.util.DisplayMetrics metrics = new android.util.DisplayMetrics();
		// On a 1080 px wide screen the box gets 1080 - 200 = 880 px, and the remaining 200 px are
		// left for the cancel button.
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int screenWidth = metrics.widthPixels;

		// Get current layout params of centerCustomView
		android.view.ViewGroup.LayoutParams params = searchMsgResultToolBar.getCenterCustomView().getLayoutParams();
		// Only RelativeLayout params accept the left-align rule; other params get the width and
		// nothing else.
		if (params instanceof RelativeLayout.LayoutParams) {
			RelativeLayout.LayoutParams relativeParams = (RelativeLayout.LayoutParams) params;
			relativeParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			relativeParams.setMargins(0, 0, 0, 0); // Reset margins
			// Width: screenWidth - cancelButtonWidth
			int cancelButtonWidth = 200;
			int searchEditTextWidth = screenWidth - cancelButtonWidth;
			relativeParams.width = searchEditTextWidth;
			searchMsgResultToolBar.getCenterCustomView().setLayoutParams(relativeParams);
		} else {
			// If not RelativeLayout.LayoutParams, just adjust width
			int cancelButtonWidth = 200;
			int searchEditTextWidth = screenWidth - cancelButtonWidth;
			params.width = searchEditTextWidth;
			searchMsgResultToolBar.getCenterCustomView().setLayoutParams(params);
		}

		binding.recyclerView.setLayoutManager(new LinearLayoutManager(
				this));
		// Created over msgResults, the same list that performSearch clears and refills.
		this.msgAdapter = new SearchFriendAdapter(SearchMsgActivity.this,
				this.msgResults, false, 2);
		binding.recyclerView.setAdapter(this.msgAdapter);
		this.msgAdapter
				.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
					@Override
					public void onItemClick(BaseRecyclerAdapter adapter,
											View v, int position) {
						SearchFriendResult result = (SearchFriendResult) adapter
								.getPositionData(position);
						if (result == null) {
							// Safety check: if result is null, just return
							return;
						}
						// The friend branch is checked first. The fingerprint is set only when
						// MessageSearchHelper returned a hit with a non-empty one, and it is
						// passed on to the chat intent.
						if (result.getRosterElementEntity() != null) {
							startActivity(IntentFactory.createChatIntent(mActivity,
									result.getRosterElementEntity().getUserUid(),
									result.getRosterElementEntity().getGId(),
									result.getScrollToMessageFp()));
						} else if (result.getGroupEntity() != null) {
							startActivity(IntentFactory.createGroupChatIntent(mActivity,
									result.getGroupEntity().getGId(),
									result.getGroupEntity().getGroupName(),
									result.getScrollToMessageFp()));
						}
					}
				});

		// Without a starting query the list stays hidden until text changes.
		if(!TextUtils.isEmpty(intcontent)) {
			performSearch(intcontent);
		} else {
			binding.container.setVisibility(View.GONE);
		}

		if (searchEditText != null) {
			searchEditText.addTextChangedListener(new TextWatcher() {
				@Override
				public void beforeTextChanged(CharSequence s, int start,
											  int count, int after) {
				}

				@Override
				public void onTextChanged(CharSequence s, int start,
										  int before, int count) {
				}

				@Override
				public void afterTextChanged(Editable s) {
					String content = s.toString();
					// setText below fires this watcher, so a prefilled query is searched a second
					// time at start.
					performSearch(content);
					// Show the result list
					binding.container.setVisibility(View.VISIBLE);
				}
			});
			
			// Set initial text if provided
			searchEditText.setText(intcontent);
			if (!TextUtils.isEmpty(intcontent)) {
				searchEditText.setSelection(intcontent.length());
			}
		}
	}

	public void onCancelClick(View v) {
		finish();
	}

	/**
	 * Rebuilds msgResults for content. The roster and groups are read fresh on each call. Each
	 * conversation's stored alarm message is compared with the query in lower case using
	 * Locale.ROOT, while MessageSearchHelper gets the content unchanged and returns hits keyed by
	 * GId.
	 */
	private void performSearch(String content) {
		msgResults.clear();
		
		if (TextUtils.isEmpty(content)) {
			// Hide the container when search is empty
			binding.container.setVisibility(View.GONE);
			return;
		}

		String trimmedContent = content.toLowerCase(Locale.ROOT);
		// Built once per query; each conversation below looks up its own GId in this map.
		Map<String, MessageSearchHelper.GidTextSearchHit> gidHits = MessageSearchHelper.buildGidToTextSearchHits(this, content);
		java.util.Set<String> conversationKeys = new HashSet<>();

		List<Friend> rosterElementEntities = MyApplication.getInstance().getIMClientManager().rosterProvider.getRosterList();
		ArrayList<Group> groupEntities = MyApplication.getInstance().getIMClientManager().groupsProvider.getAllGroups();

		// Search in friends
		if (rosterElementEntities != null && !rosterElementEntities.isEmpty()) {
			Iterator it = rosterElementEntities.iterator();
			while (it.hasNext()) {
				Friend friendEntity = (Friend) it.next();
				if (friendEntity == null) continue;
				
				ChatSession message = MyApplication.getInstance().getIMClientManager().alarmsProvider
						.getAlarmMessage(friendEntity.getGId(),AlarmMessageType.reviceMessage);
				String msg = "";
				if (message != null) {
					msg = message.getMsg();
				}
				// A conversation qualifies if its stored message contains the query or the helper
				// has a hit for it. For example, the query "Lunch" matches the message "lunch at
				// noon" through this first test even with no helper hit.
				boolean infoMatch = !TextUtils.isEmpty(msg)
						&& msg.toLowerCase(Locale.ROOT).contains(trimmedContent);
				MessageSearchHelper.GidTextSearchHit hit = gidHits.get(friendEntity.getGId());
				boolean hasLocalTextHit = hit != null;
				if (!infoMatch && !hasLocalTextHit) {
					continue;
				}
				// conversationKeys is shared by the friend and group loops, so a GId string
				// already seen is skipped in either loop.
				String convKey = String.valueOf(friendEntity.getGId());
				if (conversationKeys.contains(convKey)) {
					continue;
				}
				conversationKeys.add(convKey);
				SearchFriendResult result = new SearchFriendResult();
				result.setRosterElementEntity(friendEntity);
				// The preview uses the stored message when that matched and otherwise the hit's
				// preview text; a null preview becomes an empty string.
				msg = infoMatch ? msg : (hit != null ? hit.previewText : "");
				if (msg == null) {
					msg = "";
				}
				result.setMsg(msg);
				// The fingerprint is set whenever the hit has a non-empty one, even when the
				// stored message matched on its own.
				if (hasLocalTextHit) {
					String mfp = hit.messageFp;
					if (mfp != null && !mfp.isEmpty()) {
						result.setScrollToMessageFp(hit.messageFp);
					}
				}
				msgResults.add(result);
			}
		}

		// Search in groups
		if (!groupEntities.isEmpty()) {
			Iterator item = groupEntities.iterator();
			while (item.hasNext()) {
				Group groupEntity = (Group) item.next();
				if (groupEntity == null) continue;
				
				// Groups are looked up with the group-chat message type; apart from that, this
				// loop follows the friend loop step for step.
				ChatSession message = MyApplication.getInstance().getIMClientManager().alarmsProvider
						.getAlarmMessage(groupEntity.getGId(),AlarmMessageType.groupChatMessage);
				String msg = "";
				if (message != null) {
					msg = message.getMsg();
				}
				boolean infoMatch = !TextUtils.isEmpty(msg)
						&& msg.toLowerCase(Locale.ROOT).contains(trimmedContent);
				MessageSearchHelper.GidTextSearchHit hit = gidHits.get(groupEntity.getGId());
				boolean hasLocalTextHit = hit != null;
				if (!infoMatch && !hasLocalTextHit) {
					continue;
				}
				String convKey = String.valueOf(groupEntity.getGId());
				if (conversationKeys.contains(convKey)) {
					continue;
				}
				conversationKeys.add(convKey);
				SearchFriendResult result = new SearchFriendResult();
				result.setGroupEntity(groupEntity);
				msg = infoMatch ? msg : (hit != null ? hit.previewText : "");
				if (msg == null) {
					msg = "";
				}
				result.setMsg(msg);
				if (hasLocalTextHit) {
					String mfp = hit.messageFp;
					if (mfp != null && !mfp.isEmpty()) {
						result.setScrollToMessageFp(hit.messageFp);
					}
				}
				msgResults.add(result);
			}
		}

		// Use original content as the adapter keyword
		msgAdapter.keyword = content;
		msgAdapter.notifyDataSetChanged();
		// Show the result list
		binding.container.setVisibility(View.VISIBLE);
	}

	/**
	 * Looks up the list layout, the RecyclerView and the title bar in order, moving missingId
	 * forward before each lookup so the exception names the first view not found. binding is built
	 * only when all three exist.
	 */
	@Override
    public void onCreate() {
		// Bind the views by hand; fail if a required view is missing
		View view = getLayoutInflater().inflate(R.layout.activity_search_msg_result, null, false);
		int missingId = R.id.bb_list_layout;
		LinearLayout listLayout = (LinearLayout) ViewFinder.findChildViewById(R.id.bb_list_layout, view);
		if (listLayout != null) {
			missingId = R.id.bb_recylerviewMsg;
			RecyclerView recyclerView = (RecyclerView) ViewFinder.findChildViewById(R.id.bb_recylerviewMsg, view);
			if (recyclerView != null) {
				missingId = R.id.search_msg_result_tool_bar;
				CommonTitleBar titleBar = (CommonTitleBar) ViewFinder.findChildViewById(R.id.search_msg_result_tool_bar, view);
				if (titleBar != null) {
					LinearLayout root = (LinearLayout) view;
					binding = new RecyclerListBinding(root, listLayout, recyclerView, titleBar);
					setContentView(root);
					return;
				}
			}
		}
		String resourceName = view.getResources().getResourceName(missingId);
		throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
	}

	@Override
	public void setListener() {
		super.setListener();
		// Falls back to the binding's title bar if initView has not yet set the field.
		if (searchMsgResultToolBar == null && binding != null) {
			searchMsgResultToolBar = binding.titleBar;
		}
		if (searchMsgResultToolBar != null) {
			cancelTextView = searchMsgResultToolBar.findViewById(R.id.bb_mTvCancel);
			if (cancelTextView != null) {
				cancelTextView.setOnClickListener(new MultiActivityClickListener(this, 0));
			}
		}
	}
}
