package com.belvodex.im.logic.alarm;

import android.content.Context;
import android.text.TextUtils;

import com.belvodex.im.manager.UserInforManager;
import com.belvodex.im.room.DbSingleton;
import com.belvodex.im.room.entity.Message;
import com.belvodex.im.room.types.MsgType;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Searches the stored text messages of this account and keeps, for each chat (gId), the newest
 * message that contains the keyword.
 */
public class MessageSearchHelper {

    public static class GidTextSearchHit {
        public final String previewText;
        public final String messageFp;

        public GidTextSearchHit(String previewText, String messageFp) {
            this.previewText = previewText;
            this.messageFp = messageFp;
        }
    }

    /** Runs a database query: call it off the main thread. */
    public static Map<String, GidTextSearchHit> buildGidToTextSearchHits(Context context, String keyword) {
        Map<String, GidTextSearchHit> hits = new HashMap<>();
        String uid = UserInforManager.getInstance().getUserUid();
        if (TextUtils.isEmpty(keyword) || TextUtils.isEmpty(uid)) {
            return hits;
        }
        List<Message> found = DbSingleton.getInstance(context).getDb().getMessageDao().findMessagesByTextContent(uid, keyword);
        // Newest first, so the first hit of a chat is kept.
        for (Message m : found) {
            int realType = m.getRealMsgType();
            if (m.getGId() == null || m.isRevoked() || (realType != MsgType.toText && realType != MsgType.comeText) || hits.containsKey(m.getGId())) {
                continue;
            }
            hits.put(m.getGId(), new GidTextSearchHit(m.getTxt(), m.getFp()));
        }
        return hits;
    }
}
