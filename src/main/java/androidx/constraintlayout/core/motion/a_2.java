package androidx.constraintlayout.core.motion;

public final class a_2 {
    public static String a(Exception exception, StringBuilder sb) {
        // A null message is appended as the text "null".
        sb.append(exception.getMessage());
        return sb.toString();
    }

    public static String b(String str, String suffix) {
        return new StringBuilder(str).append(suffix).toString();
    }
}
