package com.selsatec.android.widget.dialog;

import android.app.Dialog;
import android.content.Context;

/**
 * Dialog type of QRCodeActivity's myQrCodeDialog field. Nothing in the app creates or shows it
 * (the screen draws its QR code in its own layout), so it holds no more than a plain Dialog.
 */
public class MyQrCodeDialog extends Dialog {

    public MyQrCodeDialog(Context context) {
        super(context);
    }
}
