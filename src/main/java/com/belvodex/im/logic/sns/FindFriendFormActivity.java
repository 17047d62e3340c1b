/*
 * Search form for finding contacts, with two modes chosen by radio buttons. Random search turns
 * the online and gender choices into codes and opens a result list through IntentFactory. Strict
 * search hands the trimmed input of uidEdit to QueryFriendAsyc.searchFriend as a "mobile" query.
 * Loading on create is switched off, queryData returns null, and refreshToView does nothing, so
 * every search runs from the button's click handler.
 */
package com.belvodex.im.logic.sns;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.selsatec.android.DataLoadableActivity;
import com.selsatec.framework.dto.DataFromServer;
import com.belvodex.im.R;
import com.belvodex.im.http.logic.dto.LUserInfo;
import com.belvodex.im.manager.UserInforManager;
import com.belvodex.im.network.http.async.QueryFriendAsyc;
import com.belvodex.im.utils.IntentFactory;

import java.text.MessageFormat;

/**
 * 发现联系人Activity
 */
public class FindFriendFormActivity extends DataLoadableActivity {

	public ViewGroup randomSearchLayout = null;
	public ViewGroup strictSearchLayout = null;
	
	public RadioButton randomSearchRadio = null;
	public RadioButton strictSearchRadio = null;

	public RadioButton onlineAllRadio = null;
	public RadioButton onlineRadio = null;

	public RadioButton genderAllRadio = null;
	public RadioButton maleRadio = null;

	public EditText uidEdit = null;

	public Button searchButton = null;
	
	@Override
	public final void initViews() {
		// Selects which view in sns_find_friend_form_all acts as the title bar for the
		// DataLoadableActivity base class.
		customeTitleBarResId = R.id.bb_sns_add_friend_form_random_titleBar;
		this.setContentView(R.layout.sns_find_friend_form_all);
		
		this.randomSearchLayout = this.findViewById(R.id.bb_sns_add_friend_form_random_search_LL);
		this.strictSearchLayout = this.findViewById(R.id.bb_sns_add_friend_form_strict_search_LL);

		this.randomSearchRadio = this.findViewById(R.id.bb_sns_add_friend_form_random_search_radio);
		this.strictSearchRadio = this.findViewById(R.id.bb_sns_add_friend_form_strict_search_radio);

		this.onlineAllRadio = this.findViewById(R.id.bb_sns_add_friend_form_random_search_isonline_all_radio);
		this.onlineRadio = this.findViewById(R.id.bb_sns_add_friend_form_random_search_online_radio);
		// The offline and female buttons are only looked up, never read. Their codes come from the
		// other two buttons in each group being unchecked.
		RadioButton offlineRadio = this.findViewById(R.id.bb_sns_add_friend_form_random_search_offline_radio);
		
		this.genderAllRadio = this.findViewById(R.id.bb_sns_add_friend_form_random_search_gender_all_radio);
		this.maleRadio = this.findViewById(R.id.bb_sns_add_friend_form_random_search_male_radio);
		RadioButton femaleRadio = this.findViewById(R.id.bb_sns_add_friend_form_random_search_female_radio);

		this.uidEdit = this.findViewById(R.id.bb_sns_add_friend_form_strict_uidEdit);
		
		this.searchButton = this.findViewById(R.id.bb_sns_add_friend_form_search_btn);
		
		this.setTitle(R.string.sns_find_firend_form_title);

		// -----------------------------刷新随机搜索中的提示语 begin
		// 不在onCreate中自动加载数据
		this.setLoadDataOnCreate(false);

		LUserInfo myself = UserInforManager.getInstance().getUserInfo();

		TextView hintView = this.findViewById(R.id.bb_sns_add_friend_form_random_hintView);

		// The hint's placeholder gets the current user's getMaxFriend value, or "1" when no user
		// info is available.
		hintView.setText(MessageFormat.format(
				this.mGetString(R.string.sns_find_firend_form_random_search_hint),
				myself == null ? "1" : myself.getMaxFriend()));
		// -----------------------------刷新随机搜索中的提示语 end
	}

	@Override
	public final void initListeners() {

		this.randomSearchRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Only the button becoming checked changes visibility, so the unchecked event of
				// the other mode does not undo the switch.
				if (isChecked) {
					randomSearchLayout.setVisibility(View.VISIBLE);
					strictSearchLayout.setVisibility(View.GONE);
				}
			}
		});

		this.strictSearchRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					randomSearchLayout.setVisibility(View.GONE);
					strictSearchLayout.setVisibility(View.VISIBLE);
				}
			}
		});

		this.searchButton.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// When neither mode radio is checked, the click does nothing.
				if (randomSearchRadio.isChecked()) {
					// Codes are -1 for all, 1 for online or male, and 0 otherwise. For example,
					// online left on "all" with male checked gives isOnline "-1" and gender "1".
					String isOnline = onlineAllRadio.isChecked() ? "-1" : onlineRadio.isChecked() ? "1" : "0";
					String gender = genderAllRadio.isChecked() ? "-1" : maleRadio.isChecked() ? "1" : "0";

					// 随机搜索的结果在单独的activity中显示
					Intent intent = IntentFactory.createFriendInfoListIntent(FindFriendFormActivity.this, isOnline, gender);
					startActivity(intent);

				} else if (strictSearchRadio.isChecked()) {
					// Leading and trailing spaces are stripped before the query. An empty field is
					// still passed to searchFriend.
					String uid = uidEdit.getText().toString().trim();//剪去空格
					QueryFriendAsyc queryAsyc = new QueryFriendAsyc(FindFriendFormActivity.this);
					// 按手机号查找
					queryAsyc.searchFriend(uid,"mobile");
                }
            }});
	}

	/**
	 * Left empty because setLoadDataOnCreate(false) in initViews turns off loading on create and
	 * the search paths never call it.
	 */
	@Override
	public final void refreshToView(Object param) {
	}

	@Override
	public final DataFromServer queryData(String... params) {
		return null;
	}
}
