package androidx.concurrent.futures;

/**
 * App string helper: joins two strings.
 */
public final class StringJoin {

    private StringJoin() {
    }

    public static String concat(String first, String second) {
        return first + second;
    }
}
