/*
 * Searches the cached friend roster and group list by name and shows the matches in a list;
 * tapping a match opens the one-to-one or group chat. onCreate inflates the layout and fills
 * binding, which initView then relies on for the title bar, the search box and the RecyclerView.
 * initView loads the lists, sizes the search box and wires the adapter. It starts a search from
 * the "content" intent extra and again on every text change. performSearch rebuilds
 * searchFriendResults in place, the list the adapter shares, and may schedule one delayed retry
 * when nothing matches; setListener hooks up the cancel button.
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

import app.databinding.RecyclerTitleBinding;

import com.selsatec.android.widget.HBaseActivity;
import com.belvodex.im.MyApplication;
import com.belvodex.im.R;
import com.belvodex.im.adapter.SearchFriendAdapter;
import com.belvodex.im.base.BaseRecyclerAdapter;
import com.belvodex.im.bean.SearchFriendResult;
import com.belvodex.im.custom.view.bottomview.fragment.CancelClickListener;
import com.belvodex.im.room.entity.Friend;
import com.belvodex.im.room.entity.Group;
import com.belvodex.im.utils.IntentFactory;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import views.ViewFinder;

public class SearchChatActivity extends HBaseActivity {

	/**
	 * Built in initView over searchFriendResults, so performSearch only has to refill that list
	 * and notify the adapter.
	 */
	SearchFriendAdapter friendResultAdapter;

	private CommonTitleBar searchChatResultToolBar;

	private EditText searchEditText;
	private TextView cancelTextView;
	
	/**
	 * Snapshots of the roster and groups taken by getData; performSearch reads them and reloads
	 * them when either is null or both are empty.
	 */
	List<Friend> rosterElementEntities;
	
	List<Group> groupEntities;

	List<SearchFriendResult> searchFriendResults = new ArrayList<SearchFriendResult>();

	/**
	 * Initial query from the intent's "content" extra, trimmed; it stays null when the extra is
	 * absent.
	 */
	String intcontent = "";
	
	/**
	 * Limits each distinct query to one delayed retry. It is reset whenever performSearch sees
	 * text different from mLastSearchContent, and that field also lets a pending retry tell that
	 * it is stale.
	 */
	private boolean mDidRetrySearch = false;
	private String mLastSearchContent = "";

	RecyclerTitleBinding binding;

	@Override
    public int getLayoutId() {
		return R.layout.activity_search_chat_result;
	}

	/**
	 * Takes both lists from the IM client manager; called from initView and again from
	 * performSearch when the snapshot is missing or empty.
	 */
	private void getData() {
		rosterElementEntities = MyApplication.getInstance().getIMClientManager().rosterProvider.getRosterList();
		groupEntities = MyApplication.getInstance().getIMClientManager().groupsProvider.getAllGroups();
	}

	@Override
    public void initImmersionBar() {
		super.initImmersionBar();
	}

	@Override
    public void initView() {
		getData();
		// Trimming means a query made only of spaces counts as empty and leaves the list hidden.
		intcontent = getIntent().getStringExtra("content");
		if(intcontent != null) {
			intcontent = intcontent.trim();
		}
		// binding is set in onCreate, so this line needs onCreate to have run first.
		searchChatResultToolBar = binding.titleBar;
		// Show soft keyboard so user can type immediately
		searchEditText = searchChatResultToolBar.findViewById(R.id.bb_search_edit);
		if (searchEditText != null) {
			showInput(searchEditText);
		}
		// Align the search box to the left and adjust its width
		// Get screen width
		android.util.DisplayMetrics metrics = new android.util.DisplayMetrics();
		// Width is in pixels; on a 1080 px wide screen the box becomes 1080 - 200 = 880 px,
		// leaving 200 px for the cancel button.
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int screenWidth = metrics.widthPixels;

		// Get current layout params of centerCustomView
		android.view.ViewGroup.LayoutParams params = searchChatResultToolBar.getCenterCustomView().getLayoutParams();
		// Only RelativeLayout params accept the left-align rule; other params get the same width
		// and nothing else.
		if (params instanceof RelativeLayout.LayoutParams) {
			RelativeLayout.LayoutParams relativeParams = (RelativeLayout.LayoutParams) params;
			relativeParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			relativeParams.setMargins(0, 0, 0, 0); // Reset margins
			// Width: screenWidth - cancelButtonWidth
			int cancelButtonWidth = 200;
			int searchEditTextWidth = screenWidth - cancelButtonWidth;
			relativeParams.width = searchEditTextWidth;
			searchChatResultToolBar.getCenterCustomView().setLayoutParams(relativeParams);
		} else {
			// If not RelativeLayout.LayoutParams, just adjust width
			int cancelButtonWidth = 200;
			int searchEditTextWidth = screenWidth - cancelButtonWidth;
			params.width = searchEditTextWidth;
			searchChatResultToolBar.getCenterCustomView().setLayoutParams(params);
		}

		this.friendResultAdapter = new SearchFriendAdapter(SearchChatActivity.this,
				this.searchFriendResults, false, 0);
		binding.recyclerView.setLayoutManager(new LinearLayoutManager(
				this));
		binding.recyclerView.setAdapter(this.friendResultAdapter);
		
		// With no starting query the list stays hidden until the user types.
		if(!TextUtils.isEmpty(intcontent)) {
			performSearch(intcontent);
		} else {
			binding.container.setVisibility(View.GONE);
		}

		this.friendResultAdapter
				.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {

					@Override
					public void onItemClick(BaseRecyclerAdapter adapter,
											View v, int position) {
						SearchFriendResult result = ((SearchFriendResult) adapter
								.getPositionData(position));
						if (result == null) {
							// Safety check: if result is null, just return
							return;
						}
						// A result holds either a friend or a group, and the friend branch is
						// checked first; this screen's search never sets the scroll-to
						// fingerprint.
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
		
		// Add TextWatcher for real-time search
		if (searchEditText != null) {
			// The watcher is attached before the setText call below, so the prefilled text fires
			// afterTextChanged and runs performSearch a second time with the same query.
			searchEditText.addTextChangedListener(new TextWatcher() {
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
					// Do nothing
				}
				
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					// Do nothing
				}
				
				@Override
				public void afterTextChanged(Editable s) {
					// Real-time search as user types
					String searchText = s.toString();
					performSearch(searchText);
				}
			});
			
			// Set initial text if provided
			searchEditText.setText(intcontent);
			if (!TextUtils.isEmpty(intcontent)) {
				searchEditText.setSelection(intcontent.length());
			}
		}
	}

	/**
	 * Rebuilds the result list for searchText. Friends match on nickname or remark, then groups
	 * match on group name, all compared in lower case, so "Ann" finds "Joanna".
	 */
	private void performSearch(String searchText) {
		if (searchText == null) {
			searchText = "";
		}
		// A new query clears the retry flag so it can get its own retry; repeating the same query
		// keeps the flag as it was.
		if (!searchText.equals(mLastSearchContent)) {
			mDidRetrySearch = false;
			mLastSearchContent = searchText;
		}

		// Cleared before the empty check, so an empty query also empties the adapter's list.
		searchFriendResults.clear();
		
		if (TextUtils.isEmpty(searchText)) {
			// Hide the container when search is empty
			binding.container.setVisibility(View.GONE);
			return;
		}
		
		// If lists are missing or empty, try to reload data
		if (rosterElementEntities == null || groupEntities == null || 
			(rosterElementEntities.isEmpty() && groupEntities.isEmpty())) {
			getData();
		}
		
		// Perform case-insensitive search on nickname and remark for friends
		String trimmedContent = searchText.toLowerCase();
		// Holds the GId strings of everything added. Friends and groups share it, so a repeated
		// GId is skipped, and so is a group whose GId string equals that of a listed friend.
		java.util.Set<String> friendKeys = new HashSet<>();
		
		// Search in friends
		if (rosterElementEntities != null && !rosterElementEntities.isEmpty()) {
			for (Friend friendEntity : rosterElementEntities) {
				if (friendEntity == null) continue;
				
				String nickname = friendEntity.getNickname();
				String remark = friendEntity.getRemark();
				
				boolean matches = false;
				// Either field matching is enough; null or empty fields never match.
				if (!TextUtils.isEmpty(nickname) && nickname.toLowerCase().contains(trimmedContent)) {
					matches = true;
				}
				if (!TextUtils.isEmpty(remark) && remark.toLowerCase().contains(trimmedContent)) {
					matches = true;
				}
				
				if (matches) {
					String friendKey = String.valueOf(friendEntity.getGId());
					if (!friendKeys.contains(friendKey)) {
						friendKeys.add(friendKey);
						SearchFriendResult result = new SearchFriendResult();
						result.setRosterElementEntity(friendEntity);
						searchFriendResults.add(result);
					}
				}
			}
		}

		// Search in groups
		if (groupEntities != null && !groupEntities.isEmpty()) {
			for (Group g : groupEntities) {
				if (g == null) continue;
				
				String groupName = g.getGroupName();
				if (!TextUtils.isEmpty(groupName) && groupName.toLowerCase().contains(trimmedContent)) {
					String groupKey = String.valueOf(g.getGId());
					if (!friendKeys.contains(groupKey)) {
						friendKeys.add(groupKey);
						SearchFriendResult result = new SearchFriendResult();
						result.setGroupEntity(g);
						searchFriendResults.add(result);
					}
				}
			}
		}

		// Update keyword for highlighting
		friendResultAdapter.keyword = searchText;
		friendResultAdapter.notifyDataSetChanged();
		
		// Show the result list
		binding.container.setVisibility(View.VISIBLE);

		// No results yet: retry once shortly after
		if (searchFriendResults.isEmpty() && !mDidRetrySearch) {
			View anchor = this.searchChatResultToolBar;
			if (anchor != null) {
				mDidRetrySearch = true;
				final String retryQuery = searchText;
				anchor.postDelayed(() -> {
					if (retryQuery.equals(mLastSearchContent)) {
						performSearch(retryQuery);
					}
				}, 300);
			}
		}
	}

	/**
	 * Looks up the list layout, the RecyclerView and the title bar in order. missingId moves
	 * forward before each lookup, so the exception names the first view not found. Only when all
	 * three exist does it build binding and set the content view.
	 */
	@Override
    public void onCreate() {
		// Bind the views by hand; fail if a required view is missing
		View view = getLayoutInflater().inflate(R.layout.activity_search_chat_result, null, false);
		int missingId = R.id.bb_list_layout;
		LinearLayout listLayout = (LinearLayout) ViewFinder.findChildViewById(R.id.bb_list_layout, view);
		if (listLayout != null) {
			missingId = R.id.bb_recylerview;
			RecyclerView recyclerView = (RecyclerView) ViewFinder.findChildViewById(R.id.bb_recylerview, view);
			if (recyclerView != null) {
				missingId = R.id.search_chat_result_tool_bar;
				CommonTitleBar titleBar = (CommonTitleBar) ViewFinder.findChildViewById(R.id.search_chat_result_tool_bar, view);
				if (titleBar != null) {
					LinearLayout root = (LinearLayout) view;
					binding = new RecyclerTitleBinding(root, listLayout, recyclerView, titleBar);
					setContentView(root);
					return;
				}
			}
		}
		String resourceName = view.getResources().getResourceName(missingId);
		throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
	}

	public void onCancelClick(View v) {
		finish();
	}

	@Override
	public void setListener() {
		super.setListener();
		// Falls back to the binding's title bar if initView has not yet set the field.
		if (searchChatResultToolBar == null && binding != null) {
			searchChatResultToolBar = binding.titleBar;
		}
		if (searchChatResultToolBar != null) {
			cancelTextView = searchChatResultToolBar.findViewById(R.id.bb_mTvCancel);
			if (cancelTextView != null) {
				cancelTextView.setOnClickListener(new CancelClickListener(1, this));
			}
		}
	}
}
