/*
 * Keeps the red packet amount field in a money format while the user types, and copies the field's
 * text into the fragment's amount tip view.
 */
package com.belvodex.im.custom.view.bottomview.fragment;

import android.text.Editable;
import android.text.TextWatcher;

class RedPackAmountWatcher implements TextWatcher {

    final ChatBottomRedPackFriendFragment fragment;

    public RedPackAmountWatcher(ChatBottomRedPackFriendFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Cuts the text to two digits after the point. Example: "12.345" has its dot at index 2
        // and three digits after it, so it becomes "12.34" with the cursor at the end.
        if (s.toString().contains(".")) {
            int length = (s.length() - 1) - s.toString().indexOf(".");
            if (length > 2) {
                s = s.toString().subSequence(0, s.toString().indexOf(".") + 3);
                fragment.amountInput.setText(s);
                fragment.amountInput.setSelection(s.length());
            }
        }
        // A lone "." becomes "0." with the cursor after the dot.
        if (".".equals(s.toString().trim().substring(0))) {
            s = "0" + s;
            fragment.amountInput.setText(s);
            fragment.amountInput.setSelection(2);
        }
        // A leading zero may only be followed by a dot: "05" is cut back to "0", while "0.5" is
        // left alone.
        if (s.toString().startsWith("0")) {
            if (s.toString().trim().length() > 1 && !".".equals(s.toString().substring(1, 2))) {
                fragment.amountInput.setText(s.subSequence(0, 1));
                fragment.amountInput.setSelection(1);
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Reads the field rather than s and shows a fixed symbol character followed by the current
        // amount.
        fragment.moneyTipView.setText("\uffe5" + fragment.amountInput.getText());
    }
}
