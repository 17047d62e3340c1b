package androidx.fragment.app;

import android.widget.EditText;

/**
 * App helper: the trimmed text of an input field.
 */
public final class InputText {

    private InputText() {
    }

    public static String trimmed(EditText editText) {
        return editText.getText().toString().trim();
    }
}
