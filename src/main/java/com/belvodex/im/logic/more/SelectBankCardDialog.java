/*
 * A plain dialog that inflates the bank-card selection layout when it is created and binds it with
 * ButterKnife. Its three constructors pass the context, theme and cancel settings straight to
 * Dialog.
 */
package com.belvodex.im.logic.more;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.ButterKnife;

import com.belvodex.im.R;

public class SelectBankCardDialog extends Dialog {
    public SelectBankCardDialog(@NonNull Context context) {
        super(context);
    }

    public SelectBankCardDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    public SelectBankCardDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_bank_card_dialog);
        // Binding has to follow setContentView, because ButterKnife searches the dialog's current
        // content.
        ButterKnife.bind(this);
    }
}
