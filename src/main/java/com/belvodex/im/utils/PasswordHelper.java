/*
 * Links a toggle button to a password field so that checking it shows the typed text and
 * unchecking it masks the text again; both start masked and unchecked.
 */
package com.belvodex.im.utils;

import android.text.InputType;
import android.widget.EditText;
import android.widget.ToggleButton;

public class PasswordHelper {

    private final int INVISIBLE_TYPE = InputType.TYPE_CLASS_TEXT |
            InputType.TYPE_TEXT_VARIATION_PASSWORD;

    private final int VISIBLE_TYPE = InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD |
            InputType.TYPE_CLASS_TEXT |
            InputType.TYPE_TEXT_VARIATION_PASSWORD;

    /**
     * The field and toggle are set before the listener is attached, so setChecked(false) triggers
     * no callback and the two start in step.
     */
    public void bindPasswordEye(EditText passwordEdit, ToggleButton passwordEye) {

        passwordEdit.setInputType(INVISIBLE_TYPE);
        passwordEye.setChecked(false);
        passwordEye.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                passwordEdit.setInputType(VISIBLE_TYPE);
            } else {
                passwordEdit.setInputType(INVISIBLE_TYPE);
            }
        });
    }


}
