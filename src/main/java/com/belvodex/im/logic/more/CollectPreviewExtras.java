/*
 * Holds the Intent extra keys that the favorite preview and forward screens read and that their
 * callers write. Both sides must use these constants, since the key string is the only thing that
 * matches an extra to its reader.
 */
package com.belvodex.im.logic.more;

/**
 * 收藏预览/转发用的 Intent Extra key。
 */
public final class CollectPreviewExtras {

    private CollectPreviewExtras() {
    }

    /**
     * 期望的单聊好友 uid。
     */
    public static final String EXTRA_EXPECT_SINGLE_FRIEND_UID = "__collectExpectFriendUid__";

    /**
     * 期望的群 gid。
     */
    public static final String EXTRA_EXPECT_GROUP_GID = "__collectExpectGroupGid__";

    /**
     * 标记从聊天侧的收藏发出。
     */
    public static final String EXTRA_SEND_FROM_CHAT_COLLECT = "__collectSendFromChatCollect__";

    /**
     * 预览宿主 Activity 的标识。
     */
    public static final String EXTRA_PREVIEW_HOST_ACTIVITY_IDENTITY = "__collectPreviewHostActivityIdentity__";

    /**
     * 收藏条目的 JSON。
     */
    public static final String EXTRA_COLLECT_ITEM_JSON = "__collectItemJson__";
}
