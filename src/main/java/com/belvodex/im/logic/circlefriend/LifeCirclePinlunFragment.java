/*
 * Shows a full-screen dialog with a text field for writing a comment. The right title button trims
 * the text, ignores empty input, passes the text to the registered PinlunListener and then closes
 * the dialog, while the back icon closes it without sending. setListenner must be called before
 * the user taps send, or the entered text goes nowhere.
 */
package com.belvodex.im.logic.circlefriend;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.viewmodel.CreationExtras;

import butterknife.BindView;

import com.selsatec.android.widget.CustomStatus;
import com.selsatec.android.widget.dialog.ColorHelper;
import com.gyf.immersionbar.ImmersionBar;
import com.belvodex.im.R;
import com.belvodex.im.base.BaseDialogFragment;
import com.belvodex.im.logic.alarm.ImmersionBarHelper;

/**
 * 评论输入对话框
 *
 */

public class LifeCirclePinlunFragment extends BaseDialogFragment {


    @BindView(R.id.mEditText)
    EditText mEditText;
    @BindView(R.id.tv_title_center)
    TextView tv_title_center;
    @BindView(R.id.tv_title_right)
    TextView tv_title_right;
    @BindView(R.id.toolbar)
    CustomStatus customStatus;

    @BindView(R.id.iv_title_left)
    ImageView toolBarBack;
    /**
     * May be null; the send handler checks it before calling it.
     */
    PinlunListener listener;

    @Override
    public int setLayoutId() {
        return R.layout.layout_lifecircle_pinlun;
    }

    @NonNull
    @Override
    public CreationExtras getDefaultViewModelCreationExtras() {
        return CreationExtras.Empty.INSTANCE;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // setStyle only takes effect when called before the dialog is created, which is why it is
        // in onCreate.
        super.onCreate(savedInstanceState);
        //设置对话框样式
        setStyle(BaseDialogFragment.STYLE_NORMAL, R.style.MyDalog6);

    }

    @Override
    public void initView() {
        super.initView();
        tv_title_right.setText(getString(R.string.video_call_out_over));
        tv_title_right.setTextColor(ColorHelper.getColor(R.color.white));
        tv_title_center.setText(getString(R.string.LifeCirclePinlunFragment1));
        toolBarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        tv_title_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming makes input made only of spaces count as empty, so nothing is sent for
                // it.
                String text = mEditText.getText().toString().trim();
                Log.e("toolBarBack", "text  " + text);
                if (TextUtils.isEmpty(text)) {
                    return;
                }

                if (listener != null)
                    listener.pinlun(text);

                // The dialog closes after a send even when no listener is registered.
                dismiss();
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        //设置窗口弹出动画
        mWindow.setWindowAnimations(R.style.FullScaleAnimation);


    }

    @Override
    public void initImmersionBar() {
        super.initImmersionBar();
        ImmersionBar mImmersionBar = ImmersionBar.with(this);
        // The helper fits the status bar to the custom status view at the top of this layout.
        ImmersionBarHelper.setupStatusBar(mImmersionBar, customStatus);
    }


    // 评论回调
    public interface PinlunListener {
        /**
         * Receives the trimmed, non-empty comment text just before the dialog closes.
         */
        void pinlun(String txt);
    }

    public void setListenner(PinlunListener txt) {
        listener = txt;
    }


}
