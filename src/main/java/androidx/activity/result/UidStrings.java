package androidx.activity.result;

import com.belvodex.im.manager.UserInforManager;

/**
 * App string helpers used when messages are built.
 */
public final class UidStrings {

    private UidStrings() {
    }

    /**
     * Appends the logged-in user's uid and then suffix to sb and returns the result; the uid names
     * the sender's avatar in outgoing messages.
     */
    public static String appendMyUid(StringBuilder sb, String suffix) {
        sb.append(UserInforManager.getInstance().getUserUid());
        sb.append(suffix);
        return sb.toString();
    }

    public static String concat(String first, String second, String third) {
        return first + second + third;
    }
}
