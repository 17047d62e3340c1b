/*
 * Shows a full-screen dialog for picking one of two options, male or female, and reporting the
 * choice. initView sets the starting choice from the "userMale" argument. Each of the two rows
 * updates the male field and swaps which check image is visible, so exactly one is shown. Confirm
 * passes the current male value to the listener set by setListenner and closes; cancel closes
 * without reporting. View fields are filled by UserMaleFragment_ViewBinding.
 */
package com.belvodex.im.logic.more;

import android.os.Bundle;
import android.view.View;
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

public class UserMaleFragment extends BaseDialogFragment {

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
    ChangeMaleListener listener;
    @BindView(R.id.mLinMale)
    LinearLayout mLinMale;
    @BindView(R.id.mImgMale)
    ImageView mImgMale;
    @BindView(R.id.mLinFeMale)
    LinearLayout mLinFeMale;
    @BindView(R.id.mImgFeMale)
    ImageView mImgFeMale;
    /**
     * Pending choice; changed by the row clicks and read only when confirm is pressed.
     */
    private boolean male;

    @Override
    public int setLayoutId() {
        return R.layout.layout_user_male;
    }

    @Override
    public void initImmersionBar() {
        super.initImmersionBar();
        ImmersionBarHelper.setupStatusBar(ImmersionBar.with(this), customStatus);
    }

    @Override
    public void initView() {
        super.initView();
        tv_title_center.setText(getString(R.string.user_info_sex));
        toolBarBack.setVisibility(View.GONE);
        tv_title_left.setText(getString(R.string.general_no));
        tv_title_right.setText(getString(R.string.video_call_out_over));
        tv_title_left.setOnClickListener(v -> dismiss());
        // An absent key defaults to true, so the male row starts checked; a null argument bundle
        // would throw here.
        male = getArguments().getBoolean("userMale", true);
        if (male) {
            mImgMale.setVisibility(View.VISIBLE);
            mImgFeMale.setVisibility(View.GONE);
        } else {
            mImgMale.setVisibility(View.GONE);
            mImgFeMale.setVisibility(View.VISIBLE);
        }
        // Tapping an already selected row just repeats the same state.
        mLinMale.setOnClickListener(v -> {
            male = true;
            mImgMale.setVisibility(View.VISIBLE);
            mImgFeMale.setVisibility(View.GONE);
        });
        mLinFeMale.setOnClickListener(v -> {
            male = false;
            mImgMale.setVisibility(View.GONE);
            mImgFeMale.setVisibility(View.VISIBLE);
        });
        tv_title_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // There is no validation here, since either value is valid; a null listener means
                // the choice is dropped.
                if (listener != null) {
                    listener.noticechanged(male);
                }
                dismissAllowingStateLoss();
            }
        });

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // setStyle must run before the dialog is created, which is why it sits in onCreate.
        setStyle(STYLE_NORMAL, R.style.MyDalog6);
    }

    public void setListenner(ChangeMaleListener listener) {
        this.listener = listener;
    }

    @Override
    @NonNull
    public CreationExtras getDefaultViewModelCreationExtras() {
        return CreationExtras.Empty.INSTANCE;
    }

    public interface ChangeMaleListener {
        void noticechanged(boolean male);
    }

    @Override
    public void onStart() {
        super.onStart();
        mWindow.setWindowAnimations(R.style.FullScaleAnimation);
    }
}
