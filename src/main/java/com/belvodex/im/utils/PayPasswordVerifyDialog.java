/*
 * Shows a dialog that asks for a payment password in a grid input, with an action label and a
 * formatted amount. When all digits are entered, it closes itself and passes the password to a
 * listener. The action and amount can be set before or after the views exist: the setters store
 * the value and update the TextView only if it was already found, and initView applies any stored
 * value during onCreate. show does nothing if the owning activity is missing or finishing, and it
 * clears the previous entry before showing again.
 */
package com.belvodex.im.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belvodex.im.R;
import com.belvodex.im.custom.view.SeparatedGridPasswordView;
import com.jungly.gridpasswordview.GridPasswordView;
import com.jalletia.devring.util.ConfigUtil;

public class PayPasswordVerifyDialog extends Dialog {

    private SeparatedGridPasswordView gpvPassword;
    private ImageView mImgClose;
    private OnInputFinishListener onInputFinishListener;
    private TextView tvAction;
    private TextView tvMoney;

    private String action;
    private String money;

    /**
     * Each constructor casts the context to Activity, so a context that is not an Activity throws
     * ClassCastException.
     */
    private Activity activity;

    public PayPasswordVerifyDialog(@NonNull Context context) {
        super(context, R.style.myDialog1);
        this.activity = (Activity) context;
    }

    public PayPasswordVerifyDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.activity = (Activity) context;
    }

    public PayPasswordVerifyDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.activity = (Activity) context;
    }


    /**
     * Must run after setContentView, because it looks up the views. It sizes the window to 70% of
     * the screen's short side (1080 px gives 756) and keeps the soft keyboard open.
     */
    private void initView() {
        tvAction = findViewById(R.id.tvAction);
        if (action != null){
            tvAction.setText(action);
        }

        tvMoney = findViewById(R.id.tvMoney);
        if (money != null){
            setMoney(money);
        }

        mImgClose = findViewById(R.id.mImgClose);
        mImgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        gpvPassword = findViewById(R.id.gpvPassword);

        gpvPassword.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {

            @Override
            public void onTextChanged(String psw) {

            }

            @Override
            public void onInputFinish(String psw) {
                // The dialog is dismissed before the listener runs, so the listener can open
                // another dialog or show this one again.
                dismiss();
                if (onInputFinishListener != null) {
                    onInputFinishListener.onInputFinish(psw);
                }
            }
        });

        getWindow().getAttributes().width = (int) (ConfigUtil.getScreenShortSide(null) * 0.7);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    public void setOnInputFinishListener(OnInputFinishListener onInputFinishListener) {
        this.onInputFinishListener = onInputFinishListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_password_verify_dialog);
        setCanceledOnTouchOutside(false);
        initView();
    }

    public void setAction(String action) {
        this.action = action;
        if (tvAction != null){
            tvAction.setText(action);
        }
    }

    /**
     * money must parse as a double; text that is not numeric throws NumberFormatException when the
     * view exists.
     */
    public void setMoney(String money) {
        this.money = money;
        if (tvMoney != null){
            tvMoney.setText(AppUtils.Num2Result(Double.parseDouble(money)));
        }
    }

    @Override
    public void show() {
        // Returns without showing when there is no activity or it is finishing, and exceptions
        // from the platform show call are printed rather than thrown.
        if (activity == null){
            return;
        }
        if (activity.isFinishing()){
            return;
        }
        // Clears digits left from an earlier showing; gpvPassword is null until onCreate has run.
        if (gpvPassword != null){
            gpvPassword.clear();
        }
        try{
            super.show();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public interface OnInputFinishListener {
        void onInputFinish(String password);
    }

}
