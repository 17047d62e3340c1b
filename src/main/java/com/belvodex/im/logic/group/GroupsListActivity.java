/*
 * Lists the current user's groups and keeps the list in step with the groups provider. onCreate
 * inflates the layout, checks its required views and sets it as the content view with a title-bar
 * binding. initView then wires the title bar, finds the list and the empty-state layout, registers
 * a broadcast receiver for avatar-cache resets and calls loadData. loadData fills a
 * GroupsListAdapter and subscribes an Observer to the provider's shared DataObservable, which
 * reloads all groups on each notification; onDestroy removes that observer and the receiver.
 * Tapping a row opens that group's chat, and ViewInfoEvents from the event bus patch member-count
 * data.
 */
package com.belvodex.im.logic.group;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.support.v4.media.CurrentUser;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Map;

import app.databinding.TitleOnlyBinding;

import com.belvodex.im.utils.pop.JerryTransformersTip;

import com.selsatec.android.DataObservable;
import com.selsatec.android.widget.AsyncBitmapLoader;
import com.selsatec.android.widget.HBaseActivity;
import com.selsatec.android.widget.AListAdapter;
import com.belvodex.im.MyApplication;
import com.belvodex.im.R;
import com.belvodex.im.configure.AvatarLoader;
import com.belvodex.im.configure.ServerConfig;
import com.belvodex.im.custom.components.net.DataCallBack;
import com.belvodex.im.custom.view.bottomview.ChatBottomActionClickListener;
import com.belvodex.im.eventbus.event.ViewInfoEvent;
import com.belvodex.im.eventbus.rxbus.support.Subscribe;
import com.belvodex.im.http.logic.dto.LUserInfo;
import com.belvodex.im.logic.alarm.ParamMapFactory;
import com.belvodex.im.logic.alarm.ScanningActivity;
import com.belvodex.im.logic.chat_group.GroupAddActivity;
import com.belvodex.im.logic.chat_group.impl.GroupsProvider;
import com.belvodex.im.logic.chat_group.utils.GChatDataHelper;
import com.belvodex.im.logic.more.avatar.AvatarHelper;
import com.belvodex.im.permission.PermissionManager;
import com.belvodex.im.room.entity.Group;
import com.belvodex.im.utils.BroadcastToolKits;
import com.belvodex.im.utils.DialogProgressUtils;
import com.belvodex.im.utils.HttpUtil;
import com.belvodex.im.utils.IntentFactory;
import com.belvodex.im.utils.PreferencesToolkits;
import com.jalletia.devring.other.RingLog;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import de.hdodenhof.circleimageview.CircleImageView;

import views.ViewFinder;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

/**
 * 群组列表界面.
 */
public class GroupsListActivity extends HBaseActivity {

	
	private ViewGroup addGroupLL = null;
	private Button btnCreateGoup = null;
	/**
	 * Request code for the group member screen opened from the empty-state layout; a RESULT_OK
	 * under it refreshes the list. It differs from REQUEST_SCAN (1111), so the two cases in
	 * onActivityResult never collide.
	 */
	public static final int REQUEST_CODE_FOR_CREATE_GROUP=1;
	private static final String TAG = GroupsListActivity.class.getSimpleName();
	//群组数据的Observable对象
	private DataObservable<Group> dataObservable = null;
	
    // 【注册此广播接收才：用于本地广播：重置某群头像缓存的广播】
   	private BroadcastReceiver resetGroupAvatarCacheBR = null;
   	/**
   	 * Kept so that onDestroy can remove this exact observer from the shared observable; it stays
   	 * null until loadData runs.
   	 */
   	private Observer listDatasObserver = null;
   	private JerryTransformersTip floatMenu_forAddButton;
   	/**
   	 * The menu ids are chained by +1, which gives 1, 2, 3 and 4; they stay distinct if the first
   	 * value changes.
   	 */
   	private final int FLOAT_MENU_ID_ADD$USER_FOR_ADD_BUTTON = 1;
   	private final int FLOAT_MENU_ID_CREATE$GROUP_FOR_ADD_BUTTON = FLOAT_MENU_ID_ADD$USER_FOR_ADD_BUTTON + 1;
	private final int FLOAT_MENU_ID_CREATE$GROUP_FOR_SAO_YI_SAO = FLOAT_MENU_ID_CREATE$GROUP_FOR_ADD_BUTTON + 1;
	private final int FLOAT_MENU_ID_CLEAR_MSG_HINT = FLOAT_MENU_ID_CREATE$GROUP_FOR_SAO_YI_SAO + 1;;
   	/**
   	 * Created in loadData, so the broadcast receiver, onResume and onActivityResult all depend on
   	 * initView having reached loadData before they run.
   	 */
   	private GroupsListAdapter groupListAdapter;
   	//扫一扫相关
	private final static int REQUEST_SCAN = 1111;

	public static String getTag(){
		return TAG;
	}

	@Override
	public int getLayoutId() { return R.layout.activity_groups_list; }

	/**
	 * The same receiver object is passed to the unregister call in onDestroy, so this field must
	 * not be replaced after registration.
	 */
	public void initBroadCastReciever(){
		// 初始化本地广播：用于重置某群头像缓存
		resetGroupAvatarCacheBR = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// The group id arrives as the "gid" string extra; a missing extra yields null,
				// which is passed on to the URL builder.
				String gid = intent.getStringExtra("gid");
				Log.i(TAG, "【群聊列表界面-收到重置群" + gid + "头像缓存的广播！】");
				groupListAdapter.clearGroupAvatarCache(gid);
			}
		};
		BroadcastToolKits.resetGroupAvatarCache_REGISTER(mActivity, resetGroupAvatarCacheBR);
	}

	@Override
	public void initImmersionBar() {
		super.initImmersionBar();
	}

	public void initListeners(){
		View.OnClickListener listener = new View.OnClickListener(){
			@Override
			public void onClick(View view) {
				// Started for a result so that a finished creation, reported as RESULT_OK,
				// refreshes the list.
				Intent intent = IntentFactory.createGroupMemberActivityIntent(mActivity, 0, null, true);
				startActivityForResult(intent,REQUEST_CODE_FOR_CREATE_GROUP);
			}
		};
		// Only the empty-state layout gets this listener, and the adapter hides that layout once
		// there are groups.
		addGroupLL.setOnClickListener(listener);
	}

	@Override
	public void initView() {
		super.initView();
		// Order matters: initActionBar needs the binding from onCreate, and initViews must find
		// the list view and the empty-state layout before initListeners and loadData use them.
		initActionBar();
		initViews();
		initListeners();
		//处理数据
		loadData();
	}

	public void initViews(){
		// Plain findViewById works here because onCreate has already made the inflated layout the
		// content view.
		addGroupLL= (ViewGroup) this.findViewById(R.id.groupchat_groups_list_view_addGroupLL);
		groupListView = (ListView) this.findViewById(R.id.groupchat_groups_list_listView);
		// 初始化广播接收者
		initBroadCastReciever();
	}

	@Override
	public boolean isUseEventBus() {
		return true;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data){
		super.onActivityResult(requestCode,resultCode,data);
		switch (requestCode)
		{
			// Scan results are not processed; this case only keeps them out of the default branch,
			// which logs unknown codes.
			case REQUEST_SCAN:
				break;
			case REQUEST_CODE_FOR_CREATE_GROUP:
			{
				// Only a successful creation refreshes the list; the refresh redraws the rows and
				// decides again whether the list or the empty-state layout is shown.
				if(resultCode== Activity.RESULT_OK){
					groupListAdapter.notifyDataSetChanged();
				}
			}
				break;
			default:
				// Any other request code is only logged.
				androidx.exifinterface.media.TaggedLog.log("!!! onActivityResult-> requestCode=", requestCode, TAG);
				break;
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Inflated without a parent because this view becomes the root passed to setContentView.
		View view = getLayoutInflater().inflate(R.layout.activity_groups_list, null, false);
		// id is reassigned before each lookup, so if a lookup returns null the exception below
		// names that view; for example, a missing title bar leaves id at
		// groups_list_page_title_bar.
		int id = R.id.groupchat_groups_list_listView;
		ListView listView = (ListView) ViewFinder.findChildViewById(id, view);
		if (listView != null) {
			id = R.id.groupchat_groups_list_view_addGroupLL;
			LinearLayout addGroupLayout = (LinearLayout) ViewFinder.findChildViewById(id, view);
			if (addGroupLayout != null) {
				id = R.id.groups_list_page_title_bar;
				CommonTitleBar titleBar = (CommonTitleBar) ViewFinder.findChildViewById(id, view);
				if (titleBar != null) {
					id = R.id.imageView1;
					ImageView imageView = (ImageView) ViewFinder.findChildViewById(id, view);
					// imageView1 is only checked for presence; the binding keeps just the root and
					// the title bar.
					if (imageView != null) {
						LinearLayout rootView = (LinearLayout) view;
						binding = new TitleOnlyBinding(rootView, titleBar);
						setContentView(rootView);
						return;
					}
				}
			}
		}

		// Reached only when one of the four lookups failed; startup then fails with the missing
		// resource's name.
		String missingId = view.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}


	private ListView groupListView;

	/**
	 * The title bar's back button closes the list.
	 */
	public static void handleViewClick(GroupsListActivity activity, View view) {
		activity.finish();
	}

	/**
	 * Bolds the centre title and routes clicks on the left view through
	 * ChatBottomActionClickListener with code 3.
	 */
	private void initActionBar() {
		binding.titleBar.getCenterTextView().setTypeface(null, Typeface.BOLD);
		binding.titleBar.getLeftCustomView().setOnClickListener(new ChatBottomActionClickListener(3,this));
	}


	TitleOnlyBinding binding;

	@Override
	public void onDestroy() {
		super.onDestroy();
		// 【注销】因acitvity结束而将"重置群头像缓存"广播接收者注销之
		if (mActivity == null) {
			return;
		}
		if(listDatasObserver!=null)
		dataObservable.removeObserver(listDatasObserver);
		BroadcastToolKits.resetGroupAvatarCache_UNREGISTER(mActivity, resetGroupAvatarCacheBR);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Redraws on every return to the screen, so values read inside getView, such as the
		// per-group tone preference, pick up changes made elsewhere.
		groupListAdapter.notifyDataSetChanged();
	}

	public void refreshToView(Object cmd)
	{
	}

	/**
	 * The result comes back under REQUEST_SCAN, which onActivityResult ignores.
	 */
	private void jumpScanPage(){
		Intent intent = new Intent(mActivity, ScanningActivity.class);
		startActivityForResult(intent, REQUEST_SCAN);
	}

	// 申请运行时权限
	private void getRuntimePermission() {
		if (mActivity == null) {
			return;
		}
		// The scan screen opens only from the Observer callback given to PermissionManager; the
		// arguments of that callback are not inspected.
		PermissionManager.requestCamera(mActivity, new Observer() {
			@Override
			public void update(Observable o, Object arg) {
				jumpScanPage();
			}
		});
	}

	/**
	 * 群组列表的Adapter.
	 */
	public class GroupsListAdapter extends AListAdapter<Group> {
		/**
		 * Its in-memory imageCache, a map from image URL to soft bitmap reference, is what
		 * clearGroupAvatarCache prunes; the loader is built with the user avatar directory plus a
		 * trailing slash.
		 */
		private  AsyncBitmapLoader asyncLoader = null;
		public GroupsListAdapter(Activity context) {
			super(context, R.layout.groupchat_groups_list_item);

			// 缓存图片目标位置
			asyncLoader = new AsyncBitmapLoader(AvatarHelper.getUserAvatarSavedDir(context) + "/");
		}
		/**
		 * "重置群头像缓存"的方法。
		 * @param gid 被重置的群gid
		 */
		public void clearGroupAvatarCache(String gid){
			// The key is rebuilt in the download-URL format, so only the matching entry is
			// dropped. With no logged-in user the URL is null and nothing is removed.
			String imageUrl = GroupsListActivity.getGroupAvatarDownloadURL(mActivity, gid);
			if(imageUrl !=null) {
				Map<String, SoftReference<Bitmap>> imageCache = asyncLoader.imageCache;
				if (imageCache != null) {
					imageCache.remove(imageUrl);
				}
			}
		}
		@Override
		public ArrayList<Group> createListData() {
			// Reads the full group list straight from the groups provider.
			return MyApplication.getInstance().getIMClientManager().groupsProvider.getAllGroups();
		}
		@Override
		@SuppressWarnings("deprecation")
		public View getView(int position, View convertView, ViewGroup parent) {
			// convertView is null only for a freshly inflated row; recycled rows keep their views
			// and their click listener.
			boolean isNew = convertView == null;
			Group rowData = listData.get(position);
			if (isNew) {
				// 生成ListItemView实例
				convertView = layoutInflater.inflate(itemResId, null);
			}
			final ViewGroup groupch_content = (ViewGroup) convertView.findViewById(R.id.groupchat_groups_list_item_contentLL);
			final TextView name =(TextView) convertView.findViewById(R.id.groupchat_groups_list_item_nameView);
			TextView memberCountTV =(TextView) convertView.findViewById(R.id.groupchat_groups_list_item_membernumView);
			final CircleImageView avatarIV = (CircleImageView) convertView.findViewById(R.id.groupchat_groups_list_item_imageView);
			final ImageView ownerSteView  = (ImageView) convertView.findViewById(R.id.groupchat_groups_list_item_ownerView);
			TextView  createTimeTV   = (TextView) convertView.findViewById(R.id.groupchat_groups_list_item_createTimeView);
			ImageView  silentIconView = (ImageView) convertView.findViewById(R.id.groupchat_groups_list_item_silentIconView);
			
			// One listener is created per inflated row and stored in the content view's tag. Each
			// later bind points it at the current row's Group, so a recycled row opens the right
			// chat.
			if(isNew) {
				ContentOnClickListener contentOnClickListener = new ContentOnClickListener();
				groupch_content.setOnClickListener(contentOnClickListener);
				groupch_content.setTag(contentOnClickListener);
			}
			name.setText(rowData.getGroupName());
			// 显示群成员数（无查看权限或无数据时隐藏）
			Context context = GroupsListActivity.this.mActivity;
			// The count is hidden when the group forbids viewing it or when the stored count is
			// empty; for example, permission with count "12" shows the formatted text, while count
			// "" hides the view.
			if (memberCountTV != null) {
				if (!rowData.canViewMemberCount()) {
					memberCountTV.setText("");
					memberCountTV.setVisibility(View.GONE);
				} else {
					String groupMemberCount = rowData.getGroupMemberCount();
					if (TextUtils.isEmpty(groupMemberCount)) {
						memberCountTV.setText("");
						memberCountTV.setVisibility(View.GONE);
					} else {
						memberCountTV.setText(context.getString(R.string.group_info_member_count_format, groupMemberCount));
						memberCountTV.setVisibility(View.VISIBLE);
					}
				}
			}
			// INVISIBLE rather than GONE keeps the owner icon's space, so rows line up whether or
			// not the current user owns the group.
			ownerSteView.setVisibility(GroupsProvider.isCurrentUser(rowData.getOwnerUserUid())?View.VISIBLE:View.INVISIBLE);
			createTimeTV.setText("创建人："+rowData.getCreateUserName());
			//=== 消息免扰 开始
			boolean gmtopen=PreferencesToolkits.isGroupMsgToneOpen(GroupsListActivity.this.mActivity, rowData.getGId());
			if(gmtopen) {
				silentIconView.setVisibility(View.GONE);
			}else {
				silentIconView.setVisibility(View.VISIBLE);
			}
			//=== 消息免扰 结束
			RingLog.i("rowData.getG_id()--"+rowData.getGId());
	    	// The avatar is loaded only when the group has an id.
	    	if(rowData.getGId()!=null) {
				RingLog.i("rowData.getGroupAvatarImage()--"+rowData.getGroupAvatarImage());
				AvatarLoader.loadGroupAvatar(avatarIV, rowData.getGId());
	    	}
			ContentOnClickListener contentOnClickListener = (ContentOnClickListener) groupch_content.getTag();
			contentOnClickListener.setContentData(rowData);

			return convertView;
		}

		@Override
		public void notifyDataSetChanged()
		{
			// After the base refresh, exactly one of the two views is visible: one or more groups
			// show the list, and zero groups show the add-group layout instead.
			super.notifyDataSetChanged();
			if(getListData().size()>0){
				addGroupLL.setVisibility(View.GONE) ;
				groupListView.setVisibility(View.VISIBLE);
			}else{
				addGroupLL.setVisibility(View.VISIBLE);
				groupListView.setVisibility(View.GONE);
			}
		}

		/**
		 * 内容的点击事件.
		 */
		public  class ContentOnClickListener implements View.OnClickListener {
			// 当前item对应的群数据
			private Group contentData = null;

			@Override
			public void onClick(View v) {
				// A listener that has not yet been given a Group ignores clicks.
				if(contentData!=null) {
					startActivity(IntentFactory.createGroupChatIntent(mActivity, contentData.getGId(),contentData.getGroupName()));
				}
			}


			public void setContentData(Group contentData) {
				this.contentData = contentData;
			}

		}
	}

	/**
	 * 获取群头像的下载URL.
	 */
	public static String getGroupAvatarDownloadURL(Context context, String gid) {

		// A URL is built only when CurrentUser.getUserInfo() returns non-null; otherwise the caller gets null.
		// Example: user "u1" and gid "g9" give
		// <binaryDownloadUrl>?action=gavartar_d&user_uid=u1&file_name=g9.jpg.
		LUserInfo localUser = CurrentUser.getUserInfo();
		if(localUser != null)
		{
			return ServerConfig.binaryDownloadUrl + "?action=gavartar_d"
					+ "&user_uid="
					+ MyApplication.getInstance().
					getIMClientManager().getCurrentUser().getUser_uid()
					+ "&file_name="+gid + ".jpg";
		}
		else
		{
			return null;
		}
	}

	/**
	 * 加载数据、刷新界面.
	 *
	 */
	@SuppressWarnings("unchecked")
	private void loadData()
	{
		// Creates the provider's shared observable if none exists yet, so this screen and whoever
		// reports group changes share one instance.
		GroupsProvider gp = MyApplication.getInstance().getIMClientManager().groupsProvider;
		if(gp.groupObservable == null)
		{
			// 构建群组数据Observable对象
			gp.groupObservable = new DataObservable<Group>();
		}


		// Kept in a field so that onDestroy removes the observer from the same observable it was
		// added to.
		dataObservable = gp.groupObservable;

		// 设置数据，单放在baseAdapter中完成哦，其中的item数据对象为setListData中的List中的数据对象
		ArrayList<Group> staticListData= MyApplication.getInstance().getIMClientManager().groupsProvider.getAllGroups();
		RingLog.i("staticListData.getDataList()2222---"+staticListData.size());
		// The adapter is attached before its data is set; the notifyDataSetChanged call that
		// follows also sets the empty-state visibility at startup.
		groupListAdapter = new GroupsListAdapter( mActivity);
		groupListView.setAdapter(groupListAdapter);
		groupListAdapter.setListData(staticListData);
		groupListAdapter.notifyDataSetChanged();

		// 监听群组列表数据的变化，刷新界面
		listDatasObserver = new Observer(){
			@Override
			public void update(Observable observable, Object data) {
				// Each notification reloads the whole group list from the provider instead of
				// applying a change, so the adapter ends up matching getAllGroups.
				RingLog.i("群组adapter刷新");
				// 设置数据，单放在baseAdapter中完成哦，其中的item数据对象为setListData中的List中的数据对象
				ArrayList<Group> staticListData= MyApplication.getInstance().getIMClientManager().groupsProvider.getAllGroups();
				RingLog.i("staticListData.getDataList()2222---"+staticListData.size());
				groupListAdapter.setListData(staticListData);
				groupListAdapter.notifyDataSetChanged();

			}
		};
		dataObservable.addObserver(listDatasObserver);
	}

	/**
	 * Fetches a group by id, then either opens the join screen or records the group locally and
	 * opens its chat; inviteId is forwarded only to the join screen.
	 */
	private void getNetGroupInfo(String groupId, String inviteId) {
		HttpUtil.addPostRequest("api/group/groupInformation", ParamMapFactory.createMap("groupId",groupId), new DataCallBack<Group>() {
			@Override
			public void onResponse(Group groupinfo) {
				// The progress dialog shown in onStart is closed before either branch runs.
				DialogProgressUtils.getInstance().dismissProgressDialog();
				// Non-members go to GroupAddActivity with the fetched Group and the inviteId as
				// extras.
				if (!groupinfo.myselfIsInGroup()) {
					// 如果我不在群中 跳转到加群界面
					Intent intent = new Intent(mActivity, GroupAddActivity.class);
					intent.putExtra("groupInfo", groupinfo);
					intent.putExtra("inviteId", inviteId);
					startActivity(intent);

				} else {
					// 设置消息不免扰
					GChatDataHelper.setUnnotify(groupinfo);
					// 加入群列表
					GroupsProvider gp = MyApplication.getInstance().getIMClientManager().groupsProvider;
					// For members, the group is first set to notify and added to the provider with
					// this activity as context; only then is the chat opened by group id and name.
					gp.addGroup(GroupsListActivity.this, groupinfo);

					// 跳转到群聊天界面
					Intent intent = IntentFactory.createGroupChatIntent(mActivity, groupinfo.getGId(), groupinfo.getGroupName());
					startActivity(intent);
				}
			}

			@Override
			public void onErrors(String message, boolean onBadResult) {
				androidx.recyclerview.widget.CurrentUserChecks.showError(message);
			}

			@Override
			public void onStart() {
				// Runs before the request, so the progress dialog is up while it is in flight.
				DialogProgressUtils.getInstance().showProgressDialog(mActivity);
			}
		}, mActivity);
	}

	/**
	 * Delivered through the event bus, which this activity enables by returning true from
	 * isUseEventBus.
	 */
	@Subscribe
	public void onViewInfoUpdate(ViewInfoEvent event){
		// Events without a Group are dropped.
		if(event==null||event.getGroupEntity()==null)return;
		Group gbean=event.getGroupEntity();
		// Only a group the provider already holds is patched, and it is changed in place.
		Group  groupinfo =MyApplication.getInstance().getIMClientManager().groupsProvider.getGroup(gbean.getGId());
		if(groupinfo!=null) {
			// Each field is copied only when the event carries it, so a null permission or an
			// empty count leaves the cached value alone; for example, count "8" with a null
			// permission updates only the count.
			if(gbean.getViewMemberCountPermission()!=null) {
				groupinfo.setViewMemberCountPermission(gbean.getViewMemberCountPermission());
			}
			if(!TextUtils.isEmpty(gbean.getGroupMemberCount())) {
				groupinfo.setGroupMemberCount(gbean.getGroupMemberCount());
			}
		}
		// The adapter is null until loadData has run, so no redraw happens for events that arrive
		// earlier.
		if(groupListAdapter!=null){
			groupListAdapter.notifyDataSetChanged();
		}
	}

}
