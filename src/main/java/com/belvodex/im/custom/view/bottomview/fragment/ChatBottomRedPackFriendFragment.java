/*
 * Builds the form for sending a red packet to one friend: onCreate reads the friend id from the
 * arguments, and onCreateView inflates the layout and wires the amount watcher and the send
 * button. The send click is handled by CancelClickListener with action 0, which reads amountInput
 * and friendId from this fragment, and SendRedPackPasswordListener later reads messageInput and
 * friendId. Logged-in users without a pay password are sent to set one when the view is created.
 */
package com.belvodex.im.custom.view.bottomview.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.databinding.SendRedPacketBinding;

import com.belvodex.im.MyApplication;
import com.belvodex.im.R;
import com.belvodex.im.callback.RedPackResultCallBack;
import com.belvodex.im.configure.AppConfigManager;
import com.belvodex.im.logic.chat_friend.RedPacket.ChangePayPasswordActivity;
import com.belvodex.im.manager.UserInforManager;
import com.jalletia.devring.other.toast.RingToast;

public class ChatBottomRedPackFriendFragment extends Fragment {
    public static final int DEFAULT_TYPE = 0;
    public EditText amountInput;
    public EditText messageInput;
    public TextView moneyTipView;
    public SendRedPacketBinding binding;
    public String friendId;
    public RedPackResultCallBack resultCallBack;

    @Override
    public final void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        if (getArguments() != null) {
            // Stays null when no arguments are given, and the send check then rejects the click
            // with the collect_failed toast.
            friendId = getArguments().getString("toFriendId");
        }
    }

    @Override
    @Nullable
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = SendRedPacketBinding.inflate(inflater, container);
        View titleViewLeft = binding.rootView.findViewById(R.id.tv_title_left);
        if (titleViewLeft != null) {
            titleViewLeft.setVisibility(View.GONE);
        }
        amountInput = binding.moneyInput;
        messageInput = binding.blessingInput;
        moneyTipView = binding.moneyLabel;
        // The hint doubles as the blessing text when the user leaves the field empty.
        messageInput.setHint(AppConfigManager.getInstance().getRedPacketHint());
        amountInput.addTextChangedListener(new RedPackAmountWatcher(this));
        binding.sendButton.setOnClickListener(new CancelClickListener(0, this));
        // A missing user record counts the same as an empty pay password; a user who is not logged
        // in is not redirected.
        if (MyApplication.getInstance().getIMClientManager().isLoggedIn()
                && (UserInforManager.getInstance().getUserInfo() == null
                || TextUtils.isEmpty(UserInforManager.getInstance().getUserInfo().getPayPassword()))) {
            RingToast.show(getString(R.string.SendRedPacketActivity1));
            startActivity(new Intent(requireActivity(), ChangePayPasswordActivity.class));
        }
        return binding.rootView;
    }
}
