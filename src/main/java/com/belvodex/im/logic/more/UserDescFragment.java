/*
 * Shows a full-screen dialog where the user edits a description text and then confirms or cancels
 * it. initView reads the starting text from the "userDesc" argument and fills the edit field. A
 * TextWatcher keeps a character counter in step with each edit. The confirm button rejects blank
 * input with a toast; otherwise it passes the trimmed text to the listener set by setListenner and
 * closes the dialog. The cancel button closes without calling the listener. The bound view fields
 * are filled by UserDescFragment_ViewBinding, so they stay package-visible rather than private.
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
import com.jalletia.devring.other.toast.RingToast;

public class UserDescFragment extends BaseDialogFragment {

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
    /**
     * Receives the confirmed text; it may be null, in which case confirming only closes the
     * dialog.
     */
    ChangeDescListener listener;
    @BindView(R.id.mTvSize)
    TextView mTvSize;
    private String userDesc;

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
        tv_title_center.setText(getString(R.string.UserDescFragment1));
        toolBarBack.setVisibility(View.GONE);
        tv_title_left.setText(getString(R.string.general_no));
        tv_title_right.setText(getString(R.string.video_call_out_over));
        tv_title_left.setOnClickListener(v -> dismiss());
        // getArguments must be non-null here; a missing key gives null, which setText shows as
        // empty and isEmpty below treats as empty.
        userDesc = getArguments().getString("userDesc");
        EditText noticeEdit = mRootView.findViewById(R.id.groupchat_groupinfo_edit_noticeView);
        noticeEdit.setText(userDesc);
        if (!TextUtils.isEmpty(userDesc)) {
            noticeEdit.setSelection(userDesc.length());
            // The counter is set only for non-empty text; otherwise it keeps the layout's own text
            // until the first edit. Example: "hello" puts the cursor at 5 and shows 5.
            mTvSize.setText(userDesc.length() + "");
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
                // Counts raw characters including spaces, while confirm sends the trimmed text, so
                // "  hi " shows 5 but delivers "hi".
                mTvSize.setText(noticeEdit.getText().length() + "");
            }
        });
        tv_title_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(noticeEdit.getText().toString().trim())) {
                    RingToast.show(getString(R.string.UserDescFragment4));
                } else {
                    if (listener != null) {
                        listener.noticechanged(noticeEdit.getText().toString().trim());
                    }
                    // Allows dismissal even after the host state has been saved, where plain
                    // dismiss would throw.
                    dismissAllowingStateLoss();
                }
            }
        });

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setStyle(STYLE_NORMAL, R.style.MyDalog6);
    }

    public void setListenner(ChangeDescListener listener) {
        this.listener = listener;
    }

    @Override
    @NonNull
    public CreationExtras getDefaultViewModelCreationExtras() {
        return CreationExtras.Empty.INSTANCE;
    }

    public interface ChangeDescListener {
        void noticechanged(String s);
    }

    @Override
    public void onStart() {
        super.onStart();
        mWindow.setWindowAnimations(R.style.FullScaleAnimation);
    }
}
