package com.belvodex.im.logic.chat_group.impl;

import java.util.concurrent.ConcurrentHashMap;

/**
 * The group ban (prohibit-speech) checkers of the open group chats, by group id. A chat screen
 * registers the check it runs on its group's ban state; IMClientManager clears them all when the
 * account logs out, so no check of the previous account survives.
 */
public final class ProhibitSpeechCheckerRegistry {

    /** Tells whether this account may speak in its group now. */
    public interface Checker {
        boolean isProhibited();
    }

    /** Made on first use (IMClientManager creates it before clearing). */
    public static ProhibitSpeechCheckerRegistry instance;

    public final ConcurrentHashMap<String, Checker> checkers = new ConcurrentHashMap<>();

    public static synchronized ProhibitSpeechCheckerRegistry getInstance() {
        if (instance == null) {
            instance = new ProhibitSpeechCheckerRegistry();
        }
        return instance;
    }

    public void register(String gId, Checker checker) {
        if (gId != null && checker != null) {
            checkers.put(gId, checker);
        }
    }

    public void unregister(String gId) {
        if (gId != null) {
            checkers.remove(gId);
        }
    }

    /** False when no checker is registered for the group. */
    public boolean isProhibited(String gId) {
        Checker checker = gId == null ? null : checkers.get(gId);
        return checker != null && checker.isProhibited();
    }
}
