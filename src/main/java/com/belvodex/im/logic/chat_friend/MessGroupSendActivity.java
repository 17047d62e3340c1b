/*
 * Sends one text message to many friends and groups in a single HTTP request. MessageGroupActivity
 * calls startActivity, which stores the chosen recipients in static fields; onCreate then builds
 * the view binding by hand, and initView, initData and the send path read those statics. initData
 * and prepareText fill in the recipient count and names, and the send button joins the recipient
 * ids, builds one message and posts it to the server. The send button stays disabled until that
 * request reports success or an error.
 */
package com.belvodex.im.logic.chat_friend;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.databinding.ActivityMessGroupSendBinding;
import app.databinding.CustomTitleBinding;

import com.selsatec.android.widget.HBaseActivity;
import com.gyf.immersionbar.ImmersionBar;
import com.belvodex.im.R;
import com.belvodex.im.custom.components.net.DataCallBack;
import com.belvodex.im.custom.components.net.ParamMap;
import com.belvodex.im.custom.view.bottomview.BottomViewHelper;
import com.belvodex.im.custom.view.bottomview.ChatBottomView;
import com.belvodex.im.custom.view.bottomview.ChatMoreToolView;
import com.belvodex.im.custom.view.bottomview.KeyboardRootLayout;
import com.belvodex.im.logic.UserRemarkHelper;
import com.belvodex.im.logic.alarm.ImmersionBarHelper;
import com.belvodex.im.logic.chat_friend.utils.ModletypeUtil;
import com.belvodex.im.room.MessageFactory;
import com.belvodex.im.room.entity.Friend;
import com.belvodex.im.room.entity.Group;
import com.belvodex.im.room.entity.Message;
import com.belvodex.im.utils.DialogProgressUtils;
import com.belvodex.im.utils.HttpUtil;
import com.jalletia.devring.other.toast.RingToast;
import com.jalletia.devring.util.NetworkUtil;

import java.util.ArrayList;
import java.util.concurrent.Executors;

import net.ralvolio.mobileimsdk.server.protocal.Protocal;

import views.ViewFinder;

public class MessGroupSendActivity extends HBaseActivity {
    /**
     * These four statics are the only channel from startActivity to the new instance, since the
     * Intent carries no extras; they hold whatever the last call to startActivity stored.
     */
    private static ArrayList<Friend> mFriendsSlect;
    private static ArrayList<Group> mGroupList;
    private static boolean firendSelectAll;
    private static boolean groupSelectAll;
    private ChatBottomView mChatBottomView;
    private ChatMoreToolView mChatMoreToolView;
    private KeyboardRootLayout mKbRootLayout;


    ActivityMessGroupSendBinding binding;
    CustomTitleBinding aViewActionbarBinding;

    private int num = 0 ;



    public static void triggerGroupSend(final MessGroupSendActivity activity) {
        activity.groupSendMsg();
    }

    public static ArrayList getSelectedFriends() {
        return mFriendsSlect;
    }

    /**
     * Gets its result only through side effects: a toast, the progress dialog and the send
     * button's enabled state, all driven by the HTTP callbacks below.
     */
    private void groupSendMsg() {
        String text = binding.bbEtInput.getText().toString().trim();

        // Trimming means input made only of spaces counts as empty and stops here, before the
        // button is disabled.
        if (TextUtils.isEmpty(text)) {
            RingToast.show(getString(R.string.MessGroupSendActivity3));
            return;
        }
        if (!NetworkUtil.isNetWorkAvailable(mActivity)) {
            RingToast.show(mActivity.getResources().getString(R.string.app_network_disconnection));
        }
        // Disabled before the request so a second tap cannot start a duplicate send; only onErrors
        // and onResponse turn it back on.
        binding.bbBtSend.setEnabled(false);
        if (BottomViewHelper.isSoftInputShown(mActivity)) {
            BottomViewHelper.hideSoftInput(binding.bbEtInput);

        } else {
            BottomViewHelper.closeContextSoftKeyboard(mActivity);
        }
        // Read again without trimming, so the body sent keeps any leading or trailing spaces; the
        // trimmed copy above only decides whether there is anything to send.
        String m = binding.bbEtInput.getText().toString();

        StringBuffer userUids = new StringBuffer();
        // Builds a comma list with no trailing comma. For uids a, b and c the loop writes "a",
        // "a,", "a,b", "a,b,", "a,b,c". A null or empty list gives an empty string.
        int uidSize = mFriendsSlect == null ? 0 : mFriendsSlect.size();
        for (int i = 0; i < uidSize; i++) {
            userUids.append(mFriendsSlect.get(i).getUserUid());
            if (i != uidSize - 1) {
                userUids.append(",");
            }
        }

        StringBuffer gIds = new StringBuffer();
        // Same joining as for friends; a null group list sends an empty gIds value.
        int gIdSize = mGroupList == null ? 0 : mGroupList.size();
        for (int i = 0; i < gIdSize; i++) {
            gIds.append(mGroupList.get(i).getGId());
            if (i != gIdSize - 1) {
                gIds.append(",");
            }
        }

        // One fingerprint and one message object are made for the whole batch, so every recipient
        // gets the same serialized message in the msg field.
        final String fingerPrint = Protocal.genFingerPrint();
        final Message msg = MessageFactory.createTextMessage(UserRemarkHelper.getCurrentUserRemark(),
                androidx.activity.result.UidStrings.appendMyUid(new StringBuilder(), ""), "",
                m, fingerPrint, System.currentTimeMillis(), 0);

        ParamMap paramMap = new ParamMap();
        paramMap.put("device", ModletypeUtil.getModletypeStr());
        paramMap.put("gIds", gIds.toString());
        paramMap.put("userUids", userUids.toString());
        paramMap.put("msg", msg.toJSONString());

        // onStart shows the progress dialog. Each terminal callback, error or success, dismisses
        // it and re-enables the send button, so both must keep doing so or the screen stays
        // locked.
        HttpUtil.addPostRequest("/api/msg/transfer", paramMap, new DataCallBack<Object>() {

            @Override
            public void onErrors(String msg, boolean showMsg) {
                RingToast.show(msg);

                DialogProgressUtils.getInstance().dismissProgressDialog();
                binding.bbBtSend.setEnabled(true);
            }

            @Override
            public void onResponse(Object object) {
                DialogProgressUtils.getInstance().dismissProgressDialog();
                binding.bbBtSend.setEnabled(true);
                RingToast.show(R.string.group_message_success);
            }

            @Override
            public void onStart() {
                //在发送信息时弹出ProgressDialog
                DialogProgressUtils.getInstance().showProgressDialog(mActivity, false);
            }

        }, mActivity);
    }

    public static ArrayList getSelectedGroups() {
        return mGroupList;
    }

    /**
     * Builds the recipient summary on a background thread and sets it on the main thread. With
     * friends Ann and Bob and group G1 the text is the friends label, "[Ann,Bob]", two spaces, the
     * groups label, then "[G1]". A side with a null or empty list is left out entirely.
     */
    private void prepareText() {
        AsyncTask<Object, String, String> asyncTask = new AsyncTask<Object, String, String>() {

            @Override
            public String doInBackground(Object... objects) {
                StringBuilder m = new StringBuilder();
                if (getSelectedFriends() != null && getSelectedFriends().size() > 0) {
                    m.append(getString(R.string.group_add_members_title_bar) + "[");


                    for (int n = 0; n < getSelectedFriends().size(); n++) {
                        // Only the last name skips the comma, so the bracketed list never ends
                        // with one.
                        if (n == getSelectedFriends().size() - 1) {
                            m.append(((Friend) getSelectedFriends().get(n)).getNickname());
                        } else {
                            m.append(((Friend) getSelectedFriends().get(n)).getNickname() + ",");
                        }
                    }
                    m.append("]" + "  ");
                }


                if (getSelectedGroups() != null && getSelectedGroups().size() > 0) {
                    m.append(getString(R.string.activity_instant_message2) + "[");

                    for (int i = 0; i < getSelectedGroups().size(); i++) {
                        if (i == getSelectedGroups().size() - 1) {
                            m.append(((Group) getSelectedGroups().get(i)).getGroupName());
                        } else {
                            m.append(((Group) getSelectedGroups().get(i)).getGroupName() + ",");
                        }
                    }
                    m.append("]");
                }
                return m.toString();
            }

            @Override
            public void onPostExecute(String s) {
                super.onPostExecute(s);
                // The task can finish after the screen is gone; this guard skips the view update
                // when mActivity is null.
                if (mActivity == null) {
                    return;
                }
                binding.bbTvName.setText(s);
            }
        };
        asyncTask.execute(Executors.newSingleThreadExecutor());
    }



    /**
     * Opens the screen only when at least one list is non-null and non-empty. For example, empty
     * friends and null groups open nothing, and the statics keep their old values. Since && binds
     * tighter than ||, the condition reads (friends non-empty) || (groups non-null && groups
     * non-empty).
     */
    public static void startActivity(Context mContext, ArrayList<Friend> selectedFriends, boolean firendSelectAll, ArrayList<Group> selectedGroups, boolean groupSelectAll) {
        if ((selectedFriends != null && selectedFriends.size() != 0) || (selectedGroups != null) && selectedGroups.size() != 0) {
            mFriendsSlect=selectedFriends;
            mGroupList=selectedGroups;
            MessGroupSendActivity.firendSelectAll = firendSelectAll;
            MessGroupSendActivity.groupSelectAll = groupSelectAll;

            Intent intent = new Intent(mContext, MessGroupSendActivity.class);
            mContext.startActivity(intent);

        }


    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_mess_group_send;
    }

    @Override
    public void initData() {
        super.initData();
        // The header joins label, count, label for each non-empty side. For 3 friends and 2 groups
        // it reads: first label, "3", friends label, a space, "2", group label.
        StringBuilder text = new StringBuilder();
        text.append(getString(R.string.MessGroupSendActivity1));
        if (mFriendsSlect != null && !mFriendsSlect.isEmpty()) {

            text.append(mFriendsSlect.size());
            text.append(getString(R.string.MessGroupSendActivity2));
            text.append(" ");
        }
        if (mGroupList != null && !mGroupList.isEmpty()) {

            text.append(mGroupList.size());
            text.append(getString(R.string.group));
        }
        binding.bbTvNum.setText(text.toString());
        prepareText();
    }

    @Override
    public void initImmersionBar() {
        super.initImmersionBar();
        ImmersionBarHelper.setupStatusBar(ImmersionBar.with(this), aViewActionbarBinding.status);

    }

    @Override
    public void initView() {
        super.initView();
        aViewActionbarBinding.titleCenter.setText(mActivity.getResources().getString(R.string.select_recipients));
        showInput(binding.bbEtInput);
        // Losing focus hides the keyboard, and a tap on the root clears focus, so tapping outside
        // the field closes it.
        binding.bbEtInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    hideInput();
                }
            }
        });
        binding.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                binding.bbEtInput.clearFocus();
            }
        });
        binding.bbBtSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through the static helper to reach the private groupSendMsg.
                MessGroupSendActivity.triggerGroupSend(MessGroupSendActivity.this);
            }
        });
        binding.bbEtInput.addTextChangedListener(new TextChangeWatcher());

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Inflates the layout and checks each required child by id; a missing view throws
     * NullPointerException naming the resource. The root FrameLayout is passed twice, once as the
     * binding root and once as its rootLayout field. Later methods dereference binding and
     * aViewActionbarBinding, so they depend on this having run first.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        final LayoutInflater aInflatedView = getLayoutInflater();
        final View aResult = aInflatedView.inflate(R.layout.activity_mess_group_send, null, false);
        int aViewId;

        aViewId = R.id.bb_bt_send;
        final Button bbBtSend = (Button) ViewFinder.findChildViewById(aViewId, aResult);
        if (bbBtSend == null) {
            final String aMissingId = aResult.getResources().getResourceName(aViewId);
            throw new NullPointerException("Missing required view with ID: ".concat(aMissingId));
        }

        aViewId = R.id.bb_et_input;
        final EditText bbEtInput = (EditText) ViewFinder.findChildViewById(aViewId, aResult);
        if (bbEtInput == null) {
            final String aMissingId = aResult.getResources().getResourceName(aViewId);
            throw new NullPointerException("Missing required view with ID: ".concat(aMissingId));
        }

        final FrameLayout rootLayout = (FrameLayout) aResult;

        aViewId = R.id.bb_tv_name;
        final TextView bbTvName = (TextView) ViewFinder.findChildViewById(aViewId, aResult);
        if (bbTvName == null) {
            final String aMissingId = aResult.getResources().getResourceName(aViewId);
            throw new NullPointerException("Missing required view with ID: ".concat(aMissingId));
        }

        aViewId = R.id.bb_tv_num;
        final TextView bbTvNum = (TextView) ViewFinder.findChildViewById(aViewId, aResult);
        if (bbTvNum == null) {
            final String aMissingId = aResult.getResources().getResourceName(aViewId);
            throw new NullPointerException("Missing required view with ID: ".concat(aMissingId));
        }

        aViewId = R.id.bb_tv_num_text;
        final TextView bbTvNumText = (TextView) ViewFinder.findChildViewById(aViewId, aResult);
        if (bbTvNumText == null) {
            final String aMissingId = aResult.getResources().getResourceName(aViewId);
            throw new NullPointerException("Missing required view with ID: ".concat(aMissingId));
        }

        final View toolBarView = ViewFinder.findChildViewById(R.id.mess_group_send_tool_bar, aResult);
        if (toolBarView == null) {
            final String aMissingId = aResult.getResources().getResourceName(R.id.mess_group_send_tool_bar);
            throw new NullPointerException("Missing required view with ID: ".concat(aMissingId));
        }
        final CustomTitleBinding actionbar = CustomTitleBinding.bind(toolBarView);

        binding = new ActivityMessGroupSendBinding(rootLayout, bbBtSend, bbEtInput, rootLayout, bbTvName, bbTvNum,
                bbTvNumText, actionbar);
        aViewActionbarBinding = actionbar;
        setContentView(rootLayout);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void setListener() {
        super.setListener();
        aViewActionbarBinding.avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.finish();
            }
        });
    }

    /**
     * Only displays the typed length against 200, e.g. 57 characters shows "57/200"; nothing in
     * this class limits input to that number.
     */
    public class TextChangeWatcher implements TextWatcher {
        private TextChangeWatcher() {
        }

        @Override
        public void afterTextChanged(Editable s) {
            binding.bbTvNumText.setText(s.length() + "/200");
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    }
}
