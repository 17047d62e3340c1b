package cn.welrovio.share.frdialog.util;

import android.widget.EditText;

import androidx.annotation.Nullable;
import androidx.fragment.app.InputText;

public class StringUtil {

    private StringUtil() {
        // No instance
    }


    /**
     * Null or empty text is empty
     * @param str text to check
     * @return true if str is null or empty
     */
    public static boolean isEmpty(@Nullable String str) {
        return (str == null) || (str.isEmpty());
    }

    /**
     * True if any argument is null or empty. No arguments gives false, and a null array throws
     * NullPointerException.
     */
    public static boolean isEmpty(String... texts) {
        for(String s: texts) {
            if(s == null || s.isEmpty()) {
                return true;
            }
        }
        return false;
    }

    public static String valueOf(Object obj) {
        // Null gives EMPTY_STRING, never the text "null".
        return obj != null ? obj.toString() : EMPTY_STRING;
    }

    public static String getEditTextContent(EditText editText) {
        // A missing EditText gives null, not EMPTY_STRING.
        if(editText == null) {
            return null;
        }

        return InputText.trimmed(editText);
    }


    public static String EMPTY_STRING = "";
}
