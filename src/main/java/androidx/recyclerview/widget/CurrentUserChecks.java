package androidx.recyclerview.widget;

import android.text.TextUtils;

import com.belvodex.im.manager.UserInforManager;
import com.jalletia.devring.other.toast.RingToast;

/**
 * App helpers: the error toast shown by request callbacks, and the "is this me" check.
 */
public final class CurrentUserChecks {

    private CurrentUserChecks() {
    }

    /**
     * Shows msg as an error toast; an empty message shows nothing.
     */
    public static void showError(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            RingToast.show(msg);
        }
    }

    /**
     * True when uid is the logged-in user's uid.
     */
    public static boolean isMe(String uid) {
        return !TextUtils.isEmpty(uid) && TextUtils.equals(uid, UserInforManager.getInstance().getUserUid());
    }
}
