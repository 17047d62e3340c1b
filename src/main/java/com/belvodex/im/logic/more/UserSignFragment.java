/*
 * Shows a full-screen dialog for editing a short status text with a live character counter.
 * initView loads the "userSign" argument into the edit field, moves the cursor to its end and
 * shows its length. A TextWatcher refreshes the counter after each edit. Confirm passes the
 * trimmed text to the listener from setListenner and closes; it does not check for blank input, so
 * an empty string can be delivered. Cancel closes without reporting. View fields come from
 * UserSignFragment_ViewBinding.
 */
package com.belvodex.im.logic.more;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.viewmodel.CreationExtras;

import butterknife.BindView;

import com.selsatec.android.widget.CustomStatus;
import com.gyf.immersionbar.ImmersionBar;
import com.belvodex.im.R;
import com.belvodex.im.base.BaseDialogFragment;
import com.belvodex.im.logic.alarm.ImmersionBarHelper;

public class UserSignFragment extends BaseDialogFragment {

    @BindView(R.id.toolbar)
    CustomStatus customStatus;
    @BindView(R.id.iv_title_left)
    ImageView toolBarBack;
    @BindView(R.id.tv_title_center)
    TextView tv_title_center;
    @BindView(R.id.tv_title_left)
    TextView tv_title_left;
    @BindView(R.id.tv_title_right)
    TextView tv_title_right;
    ChangeSignListener listener;
    @BindView(R.id.mTvSize)
    TextView mTvSize;
    private String userSign;

    @Override
    public int setLayoutId() {
        return R.layout.layout_user_sign;
    }

    @Override
    public void initImmersionBar() {
        super.initImmersionBar();
        ImmersionBarHelper.setupStatusBar(ImmersionBar.with(this), customStatus);
    }

    @Override
    public void initView() {
        super.initView();
        tv_title_center.setText(getString(R.string.user_info_what_s_up));
        toolBarBack.setVisibility(View.GONE);
        tv_title_left.setText(getString(R.string.general_no));
        tv_title_right.setText(getString(R.string.video_call_out_over));
        tv_title_left.setOnClickListener(v -> dismiss());
        // Requires an arguments bundle; an absent key gives null, which shows as an empty field
        // and skips the counter setup below.
        userSign = getArguments().getString("userSign");
        EditText noticeEdit = mRootView.findViewById(R.id.groupchat_groupinfo_edit_noticeView);
        noticeEdit.setText(userSign);
        if (!TextUtils.isEmpty(userSign)) {
            noticeEdit.setSelection(userSign.length());
            // Example: "busy" puts the cursor at 4 and shows 4; for empty text the counter keeps
            // the layout's text until the first edit.
            mTvSize.setText(userSign.length() + "");
        }
        noticeEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Reads the field directly rather than s, counting all characters including
                // spaces.
                mTvSize.setText(noticeEdit.getText().length() + "");
            }
        });
        tv_title_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Whitespace-only text trims to "" and is still passed on; a null listener
                    // means nothing is reported.
                    listener.noticechanged(noticeEdit.getText().toString().trim());
                }
                // dismissAllowingStateLoss does not throw if the host state has already been
                // saved.
                dismissAllowingStateLoss();
            }
        });

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setStyle(STYLE_NORMAL, R.style.MyDalog6);
    }

    public void setListenner(ChangeSignListener listener) {
        this.listener = listener;
    }

    @Override
    @NonNull
    public CreationExtras getDefaultViewModelCreationExtras() {
        return CreationExtras.Empty.INSTANCE;
    }

    public interface ChangeSignListener {
        void noticechanged(String s);
    }

    @Override
    public void onStart() {
        super.onStart();
        mWindow.setWindowAnimations(R.style.FullScaleAnimation);
    }
}
