package com.belvodex.im.eventbus.event;

/**
 * "Send this collected item" from a preview opened by a chat screen; the chat that opened it
 * (friend uid or group gid, and its identity hash) takes it.
 */
public class CollectPreviewSendFromChatEvent {

    private final String collectItemJson;
    private final String expectFriendUid;
    private final String expectGroupGid;
    private final int expectHostActivityIdentity;

    public CollectPreviewSendFromChatEvent(String collectItemJson, String expectFriendUid, String expectGroupGid,
                                           int expectHostActivityIdentity) {
        this.collectItemJson = collectItemJson;
        this.expectFriendUid = expectFriendUid;
        this.expectGroupGid = expectGroupGid;
        this.expectHostActivityIdentity = expectHostActivityIdentity;
    }

    public String getCollectItemJson() {
        return collectItemJson;
    }

    public String getExpectFriendUid() {
        return expectFriendUid;
    }

    public String getExpectGroupGid() {
        return expectGroupGid;
    }

    public int getExpectHostActivityIdentity() {
        return expectHostActivityIdentity;
    }
}
