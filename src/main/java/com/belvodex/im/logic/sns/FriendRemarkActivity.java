/*
 * Lets the user edit the remark shown for one friend and send it to the server. onCreate inflates
 * the layout and builds the binding, and initView reads that binding, so the binding must exist
 * before initView runs. initView fills the edit box with the name passed in the intent and wires
 * up the title bar and the update button. A text watcher enables the button only while the text is
 * non-empty and differs from that name. submitRemark posts the new remark; on success it stores
 * the server's remark in the local friend record, broadcasts a name-change event, hands the remark
 * back as the activity result and finishes.
 */
package com.belvodex.im.logic.sns;

import android.content.Intent;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.CurrentUserChecks;

import com.selsatec.android.widget.HBaseActivity;
import com.belvodex.im.MyApplication;
import com.belvodex.im.R;
import com.belvodex.im.custom.components.net.DataCallBack;
import com.belvodex.im.eventbus.event.ChangFriendNameEvent;
import com.belvodex.im.logic.NavigationClickListener;
import com.belvodex.im.logic.alarm.ParamMapFactory;
import com.belvodex.im.logic.group.SheetActionClickListener;
import com.belvodex.im.room.DbSingleton;
import com.belvodex.im.room.entity.Friend;
import com.belvodex.im.utils.DialogProgressUtils;
import com.belvodex.im.utils.HttpUtil;
import com.jalletia.devring.DevRing;
import com.jalletia.devring.other.RingLog;
import com.jalletia.devring.other.toast.RingToast;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import java.util.AbstractMap;

import app.databinding.SearchBinding;
import views.ViewFinder;

/**
 *好友备注界面
 */
public class FriendRemarkActivity extends HBaseActivity {
    public static final int defaultCode = 0;
    public EditText remarkEdit;
    public String friendId;
    /**
     * Name passed in on entry. The text watcher compares the current text against it, so the
     * button stays disabled until the remark really changes.
     */
    public String originalName;
    public Button updateButton;
    public SearchBinding binding;


    @Override
    public final int getLayoutId() {
        return R.layout.activity_friend_remark;
    }


    @Override
    public final void initData() {
        super.initData();

    }

    @Override
    public final void initImmersionBar() {
        super.initImmersionBar();
    }

    @Override
    public final void initView() {
        super.initView();

        // getStringExtra returns null when an extra is absent; setText(null) then leaves the box
        // empty, and originalName stays null.
        friendId = getIntent().getStringExtra("friendId");
        String stringExtra = getIntent().getStringExtra("friendName");
        remarkEdit = binding.searchInput;

        originalName = stringExtra;
        remarkEdit.setText(stringExtra);
        // Puts the cursor after the prefilled text, for example at position 3 for the name "Tom",
        // so typing appends to it.
        remarkEdit.setSelection(remarkEdit.getText().length());

        // The update button sits inside the title bar's right custom view, so it is looked up
        // there and is not part of the binding.
        updateButton = binding.titleBar.getRightCustomView().findViewById(R.id.friend_remark_page_title_bar_updata_btn);

        binding.titleBar.getCenterTextView().setTypeface(null, Typeface.BOLD);
        binding.titleBar.getLeftCustomView().setOnClickListener(new NavigationClickListener(5, FriendRemarkActivity.this));


        remarkEdit.setOnTouchListener(new ClearDrawableTouchListener(FriendRemarkActivity.this));


        updateButton.setOnClickListener(new SheetActionClickListener(2, FriendRemarkActivity.this));


        // 监听输入框内容变化
        remarkEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // toString() is needed because the compare is against a String. Example with
                // original "Tom": "Tommy" enables the button, while "Tom" or an empty box disables
                // it. When originalName is null, equals is false, so any non-empty text enables
                // it.
                if (charSequence.length() != 0 && !charSequence.toString().equals(originalName)) {
                    //如果备注和原来的不一致，则使按钮可用
                    updateButton.setEnabled(true);
                    updateButton.setBackground(getDrawable(R.drawable.friend_remark_edit_able_bg));
                    updateButton.setTextColor(getColor(R.color.colorClickText));
                } else {
                    //如果备注文字和原来一致或者没有内容，则按钮不可用
                    updateButton.setEnabled(false);
                    updateButton.setBackground(getDrawable(R.drawable.friend_remark_edit_unable_bg));
                    updateButton.setTextColor(getColor(R.color.colorSecondaryText));
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {


            }
        });


    }


    @Override
    public final void onCreate() {
        super.onCreate();
        // Inflates the layout directly and casts the root to LinearLayout, so the layout's root
        // must be a LinearLayout.
        View inflate = getLayoutInflater().inflate(R.layout.activity_friend_remark, null, false);
        // id holds the view id being looked up, so the exception names whichever of the two views
        // was missing.
        int id;
        id = R.id.friend_remark_edit;
        EditText friendRemarkEdit = (EditText) ViewFinder.findChildViewById(R.id.friend_remark_edit, inflate);
        if (friendRemarkEdit != null) {
            id = R.id.friend_remark_page_title_bar;
            CommonTitleBar bar = (CommonTitleBar) ViewFinder.findChildViewById(R.id.friend_remark_page_title_bar, inflate);
            if (bar != null) {
                LinearLayout layout = (LinearLayout) inflate;
                binding = new SearchBinding(layout, friendRemarkEdit, bar);
                setContentView(layout);
                return;
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(id)));
    }


    /**
     * Posts only when the edit box exists and holds text; empty text sends nothing. In every case
     * the button is disabled on return, so it stays off until the text watcher turns it on again,
     * even after a failed request.
     */
    public static void submitRemark(FriendRemarkActivity activity) {
        if (activity.remarkEdit != null) {
            String remarkText = activity.remarkEdit.getText().toString();
            if (!TextUtils.isEmpty(remarkText)) {
                // The request carries the remark as "buddyRemark" and the friend's uid as
                // "friendUid".
                AbstractMap paramMap = ParamMapFactory.createMap("buddyRemark", remarkText);
                paramMap.put("friendUid", activity.friendId);
                HttpUtil.addPostRequest("api/friend/friendRemark", paramMap, new DataCallBack<Friend>() {
                    @Override
                    public void onErrors(String errors, boolean isLogicError) {
                        // Closes the progress dialog that onStart opened before showing the error.
                        DialogProgressUtils.getInstance().dismissProgressDialog();
                        CurrentUserChecks.showError(errors);
                    }

                    @Override
                    public void onStart() {
                        DialogProgressUtils.getInstance().showProgressDialog(getActivity(activity));
                    }

                    @Override
                    public void onResponse(Friend friend) {
                        RingLog.i("请求查询好友成功onResponse--" + friend);
                        DialogProgressUtils.getInstance().dismissProgressDialog();

                        //修改本地数据库的好友信息
                        Friend localFriend = MyApplication.getInstance().getIMClientManager().rosterProvider.getFriendInfoByUid(activity.friendId);
                        // If the friend is missing from the local roster, nothing is saved locally
                        // and the screen stays open with a different toast.
                        if (localFriend != null) {
                            localFriend.setRemark(friend.getRemark());
                            // The local record takes friend.getRemark() from the response, not the
                            // typed text.
                            DbSingleton.getInstance(activity).getDb().getFriendsDao().update(localFriend);

                            // 使用 EventBus 发布事件
                            DevRing.busManager().postEvent(new ChangFriendNameEvent(localFriend.getGId(), localFriend.getRemark()));

                            // 设置备注的 Intent
                            Intent resultIntent = activity.getIntent();
                            // Reuses the incoming intent, so the result also carries its original
                            // extras. The "remark" extra comes from getBuddyRemark(), not from
                            // getRemark().
                            resultIntent.putExtra("remark", friend.getBuddyRemark());
                            activity.setResult(RESULT_OK, resultIntent);
                            RingToast.show(activity.getString(R.string.FriendRemarkActivity2));
                            activity.finish();
                        } else {
                            RingToast.show(activity.getString(R.string.FriendRemarkActivity3));
                        }
                    }


                }, activity);


            }

        }
        activity.updateButton.setEnabled(false);
    }

    /**
     * Returns the base class's mActivity, which serves as the context for the progress dialog.
     */
    public static HBaseActivity getActivity(FriendRemarkActivity activity) {
        return activity.mActivity;
    }


}
