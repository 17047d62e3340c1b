/*
 * Shows a group's notice in a full-screen dialog and lets members with role "0" or "1" edit it.
 * onCreateView inflates the layout, checks that each required child view exists and builds the
 * binding. initView reads that binding, so it must run afterwards; it takes the Group passed under
 * the argument key "groupInfo", fills in who last edited the notice and when, and enables or
 * disables editing by role. The save button hands the trimmed text to the ChangeNoticeListener
 * registered through setListenner, if there is one, and then dismisses the dialog; the fragment
 * itself never stores the notice.
 */
package com.belvodex.im.logic.group;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.viewmodel.CreationExtras;

import app.databinding.ProfileHeaderBinding;

import com.selsatec.epc.common.util.CommonUtils;
import com.belvodex.im.R;
import com.belvodex.im.base.BaseDialogFragment;
import com.belvodex.im.configure.AvatarLoader;
import com.belvodex.im.custom.view.bottomview.ChatBottomNoticeClickListener;
import com.belvodex.im.logic.chat_group.impl.GroupsProvider;
import com.belvodex.im.room.entity.Group;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import views.ViewFinder;

public class GroupNoticeFragment extends BaseDialogFragment {
    /**
     * Assigned in onCreateView and read by initView, so it is null until the view has been
     * created.
     */
    ProfileHeaderBinding binding;
    /**
     * Optional; when it is null the save button only dismisses the dialog.
     */
    ChangeNoticeListener listener;
    //群信息
    private Group groupInfoForInit= null;
    /**
     * Returns empty extras instead of the defaults, so default view model factories get no values
     * from this fragment's arguments.
     */
    @NonNull
    @Override
    public CreationExtras getDefaultViewModelCreationExtras() {
        return CreationExtras.Empty.INSTANCE;
    }

    @Override
    public void initImmersionBar() {
        super.initImmersionBar();
    }

    @Override
    public void initView() {
        super.initView();
        // The title bar's left view sends its clicks through ChatBottomNoticeClickListener with
        // code 1 and this fragment.
        binding.titleBar.getLeftCustomView().setOnClickListener(new ChatBottomNoticeClickListener(1,this));

        // getArguments must be non-null here; when the "groupInfo" entry is absent, only an error
        // is logged and the views keep their inflated state.
        groupInfoForInit = (Group) getArguments().getSerializable("groupInfo");
        if (groupInfoForInit == null) {
            Log.e("groupInfoForInit", "groupInfoForInit null");
            return;
        }

        View updateInfoContainer=binding.content;
        ImageView avatarImageView=binding.avatar;
        TextView nameTextView=binding.nameText;
        TextView timeTextView=binding.subtitleText;
        EditText noticeEditText=binding.searchInput;
        GroupsProvider.isCurrentUser(groupInfoForInit.getOwnerUserUid());
        // Without an update time the whole last-editor block is hidden; otherwise it shows that
        // editor's avatar, nickname and the update time.
        if(CommonUtils.isStringEmpty(groupInfoForInit.getNoticeUpdateTime())){
            updateInfoContainer.setVisibility( View.GONE);
        }
        else{
            AvatarLoader.loadUserAvatar(avatarImageView, groupInfoForInit.getGroupNoticeUpdateUId());
            nameTextView.setText(groupInfoForInit.getGroupNoticeUpdateNick());
            timeTextView.setText(groupInfoForInit.getNoticeUpdateTime());
        }
        // Roles "0" and "1" may edit: the input is enabled and the save button is shown and
        // enabled. Any other role, null included, gets a read-only input and an invisible save
        // button that still takes up its space in the title bar.
        if(TextUtils.equals(groupInfoForInit.getRole(),"0")||TextUtils.equals(groupInfoForInit.getRole(),"1")){
            noticeEditText.setEnabled(true);
            binding.titleBar.getRightCustomView().setVisibility(View.VISIBLE);
            binding.titleBar.getRightCustomView().findViewById(R.id.common_title_bar_updata_btn).setEnabled(true);
        }else{
            noticeEditText.setEnabled(false);
            binding.titleBar.getRightCustomView().setVisibility(View.INVISIBLE);
        }

        // The text is set for every role, but the cursor moves to the end only for a non-empty
        // notice; for example, a 20-character notice puts the cursor at 20.
        noticeEditText.setText( groupInfoForInit.getNotice());
        if(!TextUtils.isEmpty((groupInfoForInit.getNotice()))){
            noticeEditText.setSelection(groupInfoForInit.getNotice().length());
        }
        binding.titleBar.getRightCustomView().findViewById(R.id.common_title_bar_updata_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trims before reporting, so an input of "  hi " reaches the listener as "hi".
                if(listener!=null)
                    listener.noticechanged(noticeEditText.getText().toString().trim());
                // dismissAllowingStateLoss does not throw when the host's state has already been
                // saved.
                dismissAllowingStateLoss();
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style is set in onCreate so that it is in place before the dialog is built.
        setStyle(STYLE_NORMAL, R.style.MyDalog6);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the inflated view is returned to the fragment framework,
        // which attaches it.
        View view = inflater.inflate(R.layout.fragment_group_notice, container,false);
        // id always holds the lookup currently being tried, so on failure the exception names the
        // first missing view; for example, a missing avatar leaves id at lastEditAvatarView.
        int id = R.id.group_notice_page_title_bar;
        CommonTitleBar titleBar = (CommonTitleBar) ViewFinder.findChildViewById(id, view);

        if (titleBar != null) {
            id = R.id.groupchat_groupinfo_edit_notice_lastEditAvatarView;
            ImageView avatar = (ImageView) ViewFinder.findChildViewById(id, view);
            if (avatar != null) {
                id = R.id.groupchat_groupinfo_edit_notice_lastEditNameView;
                TextView nameText = (TextView) ViewFinder.findChildViewById(id, view);
                if (nameText != null) {
                    id = R.id.groupchat_groupinfo_edit_notice_lastEditTimeView;
                    TextView subtitleText = (TextView) ViewFinder.findChildViewById(id, view);
                    if (subtitleText != null) {
                        id = R.id.groupchat_groupinfo_edit_notice_updateUserInfo_LL;
                        LinearLayout container2 = (LinearLayout) ViewFinder.findChildViewById(id, view);
                        if (container2 != null) {
                            id = R.id.groupchat_groupinfo_edit_noticeView;
                            EditText inputText = (EditText) ViewFinder.findChildViewById(id, view);
                            if (inputText != null) {
                                LinearLayout rootView = (LinearLayout) view;

                                // The root must be a LinearLayout; the six views that were found
                                // are handed to the binding in the constructor's order.
                                binding = new ProfileHeaderBinding((LinearLayout) view, titleBar, avatar, nameText, subtitleText, container2, inputText);
                                return rootView;
                            }
                        }
                    }
                }
            }
        }

        // Reached only when a lookup returned null; getResourceName turns the numeric id into a
        // readable name for the message.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * Static entry point that only dismisses the given fragment.
     */
    public static void handleViewClick(GroupNoticeFragment fragment, View view) {
        fragment.dismiss();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The window animation is set on every start, through the window held by the base class.
        mWindow.setWindowAnimations(R.style.FullScaleAnimation);
    }

    @Override
    public int setLayoutId() {
        // The same layout that onCreateView inflates.
        return R.layout.fragment_group_notice;
    }

    public void setListenner(ChangeNoticeListener listenner) {
        this.listener = listenner;
    }

    /**
     * Receives the edited notice text; saving it is left to the implementer.
     */
    public interface ChangeNoticeListener {
        void noticechanged(String notice);
    }
}
