/*
 * Shows the user's blacklist fetched from the server, lets the user tick entries, and posts the
 * ticked ones to a removal endpoint. onCreate inflates the layout into the binding, initView
 * attaches the adapter and starts the OK button disabled, and initData loads the list through
 * queryBlackList. Tapping a row toggles that Friend's selected flag and calls the adapter's
 * notifyDataSetChanged. That override recounts the selection and enables or disables the OK
 * button. Pressing OK runs cancleBlackFriends, which sends the selected user ids, adds returned
 * friends missing from the local roster, and closes the screen. The adapter's list and the
 * toobarRight button are shared across all of these, so the binding must exist before initView,
 * and initView must run before setListener.
 */
package com.belvodex.im.logic.more;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.databinding.ListTitleBinding;

import com.selsatec.android.widget.HBaseActivity;
import com.belvodex.im.MyApplication;
import com.belvodex.im.R;
import com.belvodex.im.configure.AvatarLoader;
import com.belvodex.im.custom.components.net.DataCallBack;
import com.belvodex.im.custom.components.net.ParamMap;
import com.belvodex.im.logic.chat_friend.RedPacket.IndexedClickRouter;
import com.belvodex.im.room.entity.Friend;
import com.belvodex.im.utils.DialogProgressUtils;
import com.belvodex.im.utils.HttpUtil;
import com.jalletia.devring.other.RingLog;
import com.jalletia.devring.other.toast.RingToast;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import views.ViewFinder;

import java.util.ArrayList;
import java.util.List;

public class ContactPersionBlackListActivity extends HBaseActivity {
	ListTitleBinding binding;
	ListView mListView;
	Button toobarRight;

    private ContactPersionBlackAdapter contactPersionBlackAdapter;
	/**
	 * True enables the OK button; false goes through resetOkButton, which disables it.
	 */
	private void _setOkButtonEnable(boolean newValue)
	{
		if(newValue)
		{
			toobarRight.setEnabled(true);
		}
		else
		{
			resetOkButton();
		}
	}
	/**
	 * Static entry point that closes the screen; the view argument is passed on but finishSelf
	 * does not use it.
	 */
	public static void  onBackClick(ContactPersionBlackListActivity activity, View v){
		activity.finishSelf(v);
	}

	/**
	 * 请求取消拉黑好友
	 */
	private void cancleBlackFriends() {
		// Disabling first keeps a second tap from sending a duplicate request while one is
		// pending; every exit path re-enables the button (empty selection, error, or response).
		toobarRight.setEnabled(false);
		ArrayList<Friend> items = getSelectedItems();
		if (items.isEmpty())
		{
			toobarRight.setEnabled(true);
			return;
		}
		ParamMap paramMap = new ParamMap();
		// Builds the JSON array by hand: for selected users "a" and "b" the result is
		// [{"userUid":"a"},{"userUid":"b"}], with the comma left off after the last index.
		StringBuffer stringBuffer = new StringBuffer("[");
		for (int i = 0; i <items.size() ; i++) {
			Friend friend = items.get(i);
			if (friend != null){
				if (i == items.size()-1)
					stringBuffer.append("{\"userUid\":\""+friend.getUserUid()+"\"}");
				else
					stringBuffer.append("{\"userUid\":\""+friend.getUserUid()+"\"},");
			}
		}
		stringBuffer.append("]");
		// The whole array travels as one string parameter named blackMembers.
		paramMap.put("blackMembers", stringBuffer.toString());
		HttpUtil.addPostRequest("api/friend/removeBlacklist", paramMap, new DataCallBack<List<Friend>>() {
			@Override
			public void onErrors(String message, boolean isNetError) {
				// When mActivity is null, the callback does no UI work.
				if (mActivity == null) {
					return;
				}
				toobarRight.setEnabled(true);
				DialogProgressUtils.getInstance().dismissProgressDialog();
				RingLog.i("请求取消拉黑好友失败--" + message);
				RingToast.show(message);
			}

			@Override
			public void onStart() {
				DialogProgressUtils.getInstance().showProgressDialog(mActivity);
			}

			@Override
			public void onResponse(List<Friend> result) {
				if (mActivity == null) {
					return;
				}
				toobarRight.setEnabled(true);
				RingLog.i("请求取消拉黑好友成功--");
				DialogProgressUtils.getInstance().dismissProgressDialog();

				// The server returns the friends it unblocked; each one is put into the local
				// roster if absent and removed from the adapter list through List.remove, which
				// matches entries using equals.
				if(result != null && !result.isEmpty()){
					for (int i = 0 ; i<result.size();i++){
						Friend friend = result.get(i);
						//判断本地通讯录里面是否有该好友，没有的话需要插入
						if(!MyApplication.getInstance().getIMClientManager().rosterProvider.isUserInRoster(friend.getUserUid())){
							MyApplication.getInstance().getIMClientManager().rosterProvider.putFriend(friend);
						}

						contactPersionBlackAdapter.getData().remove(friend);

					}
					// 被选中的成员设为未选中
					List<Friend> friendList = contactPersionBlackAdapter.getData();
					for (int i = 0; i < friendList.size(); i++) {
						friendList.get(i).setSelected(false);
					}
					getAdapter(ContactPersionBlackListActivity.this).notifyDataSetChanged();// 通知UI更新
				}

				// The toast and finish run even when the result is null or empty.
				RingToast.show(getString(R.string.contact_black_list_remove_success), RingToast.OK);
				finish();
			}
		},mActivity);
	}

	public static ContactPersionBlackAdapter getAdapter(ContactPersionBlackListActivity activity) {
		return activity.contactPersionBlackAdapter;
	}
	public  static void onOkButtonClick(ContactPersionBlackListActivity activity)
	{
		activity.cancleBlackFriends();
	}

	/**
	 * Collects the ticked friends in the adapter's display order; if nothing is ticked, the list
	 * is empty.
	 */
	private ArrayList<Friend> getSelectedItems()
	{
		ArrayList<Friend> result = new ArrayList<>();
		List<Friend> items = contactPersionBlackAdapter.getData();
		for (Friend item : items) {
			if (item.isSelected()) {
				result.add(item);
			}
		}
		return result;
	}
	private void finishSelf(View v){
		mActivity.finish();
	}

	private void resetOkButton()
	{
		toobarRight.setEnabled(false);
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_contact_black_list;
	}

	/**
	 * 获取选中的成员的数量.
	 */
	public int getSelectedCount()
	{
		// Called from the adapter's notifyDataSetChanged after every data change to decide the OK
		// button state.
		int count = 0;
		List<Friend> items = contactPersionBlackAdapter.getData();
		for (Friend item : items) {
			if (item.isSelected()) {
				count++;
			}
		}
		return count;
	}

	@Override
	public void initData() {
		super.initData();
		queryBlackList();
	}

	@Override
	public void initImmersionBar() {
		super.initImmersionBar();
	}

	@Override
	public void initView() {
		super.initView();
		//让确定按钮显示出来.
		binding.titleBar.getRightCustomView().findViewById(R.id.remove_black_list_title_bar_next_step_btn).setVisibility(View.VISIBLE);

		mListView = binding.listView;;
		binding.titleBar.getCenterTextView().setText(getString(R.string.ContactPersionBlackListActivity1));
		binding.titleBar.getCenterTextView().setTypeface(null, Typeface.BOLD);
		contactPersionBlackAdapter = new ContactPersionBlackAdapter(mActivity);
		mListView.setAdapter(contactPersionBlackAdapter);

		toobarRight = (Button) binding.titleBar.getRightCustomView().findViewById(R.id.remove_black_list_title_bar_next_step_btn);
		resetOkButton();
	}

	@Override
	public void onCreate() {
		// Binds views by hand: it looks up the list first and the title bar second. missingId
		// tracks which lookup failed so the exception names that resource. The root is cast to
		// LinearLayout, so the layout's top element must be one.
		View rootView = getLayoutInflater().inflate(R.layout.activity_contact_black_list, null, false);
		int missingId = R.id.contact_black_list_page_listview;
		ListView listView = (ListView) ViewFinder.findChildViewById(R.id.contact_black_list_page_listview, rootView);
		if (listView != null) {
			missingId = R.id.contact_black_list_page_title_bar;
			CommonTitleBar titleBar = (CommonTitleBar) ViewFinder.findChildViewById(R.id.contact_black_list_page_title_bar, rootView);
			if (titleBar != null) {
				LinearLayout root = (LinearLayout) rootView;
				binding = new ListTitleBinding(root, listView, titleBar);
				setContentView(root);
				return;
			}
		}
		String resourceName = rootView.getResources().getResourceName(missingId);
		throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
	}


	public void queryBlackList() {
		// Sends an empty parameter map. A null or empty result leaves the current list untouched.
		// A non-empty one replaces the list contents in place, and the notify call also recomputes
		// the OK button.
		HttpUtil.addPostRequest("api/friend/userPullBlack", new ParamMap(), new DataCallBack<List<Friend>>() {
			@Override
			public void onErrors(String message, boolean isNetError) {
				if (mActivity == null) {
					return;
				}
				RingLog.i("查询黑名单失败--" + message);
				RingToast.show(message);
			}

			@Override
			public void onStart() {
			}

			@Override
			public void onResponse(List<Friend> result) {
				if (mActivity == null) {
					return;
				}
				RingLog.i("创建群组成功onResponse--" + result);
				if (result == null || result.size() <=0){

				}else{

					getAdapter(ContactPersionBlackListActivity.this).getData().clear();
					getAdapter(ContactPersionBlackListActivity.this).getData().addAll(result);
					getAdapter(ContactPersionBlackListActivity.this).notifyDataSetChanged();
				}
			}
		},mActivity);
	}
	@Override
	public void setListener() {
		super.setListener();

		// The left title-bar view is routed through IndexedClickRouter with index 2.
		binding.titleBar.getLeftCustomView().setOnClickListener(new IndexedClickRouter(2, this));

		// toobarRight is only assigned in initView, so that must have run before this line.
		toobarRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onOkButtonClick(ContactPersionBlackListActivity.this);
			}
		});
	}



	/**
	 * Any count above zero enables OK; zero or a negative count disables it.
	 */
	public void setOkButtonForSelected(int count)
	{
		if (count > 0)
		{
			_setOkButtonEnable(true);
		}
		else
		{
			_setOkButtonEnable(false);
		}
	}
	/**
	 * Backs the list with a mutable Friend list. The list starts empty, setData maps null to an
	 * empty list, and getData hands out the live list, which callers edit directly and then
	 * notify.
	 */
	public class ContactPersionBlackAdapter extends BaseAdapter {
		private List<Friend> listData;
		private LayoutInflater layoutInflater;
		private Context mContext;

		public ContactPersionBlackAdapter(Context context) {
			this.mContext = context;
			this.layoutInflater = LayoutInflater.from(mContext);
			this.listData = new ArrayList<>();
		}

		@Override
		public int getCount() {
			if (listData == null) {
				return 0;
			} else {
				return listData.size();
			}
		}

		/**
		 * 获取数据.
		 *
		 * @return 返回的对应数据
		 */
		public List<Friend> getData() {
			return listData;
		}

		@Override
		public Object getItem(int rowIndex) {
			// A negative index is rejected here; an index at or past the size fails inside
			// List.get.
			if (rowIndex < 0) {
				throw new IllegalArgumentException("无效的参数,rowIndex=" + rowIndex);
			} else {
				return listData.get(rowIndex);
			}
		}

		@Override
		public long getItemId(int rowIndex) {
			// The row position serves as the id, so ids are not stable across list changes.
			return rowIndex;
		}

		/**
		 * 获取指定位置的视图.
		 */
		@Override
		public View getView(int rowIndex, View theConvertView, ViewGroup parent) {
			CommentViewHolder viewHolder = null;
			// Reuses the recycled row's holder when one is passed in; otherwise it inflates a row,
			// looks up its child views once, and stores them as the row's tag.
			if (theConvertView == null) {
				viewHolder = new CommentViewHolder();
				theConvertView = layoutInflater.inflate(R.layout.item_contact_black_list, null);
				viewHolder.layoutOfGotochat = (ViewGroup) theConvertView.findViewById(R.id.groupchat_groupmember_list_item_contentLL);
				viewHolder.viewName = (TextView) theConvertView.findViewById(R.id.user_list_item_name_view);
				viewHolder.cbSelect = (CheckBox) theConvertView.findViewById(R.id.groupchat_groupmember_list_item_selectCb);
				viewHolder.viewAvatar = (ImageView) theConvertView.findViewById(R.id.groupchat_groupmember_list_item_imageView);
				viewHolder.viewOwnerFlag = (TextView) theConvertView.findViewById(R.id.groupchat_groupmember_list_item_ownerFlagView);
				viewHolder.viewMyselfFlag = (TextView) theConvertView.findViewById(R.id.groupchat_groupmember_list_item_myselfFlagView);
				theConvertView.setTag(viewHolder);
			} else {
				viewHolder = (CommentViewHolder) theConvertView.getTag();
			}
			Friend item = listData.get(rowIndex);

			// Always set from the Friend, because a recycled row would otherwise keep the previous
			// item's checked state.
			viewHolder.cbSelect.setChecked(item.isSelected());

			String avatar ;
			avatar = item.getAvatarUrl();

			String userId ;
			userId = item.getUserUid();

			// 设置头像
			AvatarLoader.loadUserAvatar(viewHolder.viewAvatar, userId);
			viewHolder.viewName.setText(item.getRemark());

			// The Friend is stored on the clickable row, so the listener reads whichever item the
			// row currently shows after recycling.
			viewHolder.layoutOfGotochat.setTag(R.id.tag_1, item);

			viewHolder.layoutOfGotochat.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Friend item = (Friend) v.getTag(R.id.tag_1);
					// Toggles the flag and then notifies, which redraws the checkboxes and
					// re-evaluates the OK button through the override below.
					if(item.isSelected())
						item.setSelected(false);
					else
						item.setSelected(true);
					ContactPersionBlackAdapter.this.notifyDataSetChanged();

				}
			});

			return theConvertView;
		}

		/**
		 * 通知数据有更新.
		 */
		@Override
		public void notifyDataSetChanged() {
			super.notifyDataSetChanged();

			// Every data-change notification, including ones from row taps and network callbacks,
			// recomputes the selected count and updates the OK button.
			setOkButtonForSelected(getSelectedCount());

		}

		public void setData(List<Friend> data) {
			this.listData = data==null?new ArrayList<Friend>():data;
		}
		/**
		 * 每个item对应的控件.
		 */
		public class CommentViewHolder {
			ViewGroup layoutOfGotochat = null;
			TextView viewName = null;
			CheckBox cbSelect = null;
			ImageView viewAvatar = null;
			TextView viewOwnerFlag = null;
			TextView viewMyselfFlag = null;
		}
	}


}
