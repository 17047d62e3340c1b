/*
 * Lets the user name a new group whose members were picked on the previous screen, then creates it
 * on the server. initView reads the invited members from the intent and gives both title-bar views
 * the same ActivityClickListener, and handleClick tells them apart by view id. submitCreateGroup
 * checks the name and the network and builds the member list. On success it caches the group in
 * GroupsProvider, opens its chat and closes with RESULT_OK. On failure it shows an explaining
 * dialog and the screen stays open.
 */
package com.belvodex.im.logic.group;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.selsatec.android.widget.HBaseActivity;
import com.selsatec.android.widget.WidgetUtils;
import com.belvodex.im.MyApplication;
import com.belvodex.im.R;
import com.belvodex.im.custom.components.net.DataCallBack;
import com.belvodex.im.custom.components.net.ParamMap;
import com.belvodex.im.http.logic.dto.GroupMemberEntity;
import com.belvodex.im.room.entity.Group;
import com.belvodex.im.utils.DialogExplainUtils;
import com.belvodex.im.utils.DialogProgressUtils;
import com.belvodex.im.utils.HttpUtil;
import com.belvodex.im.utils.IntentFactory;
import com.jalletia.devring.other.RingLog;
import com.jalletia.devring.other.toast.RingToast;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import java.util.ArrayList;

/**
 * Second step of creating a group: the members picked in GroupCreateStepOneActivity (extra
 * "inviteMembers") get a group name here, the group is created on the server, cached, and its
 * chat opened. RESULT_OK tells step one to close as well.
 */
public class GroupCreateStepTwoActivity extends HBaseActivity {

    public CommonTitleBar titleBar;
    public EditText groupNameEdit;
    /**
     * Starts empty, so the member count and the request still work when the intent carries no
     * members; then only the creator is sent.
     */
    public ArrayList<GroupMemberEntity> inviteMembers = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_group_create_step_two;
    }

    @Override
    public void initView() {
        // Unchecked cast, so the extra must be an ArrayList of GroupMemberEntity. A missing extra
        // keeps the empty default list.
        ArrayList<GroupMemberEntity> members = (ArrayList<GroupMemberEntity>) getIntent().getSerializableExtra("inviteMembers");
        if (members != null) {
            inviteMembers = members;
        }
        titleBar = findViewById(R.id.group_create_step_two_page_title_bar);
        groupNameEdit = findViewById(R.id.group_create_step_two_page_name_edit);
        TextView memberCountView = findViewById(R.id.group_create_step_two_page_member_count);
        // The +1 is the current user, who is appended to the members in submitCreateGroup; three
        // invitees show 4.
        memberCountView.setText(getString(R.string.group_create_step_two_member_count, inviteMembers.size() + 1));
        titleBar.getLeftCustomView().setOnClickListener(new ActivityClickListener(this, 0));
        // Same listener and action as the back view; handleClick decides by the view's id.
        titleBar.getRightCustomView().findViewById(R.id.common_title_bar_next_step_btn).setOnClickListener(new ActivityClickListener(this, 0));
    }

    /**
     * The title bar's next-step button creates the group; any other view closes the screen.
     */
    public static void handleClick(GroupCreateStepTwoActivity activity, View view) {
        if (view.getId() == R.id.common_title_bar_next_step_btn) {
            activity.submitCreateGroup();
        } else {
            activity.finish();
        }
    }

    /**
     * Members are sent as a JSON array of {"userUid":…}, the current user last.
     */
    public void submitCreateGroup() {
        // Trimmed, so a name of only spaces counts as empty.
        String gName = groupNameEdit.getText().toString().trim();
        if (TextUtils.isEmpty(gName)) {
            RingToast.show(getString(R.string.create_group_name_empty));
            return;
        }
        if (!android.support.v4.media.NetworkChecks.isNetworkAvailable()) {
            RingToast.show(getString(R.string.app_login_out));
            return;
        }
        // Each invitee entry ends with a comma and the current user's entry closes the array, so
        // it stays well-formed with no invitees. Invitees with a null or empty uid are skipped.
        // For invitees u1 and u2 and current user u0 the result is
        // [{"userUid":"u1"},{"userUid":"u2"},{"userUid":"u0"}].
        StringBuilder members = new StringBuilder("[");
        for (GroupMemberEntity member : inviteMembers) {
            if (member != null && !TextUtils.isEmpty(member.getUser_uid())) {
                members.append("{\"userUid\":\"").append(member.getUser_uid()).append("\"},");
            }
        }
        members.append("{\"userUid\":\"").append(MyApplication.getInstance().getIMClientManager().getCurrentUserId()).append("\"}]");

        ParamMap params = new ParamMap();
        params.put("gName", gName);
        params.put("members", members.toString());
        HttpUtil.addPostRequest("api/group/createGroupChat", params, new DataCallBack<Group>() {
            @Override
            public void onStart() {
                DialogProgressUtils.getInstance().showProgressDialog(mActivity);
            }

            @Override
            public void onResponse(Group group) {
                RingLog.i("创建群组成功onResponse--" + group);
                DialogProgressUtils.getInstance().dismissProgressDialog();
                // addGroup puts the group in the in-memory list under its gId, notifies the
                // observing screens and stores it in the groups table in the background.
                MyApplication.getInstance().getIMClientManager().groupsProvider.addGroup(mActivity, group);
                WidgetUtils.showToast(getString(R.string.GroupMemberActivity12), WidgetUtils.ToastType.OK);
                Intent it = IntentFactory.createGroupChatIntent(GroupCreateStepTwoActivity.this, group.getGId(), group.getGroupName());
                startActivity(it);
                // Set before finish so that step one gets RESULT_OK and closes as well.
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onErrors(String errorMsg, boolean isNetError) {
                // The progress dialog is dismissed before the explaining dialog shows the error
                // text from the server or network.
                DialogProgressUtils.getInstance().dismissProgressDialog();
                RingLog.i("创建群组失败--" + errorMsg);
                DialogExplainUtils.getInstance().showCustomDialog(mActivity, DialogExplainUtils.getInstance()
                        .getMap(getString(R.string.GroupMemberActivity11), errorMsg, null, getString(R.string.app_konw)));
            }
        }, mActivity);
    }
}
