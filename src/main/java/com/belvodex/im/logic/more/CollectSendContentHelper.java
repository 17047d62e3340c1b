/*
 * Turns saved collection content, either a JSON object or a bare path or URL, into forwardable
 * chat payloads, and sends collected images. Image content goes first through
 * CollectMediaHelper.resolveMedias. When that yields nothing, the legacy single fields media,
 * mediaAlbum and mediaFilePath are tried in turn, and either route ends as a list of fresh
 * Message.Media objects. sendCollectedImageMessage builds a multi-image message from those items
 * and promotes http(s) paths to URLs. It then picks one of three send routes, based on whether
 * every media already counts as uploaded and on how many items there are. The parsing helpers
 * swallow JSON errors and answer with null, an empty string or the raw input instead of throwing.
 */
package com.belvodex.im.logic.more;

import android.content.Context;
import android.support.v4.media.CurrentUser;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.belvodex.im.http.logic.dto.LUserInfo;
import com.belvodex.im.logic.chat_friend.meta.FileMeta;
import com.belvodex.im.logic.chat_friend.sendimg.MultiImageSendHelper;
import com.belvodex.im.logic.chat_friend.utils.MessageHelper;
import com.belvodex.im.logic.chat_group.utils.GMessageHelper;
import com.belvodex.im.room.MessageFactory;
import com.belvodex.im.room.entity.Message;
import com.belvodex.im.utils.ImageUrlSizeUtil;

import java.util.ArrayList;
import java.util.List;

import net.ralvolio.mobileimsdk.server.protocal.Protocal;

/**
 * 处理收藏内容的解析与转发发送。
 */
public final class CollectSendContentHelper {

    /**
     * Static helper only; the private constructor keeps it from being instantiated.
     */
    private CollectSendContentHelper() {
    }

    /**
     * 从收藏 JSON 恢复短视频文件信息与播放展示尺寸。
     */
    public static final class CollectedShortVideo {
        /**
         * All four fields are set once by the constructor and never changed. Width, height and
         * runtime come out as 0 when the JSON lacks them, because fastjson's getIntValue and
         * getLongValue return 0 for missing keys.
         */
        public final FileMeta fileMeta;
        public final int width;
        public final int height;
        public final long mediaRuntimeSec;

        public CollectedShortVideo(FileMeta fileMeta, int width, int height, long mediaRuntimeSec) {
            this.fileMeta = fileMeta;
            this.width = width;
            this.height = height;
            this.mediaRuntimeSec = mediaRuntimeSec;
        }
    }

    /**
     * 解析收藏「视频」JSON 为可转发的 {@link FileMeta}；{@code media} 为 http(s) 地址时写入文件 url。
     */
    public static CollectedShortVideo parseCollectedShortVideo(String content) {
        // Null, empty or non-object text, such as a plain file path, is rejected before parsing,
        // so JSON.parseObject only ever sees text starting with a brace.
        if (TextUtils.isEmpty(content) || !content.trim().startsWith("{")) {
            return null;
        }
        try {
            JSONObject json = JSON.parseObject(content);
            if (json == null) {
                return null;
            }
            // The file name is the one required field; without it no FileMeta is built and the
            // caller gets null.
            String mediaName = json.getString("mediaName");
            if (TextUtils.isEmpty(mediaName)) {
                return null;
            }
            // Optional string fields fall back to empty strings, so FileMeta never receives null
            // for md5, file path or album.
            String mediaMd5 = json.getString("mediaMd5");
            if (mediaMd5 == null) {
                mediaMd5 = "";
            }
            long fileLen = json.getLongValue("mediaFileLength");
            String filePath = json.getString("mediaFilePath");
            if (filePath == null) {
                filePath = "";
            }
            String album = json.getString("mediaAlbum");
            if (album == null) {
                album = "";
            }
            String mediaUrl = json.getString("media");
            if (mediaUrl == null) {
                mediaUrl = "";
            }
            int w = json.getIntValue("width");
            int h = json.getIntValue("height");
            // The runtime is read from mediaRuntime first and falls back to media_runtime only
            // when the first is missing, zero or negative. For example, mediaRuntime 0 with
            // media_runtime 12 yields 12.
            long runtimeSec = json.getLongValue("mediaRuntime");
            if (runtimeSec <= 0L) {
                runtimeSec = json.getLongValue("media_runtime");
            }
            FileMeta fileMeta = new FileMeta(mediaName, mediaMd5, fileLen, filePath, album);
            if (isHttpLikeUrl(mediaUrl)) {
                fileMeta.setFileUrl(mediaUrl);
            }
            return new CollectedShortVideo(fileMeta, w, h, runtimeSec);
        } catch (Exception ignored) {
            return null;
        }
    }

    /**
     * 解析收藏图片内容中的 medias，兼容 {@code media} / {@code mediaFilePath} 等旧字段。
     *
     * @param content collect_content 原始 JSON 或纯路径
     * @return 可转发的媒体列表；解析失败返回 null
     */
    public static List<Message.Media> resolveCollectedImageMedias(String content) {
        // Structured medias win when at least one comes back, and an empty or null list falls
        // through to legacy parsing. If copyMediasForSend discards every entry because each lacks
        // both url and localPath, its null is returned as is and the legacy fields are not tried.
        List<Message.Media> medias = CollectMediaHelper.resolveMedias(content);
        if (medias != null && !medias.isEmpty()) {
            return copyMediasForSend(medias);
        }
        return buildMediasFromLegacyFields(content);
    }

    /**
     * 解析单张图片收藏的展示 URL；优先 medias，其次旧字段 media。
     */
    public static String resolveImageMediaUrl(String content) {
        // Only the first media decides the result: its remote URL is preferred, then its local
        // path, and later items are ignored.
        List<Message.Media> medias = resolveCollectedImageMedias(content);
        if (medias != null && !medias.isEmpty()) {
            Message.Media first = medias.get(0);
            if (first != null && !TextUtils.isEmpty(first.getUrl())) {
                return first.getUrl();
            }
            if (first != null && !TextUtils.isEmpty(first.getLocalPath())) {
                return first.getLocalPath();
            }
        }
        // When no usable media came out, JSON content falls back to its raw media field. This
        // gives an empty string when the field is absent or the JSON parses to null; a parse
        // failure drops through to returning the content unchanged.
        if (!TextUtils.isEmpty(content) && content.trim().startsWith("{")) {
            try {
                JSONObject json = JSON.parseObject(content);
                if (json == null) {
                    return "";
                }
                String media = json.getString("media");
                return media != null ? media : "";
            } catch (Exception ignored) {
            }
        }
        // Non-JSON content such as a bare path is returned as is, and so is null or empty input.
        return content;
    }

    /**
     * 取纯文字：普通文本返回自身；{@code {"txt":"..."}} 返回 txt。
     */
    public static String resolveTextPayload(String content) {
        if (TextUtils.isEmpty(content)) {
            return content;
        }
        if (!content.trim().startsWith("{")) {
            return content;
        }
        try {
            JSONObject json = JSON.parseObject(content);
            // Only an object holding a txt key is unwrapped, and a null txt becomes an empty
            // string. Any other object, or malformed JSON, returns the original content.
            if (json != null && json.containsKey("txt")) {
                return json.getString("txt") != null ? json.getString("txt") : "";
            }
        } catch (Exception ignored) {
        }
        return content;
    }

    /**
     * 发送收藏的图片/动图。
     *
     * @param groupTalkGid 群聊时为群 id，单聊传 {@code ""}
     */
    public static boolean sendCollectedImageMessage(
            Context context,
            String toUserUid,
            String groupTalkGid,
            int gid,
            String collectContent,
            boolean isGroupTalk
    ) {
        // With nothing sendable, false is returned before any message is created.
        List<Message.Media> medias = resolveCollectedImageMedias(collectContent);
        if (medias == null || medias.isEmpty()) {
            return false;
        }

        // The sender remark and avatar version come from the current user. The same fingerprint is
        // reused if the single-image route is taken, and only one of the built messages is ever
        // sent.
        LUserInfo userInfo = CurrentUser.getUserInfo();
        String fingerPrint = Protocal.genFingerPrint();
        Message multiMessage = MessageFactory.createMultiImageMessage(
                userInfo.getRemark(),
                "" + userInfo.getAvatarVersion(),
                toUserUid,
                medias,
                fingerPrint,
                System.currentTimeMillis(),
                gid
        );
        // The group id is set only when it is non-empty, so one-to-one chats keep whatever the
        // factory assigned.
        if (!TextUtils.isEmpty(groupTalkGid)) {
            multiMessage.setGId(groupTalkGid);
        }
        // This must run before the allMediasUploaded check. It converts http(s) local paths to
        // URLs and stamps them with upload status 3 and progress 100, the same state
        // buildMediaItem gives remote items.
        markRemoteMediasReady(multiMessage);

        // Route one: every media already counts as uploaded, so the multi-image message goes
        // straight to the group helper or the single-chat helper.
        if (MessageHelper.allMediasUploaded(multiMessage)) {
            if (isGroupTalk) {
                GMessageHelper.sendMultiImageMessageAsync(context, toUserUid, multiMessage, null);
            } else {
                MessageHelper.sendMultiImageMessageAsync(
                        context, toUserUid, multiMessage, null, groupTalkGid);
            }
            return true;
        }

        // Route two: a single item that still needs uploading is sent as an ordinary image message
        // built from its local path and size. Without a local path there is nothing to send that
        // way, and false is returned.
        if (medias.size() == 1) {
            Message.Media media = medias.get(0);
            String localPath = media != null ? media.getLocalPath() : null;
            if (TextUtils.isEmpty(localPath)) {
                return false;
            }
            Message imageMessage = MessageFactory.createImageMessage(
                    userInfo.getRemark(),
                    "" + userInfo.getAvatarVersion(),
                    toUserUid,
                    localPath,
                    fingerPrint,
                    System.currentTimeMillis(),
                    gid,
                    media.getWidth(),
                    media.getHeight()
            );
            imageMessage.setGId(groupTalkGid);
            MessageHelper.prepareOutgoingImageMedias(imageMessage, localPath);
            if (isGroupTalk) {
                MessageHelper.sendMessageAsyncG(context, imageMessage, toUserUid, null);
            } else {
                MessageHelper.sendMessageAsync(context, imageMessage, toUserUid, null);
            }
            return true;
        }

        // Route three: several items with at least one not yet uploaded go through the multi-image
        // upload flow, tagged "2" for group talk and "0" otherwise. True is returned as soon as
        // that call returns.
        MultiImageSendHelper.processMultiImageUpload(
                context,
                multiMessage,
                null,
                isGroupTalk ? "2" : "0",
                toUserUid
        );
        return true;
    }

    /**
     * 复制可发送的媒体项，跳过 url 与 localPath 均为空的项；结果为空时返回 null。
     */
    private static List<Message.Media> copyMediasForSend(List<Message.Media> source) {
        // Each kept item is a new Media holding the url, local path, size and upload state. Later
        // changes, such as those made by markRemoteMediasReady, therefore do not touch the objects
        // returned by CollectMediaHelper.
        List<Message.Media> copy = new ArrayList<>(source.size());
        for (Message.Media src : source) {
            if (src == null) {
                continue;
            }
            if (TextUtils.isEmpty(src.getUrl()) && TextUtils.isEmpty(src.getLocalPath())) {
                continue;
            }
            Message.Media media = new Message.Media();
            media.setUrl(src.getUrl());
            media.setLocalPath(src.getLocalPath());
            media.setWidth(src.getWidth());
            media.setHeight(src.getHeight());
            media.setUploadStatus(src.getUploadStatus());
            media.setUploadProgress(src.getUploadProgress());
            ImageUrlSizeUtil.fillSizeFromUrlIfMissing(media);
            copy.add(media);
        }
        return copy.isEmpty() ? null : copy;
    }

    /**
     * Builds a one-item list from old-style content. A non-JSON string is treated as the path
     * itself, while JSON is searched for media, then mediaAlbum, then mediaFilePath, taking the
     * first non-empty value together with width and height. Returns null for empty input, when no
     * path is found, or when the JSON cannot be parsed.
     */
    private static List<Message.Media> buildMediasFromLegacyFields(String content) {
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        if (!content.trim().startsWith("{")) {
            Message.Media media = buildMediaItem(content.trim(), 0, 0);
            if (media == null) {
                return null;
            }
            List<Message.Media> medias = new ArrayList<>(1);
            medias.add(media);
            return medias;
        }
        try {
            JSONObject json = JSON.parseObject(content);
            if (json == null) {
                return null;
            }
            String mediaPath = json.getString("media");
            if (TextUtils.isEmpty(mediaPath)) {
                mediaPath = json.getString("mediaAlbum");
            }
            if (TextUtils.isEmpty(mediaPath)) {
                mediaPath = json.getString("mediaFilePath");
            }
            if (TextUtils.isEmpty(mediaPath)) {
                return null;
            }
            Message.Media media = buildMediaItem(
                    mediaPath,
                    json.getIntValue("width"),
                    json.getIntValue("height")
            );
            if (media == null) {
                return null;
            }
            List<Message.Media> medias = new ArrayList<>(1);
            medias.add(media);
            return medias;
        } catch (Exception ignored) {
            return null;
        }
    }

    /**
     * Makes a Media from the trimmed path. An http(s) path becomes the URL with upload status 3
     * and progress 100; anything else becomes the local path with status 1. Only positive width
     * and height are applied, so the 0 returned for a missing JSON key leaves the size unset
     * before the URL-based fill.
     */
    private static Message.Media buildMediaItem(String path, int width, int height) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        String trimmed = path.trim();
        Message.Media media = new Message.Media();
        if (isHttpLikeUrl(trimmed)) {
            media.setUrl(trimmed);
            media.setUploadStatus(3);
            media.setUploadProgress(100);
        } else {
            media.setLocalPath(trimmed);
            media.setUploadStatus(1);
        }
        if (width > 0) {
            media.setWidth(width);
        }
        if (height > 0) {
            media.setHeight(height);
        }
        ImageUrlSizeUtil.fillSizeFromUrlIfMissing(media);
        return media;
    }

    /**
     * 将收藏 JSON 中大于 0 的 width / height 写入 {@link Message}。
     */
    public static void applyCollectedImageDimensions(Message message, String content) {
        // Does nothing for a null message, non-JSON content or a parse failure. Only positive
        // values are written, so JSON with width 0 keeps the message's existing width.
        if (message == null || TextUtils.isEmpty(content) || !content.trim().startsWith("{")) {
            return;
        }
        try {
            JSONObject json = JSON.parseObject(content);
            if (json == null) {
                return;
            }
            int w = json.getIntValue("width");
            int h = json.getIntValue("height");
            if (w > 0) {
                message.setWidth(w);
            }
            if (h > 0) {
                message.setHeight(h);
            }
        } catch (Exception ignored) {
        }
    }

    private static boolean isHttpLikeUrl(String path) {
        if (path == null) {
            return false;
        }
        String p = path.trim();
        return p.startsWith("http://") || p.startsWith("https://");
    }

    /**
     * A media with no URL but a local path that is an http(s) address has the path moved into url
     * and localPath cleared. Every media with an http(s) url then gets status 3, progress 100 and
     * a size fill, while local-file items are left untouched.
     */
    private static void markRemoteMediasReady(Message message) {
        if (message == null || !message.hasMedias()) {
            return;
        }
        for (Message.Media media : message.getMedias()) {
            if (media == null) {
                continue;
            }
            if (TextUtils.isEmpty(media.getUrl())
                    && !TextUtils.isEmpty(media.getLocalPath())) {
                String lp = media.getLocalPath().trim();
                if (isHttpLikeUrl(lp)) {
                    media.setUrl(lp);
                    media.setLocalPath(null);
                }
            }
            if (isHttpLikeUrl(media.getUrl())) {
                media.setUploadStatus(3);
                media.setUploadProgress(100);
                ImageUrlSizeUtil.fillSizeFromUrlIfMissing(media);
            }
        }
    }
}
