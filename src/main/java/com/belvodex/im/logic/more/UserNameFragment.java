/*
 * Shows a full-screen dialog for editing a nickname. initView loads the "name" argument into the
 * edit field, places the cursor using the trimmed text's length, and wires a clear row that
 * empties the field. Confirm rejects blank or whitespace-only input with a validation toast;
 * otherwise it hands the trimmed name to the listener from setListenner and closes. Cancel closes
 * without reporting. Views are filled by UserNameFragment_ViewBinding.
 */
package com.belvodex.im.logic.more;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

public class UserNameFragment extends BaseDialogFragment {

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
    ChangeNameListener listener;
    @BindView(R.id.mLinClear)
    LinearLayout mLinClear;
    /**
     * Starting value from the arguments; it is only read in initView.
     */
    private String name;

    @Override
    public int setLayoutId() {
        return R.layout.layout_user_name;
    }

    @Override
    public void initImmersionBar() {
        super.initImmersionBar();
        ImmersionBarHelper.setupStatusBar(ImmersionBar.with(this), customStatus);
    }

    @Override
    public void initView() {
        super.initView();
        tv_title_center.setText(getString(R.string.register_page_nickname_label_string));
        toolBarBack.setVisibility(View.GONE);
        tv_title_left.setText(getString(R.string.general_no));
        tv_title_right.setText(getString(R.string.video_call_out_over));
        tv_title_left.setOnClickListener(v -> dismiss());
        // Needs a non-null arguments bundle; a missing key yields null, which shows as an empty
        // field.
        name = getArguments().getString("name");
        EditText noticeEdit = mRootView.findViewById(R.id.groupchat_groupinfo_edit_noticeView);
        noticeEdit.setText(name);
        // Any exception from computing or setting the selection is printed and ignored, so the
        // dialog still opens.
        try {
            String value = noticeEdit.getText().toString().trim();
            if (!TextUtils.isEmpty(value)) {
                noticeEdit.setSelection(value.length()); // 将光标移至文字末尾
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // After clearing, confirm rejects the empty field until new text is typed.
        mLinClear.setOnClickListener(v -> noticeEdit.setText(""));
        tv_title_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: "  Ann " passes and delivers "Ann"; "   " trims to empty and shows the
                // toast, keeping the dialog open.
                if (TextUtils.isEmpty(noticeEdit.getText().toString().trim())) {
                    RingToast.show(R.string.user_info_update_nick_name_validate);
                } else {
                    if (listener != null) {
                        listener.noticechanged(noticeEdit.getText().toString().trim());
                    }
                    dismissAllowingStateLoss();
                }
            }
        });

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // setStyle has to be called before the dialog is created, so it sits in onCreate.
        setStyle(STYLE_NORMAL, R.style.MyDalog6);
    }

    public void setListenner(ChangeNameListener listener) {
        this.listener = listener;
    }

    public interface ChangeNameListener {
        void noticechanged(String s);
    }

    @Override
    @NonNull
    public CreationExtras getDefaultViewModelCreationExtras() {
        return CreationExtras.Empty.INSTANCE;
    }

    @Override
    public void onStart() {
        super.onStart();
        mWindow.setWindowAnimations(R.style.FullScaleAnimation);
    }
}
