package listeners;

import android.text.InputType;
import android.widget.CompoundButton;
import android.widget.EditText;

/**
 * A show/hide switch for a password field: checked shows the text, unchecked masks it. The cursor
 * stays at the end.
 */
public final class PasswordVisibilityListener implements CompoundButton.OnCheckedChangeListener {

    private final EditText input;

    public PasswordVisibilityListener(EditText input) {
        this.input = input;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        input.setInputType(InputType.TYPE_CLASS_TEXT | (isChecked
                ? InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD : InputType.TYPE_TEXT_VARIATION_PASSWORD));
        input.setSelection(input.getText().length());
    }
}
