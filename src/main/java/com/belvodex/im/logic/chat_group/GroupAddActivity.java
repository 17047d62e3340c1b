/*
 * Join-group screen that shows the group passed in the intent as "groupInfo"; its join button
 * posts the group id with an inviter id to the server. On success it opens the group chat and
 * closes itself. initView binds the views and the button listener and initData fills those views,
 * so initData relies on initView having run first.
 */
package com.belvodex.im.logic.chat_group;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.CurrentUserChecks;

import com.selsatec.android.widget.HBaseActivity;
import com.belvodex.im.R;
import com.belvodex.im.configure.AvatarLoader;
import com.belvodex.im.custom.components.net.DataCallBack;
import com.belvodex.im.custom.components.net.ParamMap;
import com.belvodex.im.manager.UserInforManager;
import com.belvodex.im.room.entity.Group;
import com.belvodex.im.utils.DialogProgressUtils;
import com.belvodex.im.utils.HttpUtil;
import com.belvodex.im.utils.IntentFactory;

public class GroupAddActivity extends HBaseActivity implements View.OnClickListener {
    // 与UI绑定的数据
    public Group group;
    public ImageView ivAvatar;
    public TextView tvName;
    public TextView tvNum;
    /**
     * Inviter id from the optional "inviteId" extra; it stays null when absent, and onClick then
     * sends the current user's uid instead.
     */
    public String inviteId;


    @Override
    public final int getLayoutId() {
        return R.layout.activity_group_add;
    }

    @Override
    public final void initData() {
        group = (Group)getIntent().getSerializableExtra("groupInfo");

        Intent intent=getIntent();
        if (intent.hasExtra("inviteId")){
            inviteId=intent.getStringExtra("inviteId");
        }

        tvName.setText(group.getGroupName());
        // Shows the member count in parentheses followed by a string resource, e.g. 12 members
        // gives "(12）" plus that text.
        tvNum.setText("(" + group.getGroupMemberCount() + "）"+getString(R.string.GroupAddActivity1));
        group.getGroupAvatarImage();
        String gid = group.getGId();
        // The avatar is loaded by the group's id through the user-avatar loader.
        AvatarLoader.loadUserAvatar(ivAvatar, gid);
    }

    /** The toolbar's back arrow closes this screen. */
    private void initBackButton() {
        View back = findViewById(R.id.toolbar_left);
        if (back != null) {
            back.setOnClickListener(v -> finish());
        }
    }

    @Override
    public final void initView() {
        initBackButton();
        if (findViewById(R.id.toolbar_middle) != null) {
            ((TextView) findViewById(R.id.toolbar_middle)).setText(R.string.join_group);
        }
        tvName = (TextView) findViewById(R.id.bb_tv_name);
        tvNum = (TextView) findViewById(R.id.bb_tv_num);
        ivAvatar = (ImageView) findViewById(R.id.bb_iv);
        Button btnJoin = (Button) findViewById(R.id.bb_btn_join);
        btnJoin.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.bb_btn_join) {
            ParamMap params = new ParamMap();
            params.put("groupId", group.getGId());
            if (TextUtils.isEmpty(inviteId))params.put("inviteId", UserInforManager.getInstance().getUserUid());
            else params.put("inviteId", inviteId);
            // The progress dialog opens on start and closes on both error and success; errors are
            // shown through CurrentUserChecks.showError.
            HttpUtil.addPostRequest("api/group/sweepQRcodeGroup", params, new DataCallBack<Group>() {
                @Override
                public void onErrors(String err, boolean triggerRefresh) {
                    DialogProgressUtils.getInstance().dismissProgressDialog();
                    CurrentUserChecks.showError(err);
                }

                @Override
                public void onStart() {
                    DialogProgressUtils.getInstance().showProgressDialog(GroupAddActivity.this);
                }

                @Override
                public void onResponse(Group data) {
                    DialogProgressUtils.getInstance().dismissProgressDialog();
                    // 加入后，打开群聊天界面
                    startActivity(IntentFactory.createGroupChatIntent(GroupAddActivity.this, group.getGId(), group.getGroupName()));
                    // Finishing removes this screen, so going back from the chat does not return
                    // to the join page.
                    GroupAddActivity.this.finish();
                }
            }, mActivity);
        }
    }
}
