/*
 * Shows a dialog that collects a withdrawal password on a grid input, shows an amount, and hands
 * the finished password to a listener. The view fields are only filled in onCreate, so they stay
 * null until the dialog is first shown, and setMoney does nothing before that point. When input is
 * complete, the dialog dismisses itself and then calls the optional OnInputFinishListener with the
 * password. show is skipped while the owning activity is finishing, and it clears any earlier
 * entry so each showing starts empty.
 */
package com.belvodex.im.logic.more;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belvodex.im.R;
import com.belvodex.im.custom.view.SeparatedGridPasswordView;
import com.belvodex.im.utils.AppUtils;
import com.jungly.gridpasswordview.GridPasswordView;
import com.jalletia.devring.util.ConfigUtil;

public class WithdrawPasswordVerifyDialog extends Dialog {

    private SeparatedGridPasswordView gpvPassword;
    public TextView tvMoney;
    public TextView withdrawRate;
    public TextView handlingFee;
    public ImageView mImgClose;

    private Activity activity;


    public WithdrawPasswordVerifyDialog(@NonNull Context context) {
        super(context, R.style.myDialog1);
        // The context must be an Activity, or this cast throws ClassCastException; it is kept so
        // show can check isFinishing.
        this.activity = (Activity)context;
    }

    public WithdrawPasswordVerifyDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.activity = (Activity)context;
    }

    public WithdrawPasswordVerifyDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.activity = (Activity)context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_withdraw_password_confirm);
        // Taps outside the dialog do not close it, so the user closes it through the close image
        // or by finishing the input.
        setCanceledOnTouchOutside(false);

        //初始化界面控件
        initView();
    }
    /**
     * Parses money as a double and formats it with AppUtils.Num2Result, so non-numeric text throws
     * NumberFormatException and null throws NullPointerException; the call does nothing until
     * onCreate has run.
     */
    public void setMoney(String money){
        if (tvMoney != null){

            tvMoney.setText(AppUtils.Num2Result(Double.parseDouble(money)));
        }
    }
    private void initView() {
        gpvPassword = findViewById(R.id.gpvPassword);
        tvMoney = findViewById(R.id.tvMoney);
        withdrawRate = findViewById(R.id.withdraw_rate);
        handlingFee = findViewById(R.id.handling_fee);


        mImgClose = findViewById(R.id.mImgClose);
        mImgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        gpvPassword.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {
            @Override
            public void onTextChanged(String psw) {
            }
            @Override
            public void onInputFinish(String psw) {
                // The dialog is dismissed before the callback runs, so the listener can open other
                // UI without this dialog still on top.
                dismiss();
                if (onInputFinishListener != null) {
                    onInputFinishListener.onInputFinish(psw);
                }
            }
        });
        // The width is 80% of the screen's short side, truncated to an int; for example, a 1080 px
        // short side gives 864 px.
        getWindow().getAttributes().width = (int) (ConfigUtil.getScreenShortSide(null) * 0.8);
        //keep the soft keyboard shown
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    /**
     * Optional; when it is null, finishing the input only closes the dialog.
     */
    private OnInputFinishListener onInputFinishListener;

    public void setOnInputFinishListener(OnInputFinishListener onInputFinishListener) {
        this.onInputFinishListener = onInputFinishListener;
    }

    public interface OnInputFinishListener {//密码输入完成回调
        void onInputFinish(String psw);
    }

    @Override
    public void show() {
        // Does nothing once the activity is finishing; any exception from super.show is caught and
        // printed, so a failed show leaves the dialog hidden with no error reaching the caller.
        if (activity != null && !activity.isFinishing()) {
            if (gpvPassword != null) {
                // Clears the password typed last time; on the first show gpvPassword is still
                // null, so this step is skipped.
                gpvPassword.clear();
            }
            try {
                super.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
