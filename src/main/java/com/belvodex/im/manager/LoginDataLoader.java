package com.belvodex.im.manager;

import com.belvodex.im.IMClientManager;
import com.belvodex.im.MyApplication;
import com.belvodex.im.logic.chat_friend.impl.ChatOldMessageClear;

/** 登录后：清理旧聊天消息并加载数据 */
public final class LoginDataLoader {

    /** How many of the roster, groups and chat-list loads have reported back. */
    public int loadedParts = 0;

    /** One of the loads (roster, groups, chat list) reported back. */
    public final void checkInitLoaded() {
        loadedParts++;
    }

    public final void loadAfterLogin(final ResultCallback callback) {
        // Old messages are cleared before the roster query starts.
        ChatOldMessageClear.chatOldMsgClear();

        IMClientManager imClientManager = MyApplication.getInstance().getIMClientManager();
        // The caller's callback is handed on along the roster, groups and chat-list loads.
        imClientManager.rosterProvider.queryAllMapOnce(MyApplication.getInstance().getApplicationContext(), new RosterLoadCallback(this, callback));
    }
}
