/*
 * Drops repeated collect-send events. A signature built from the host identity, expected friend
 * and group, and the item JSON's length and hash is compared, under a lock, with the last one
 * seen.
 */
package com.belvodex.im.logic.more;

import android.os.SystemClock;
import android.text.TextUtils;

import com.belvodex.im.eventbus.event.CollectPreviewSendFromChatEvent;

/**
 * 对 {@link CollectPreviewSendFromChatEvent} 去重：在短时间窗口内相同负载只处理第一次。
 */
public final class CollectPreviewSendDedupe {

    private static final long WINDOW_MS = 900L;
    private static final Object LOCK = new Object();
    private static String lastSignature;
    private static long firstSeenUptimeMs;

    private CollectPreviewSendDedupe() {}

    /**
     * @return true 表示应跳过本次分发（与上一条在 {@link #WINDOW_MS} 内负载完全一致）
     */
    public static boolean shouldSkipDuplicate(CollectPreviewSendFromChatEvent event) {
        // Events without item JSON are never skipped.
        if (event == null || TextUtils.isEmpty(event.getCollectItemJson())) {
            return false;
        }
        int id = event.getExpectHostActivityIdentity();
        String expectFriend = event.getExpectFriendUid() != null ? event.getExpectFriendUid() : "";
        String expectGroup = event.getExpectGroupGid() != null ? event.getExpectGroupGid() : "";
        String json = event.getCollectItemJson();
        String sig = id + "|" + expectFriend + "|" + expectGroup + "|" + json.length() + "|" + json.hashCode();

        long now = SystemClock.uptimeMillis();
        synchronized (LOCK) {
            // The window runs from the first sighting, and a skipped event does not extend it:
            // events at 0, 500 and 1000 ms are accepted, skipped and accepted.
            if (sig.equals(lastSignature) && (now - firstSeenUptimeMs) < WINDOW_MS) {
                return true;
            }
            lastSignature = sig;
            firstSeenUptimeMs = now;
            return false;
        }
    }
}
