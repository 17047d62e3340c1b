package android.support.v4.media;

import com.belvodex.im.http.logic.dto.LUserInfo;
import com.belvodex.im.manager.UserInforManager;

/**
 * App helper: the logged-in user's info.
 */
public final class CurrentUser {

    private CurrentUser() {
    }

    /**
     * Returns the cached logged-in user, or null when nobody is logged in.
     */
    public static LUserInfo getUserInfo() {
        return UserInforManager.getInstance().getUserInfo();
    }
}
