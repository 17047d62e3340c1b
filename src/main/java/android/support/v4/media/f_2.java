package android.support.v4.media;

import com.belvodex.im.http.logic.dto.LUserInfo;
import com.belvodex.im.manager.UserInforManager;

/**
 * App helper: the logged-in user's info.
 */
public final class f_2 {

    private f_2() {
    }

    /**
     * Returns the cached logged-in user, or null when nobody is logged in.
     */
    public static LUserInfo a() {
        return UserInforManager.getInstance().getUserInfo();
    }
}
