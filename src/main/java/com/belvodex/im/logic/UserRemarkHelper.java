/*
 * Returns the current user's remark from the IM client manager, read anew on each call.
 */
package com.belvodex.im.logic;

import com.belvodex.im.IMClientManager;
import com.belvodex.im.MyApplication;

/** 获取当前用户的备注 */
public final class UserRemarkHelper {

    public static String getCurrentUserRemark() {
        return MyApplication.getInstance().getIMClientManager().getCurrentUser().getRemark();
    }
}
