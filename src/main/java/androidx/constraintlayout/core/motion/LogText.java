/*
 * Builds log text, either by appending an exception message to a builder or by joining two
 * strings.
 */
package androidx.constraintlayout.core.motion;

public final class LogText {
    public static String appendMessage(Exception exception, StringBuilder sb) {
        // A null message is appended as the text null.
        sb.append(exception.getMessage());
        return sb.toString();
    }

    public static String concat(String prefix, String suffix) {
        return new StringBuilder(prefix).append(suffix).toString();
    }
}
