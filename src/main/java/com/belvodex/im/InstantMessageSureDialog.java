/*
 * Shows a confirmation dialog for sending chat content to a contact. onCreate inflates the layout,
 * stores the send and cancel buttons, avatar, name and content image in public fields for the
 * caller to fill and wire, and sizes the window. These fields are null until onCreate has run.
 */
package com.belvodex.im;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.selsatec.android.widget.HBaseActivity;
import com.jalletia.devring.util.ConfigUtil;

public final class InstantMessageSureDialog extends Dialog {

    public TextView sendButton;
    public TextView cancelButton;

    public ImageView headImage;
    public TextView nameText;
    public ImageView contentImage;

    public InstantMessageSureDialog(HBaseActivity activity) {
        super(activity, R.style.myDialog1);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The views looked up below exist only after this layout is set.
        this.setContentView(R.layout.message_instant_confirm);

        // 设置点击外围可取消
        this.setCanceledOnTouchOutside(true);

        this.sendButton = (TextView) this.findViewById(R.id.btn_send);
        this.cancelButton = (TextView) this.findViewById(R.id.btn_cancle);
        this.headImage = (ImageView) this.findViewById(R.id.iv_instant_head);
        this.nameText = (TextView) this.findViewById(R.id.tv_constacts_name);
        this.contentImage = (ImageView) this.findViewById(R.id.iv_chatcontent);

        // 按比例设置对话框宽度
        this.getWindow().getAttributes().width = (int) (ConfigUtil.getScreenShortSide(null) * 0.8);
    }

    /**
     * Callback shape for a dialog that either sends a piece of text or is cancelled.
     */
    public interface VerifyClickListener {
        void send(String text);

        void cancel();
    }
}
