/*
 * A full-screen dialog where the user edits their own nickname within a group. It shows the
 * current user's avatar and the group's existing nickname. On save it hands the trimmed text to
 * the ChangeGroupNickNameListener set by the caller, then dismisses itself. onCreateView() builds
 * the binding by hand before initView() uses it, and the Group must arrive in the arguments under
 * "groupInfo".
 */
package com.belvodex.im.logic.group;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.viewmodel.CreationExtras;

import app.databinding.AvatarEditBinding;

import com.belvodex.im.R;
import com.belvodex.im.base.BaseDialogFragment;
import com.belvodex.im.configure.AvatarLoader;
import com.belvodex.im.room.entity.Group;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import de.hdodenhof.circleimageview.CircleImageView;

import views.ViewFinder;

public class GroupNickNameFragment extends BaseDialogFragment {

    AvatarEditBinding binding;
    @Override
    @NonNull
    public CreationExtras getDefaultViewModelCreationExtras() {
        // Supplies no creation extras to view-model factories.
        return CreationExtras.Empty.INSTANCE;
    }

    @Override
    public void initImmersionBar() {
        super.initImmersionBar();
    }

    @Override
    public void initView() {
        super.initView();
        binding.titleBar.getCenterTextView().setTypeface(null, Typeface.BOLD);
        binding.titleBar.getLeftCustomView().setOnClickListener(this::dismissDialog);
        // Without a Group under "groupInfo" the method returns early; the close button still
        // works, but the avatar, the text and the save button are left unset.
        groupInfoForInit = (Group) getArguments().getSerializable("groupInfo");
        if (groupInfoForInit == null){
            Log.e("groupInfoForInit","groupInfoForInit null");
            return;
        }
        AvatarLoader.loadOwnAvatar(binding.avatar);
        binding.inputText.setText(groupInfoForInit.getNicknameIngroup());
        // Places the cursor after the existing nickname; this is skipped when the nickname is null
        // or empty.
        if (!TextUtils.isEmpty(groupInfoForInit.getNicknameIngroup())) {
            binding.inputText.setSelection(groupInfoForInit.getNicknameIngroup().length());
        }
        binding.saveButton.setOnClickListener(this::saveNickname);
    }

    public void dismissDialog(View view) {
        dismiss();
    }

    public void saveNickname(View view) {
        // Without a listener the text is dropped, but the dialog still closes.
        if (listener != null){
            listener.changeGroupName(binding.inputText.getText().toString().trim());
        }
        // Allows the dialog to close even if the host's state has already been saved.
        dismissAllowingStateLoss();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.MyDalog6);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = getLayoutInflater().inflate(R.layout.activity_group_nickname, null, false);
        // Bind the child views by hand; a missing one is reported by its resource name
        int missingId = R.id.group_nickname_page_avatar_view;
        // missingId is moved to the next view before each lookup, so the exception names the first
        // view that was not found.
        CircleImageView avatar = (CircleImageView) ViewFinder.findChildViewById(R.id.group_nickname_page_avatar_view, view);
        if (avatar != null) {
            missingId = R.id.group_nickname_page_nickname_edit;
            EditText inputText = (EditText) ViewFinder.findChildViewById(R.id.group_nickname_page_nickname_edit, view);
            if (inputText != null) {
                missingId = R.id.group_nickname_page_save_btn;
                Button saveButton = (Button) ViewFinder.findChildViewById(R.id.group_nickname_page_save_btn, view);
                if (saveButton != null) {
                    missingId = R.id.group_nickname_page_title_bar;
                    CommonTitleBar titleBar = (CommonTitleBar) ViewFinder.findChildViewById(R.id.group_nickname_page_title_bar, view);
                    if (titleBar != null) {
                        // The layout's root view must be a LinearLayout for this cast to succeed.
                        LinearLayout root = (LinearLayout) view;
                        binding = new AvatarEditBinding(root, avatar, inputText, saveButton, titleBar);
                        return root;
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }

    @Override
    public void onStart() {
        super.onStart();
        mWindow.setWindowAnimations(R.style.FullScaleAnimation);
    }

    @Override
    public int setLayoutId() {
        return R.layout.activity_group_nickname;
    }

    /**
     * Must be called before save is tapped, or the new nickname is not delivered.
     */
    public void setListenner(ChangeGroupNickNameListener listenner) {
        this.listener = listenner;
    }

    ChangeGroupNickNameListener listener;

    public interface ChangeGroupNickNameListener {
        void changeGroupName(String newNikeName);
    }
    private Group groupInfoForInit;

}
