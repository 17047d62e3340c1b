package androidx.fragment.app;

import android.widget.EditText;

/**
 * App helper: the trimmed text of an input field.
 */
public final class a_2 {

    private a_2() {
    }

    public static String a(EditText editText) {
        return editText.getText().toString().trim();
    }
}
