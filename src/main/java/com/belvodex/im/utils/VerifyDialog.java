/*
 * A dialog that inflates dialog_verify, closes on an outside touch, and exposes its message,
 * title, cancel and send views as public fields after onCreate. VerifyClickListener declares send
 * and cancel callbacks, and excludeInitData is an empty hook that onCreate calls after the views
 * are looked up.
 */
package com.belvodex.im.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.belvodex.im.R;
import com.jalletia.devring.util.ConfigUtil;

public class VerifyDialog extends Dialog {

    /**
     * Null until onCreate runs, that is until the dialog is first shown.
     */
    public TextView mTipTv;
    public TextView alertTitle;
    public TextView mCancel;
    public TextView mSure;

    private VerifyClickListener mVerifyClickListener;

    public VerifyDialog(Context context) {
        super(context, R.style.myDialog1);
    }
    private void initView() {
        mTipTv = (TextView) findViewById(R.id.message);
        alertTitle = (TextView) findViewById(R.id.alertTitle);
        mCancel = (TextView) findViewById(R.id.cancel);
        mSure = (TextView) findViewById(R.id.send);

        Window window = this.getWindow();

        WindowManager.LayoutParams lp = window.getAttributes();

        // 对话框宽度取屏幕短边的 80%
        lp.width = (int) (ConfigUtil.getScreenShortSide(null) * 0.8);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_verify);
        setCanceledOnTouchOutside(true);
        initView();
        // Runs after initView, so an override can use the view fields.
        excludeInitData();
    }
    public void excludeInitData() {

    }
    public interface VerifyClickListener {
        void send(String content);

        void cancel();
    }
}
