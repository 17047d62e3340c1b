/*
 * Pulls displayable media items out of a favorite's content JSON and wraps them in a Message for
 * the collage view. resolveMedias first reads the medias array and keeps only the entries that
 * have a URL or a local path. If that gives nothing, it parses the whole content as a Message.
 * resolveSingleImageUrl picks one image URL and, as a last step, returns the raw text when it is
 * not JSON. Parse errors are swallowed and reported as null.
 */
package com.belvodex.im.logic.more;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.belvodex.im.room.entity.Message;
import com.belvodex.im.utils.ImageUrlSizeUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 收藏的多媒体解析与展示用 {@link Message}（拼图复用）。
 */
public final class CollectMediaHelper {

    private CollectMediaHelper() {
    }

    /**
     * 是否包含可展示的 medias（至少一项）。
     */
    public static boolean hasMedias(String contentJson) {
        // True means either the filtered medias array or the Message fallback in resolveMedias had
        // at least one item.
        List<Message.Media> list = resolveMedias(contentJson);
        return list != null && !list.isEmpty();
    }

    /**
     * 从收藏 JSON 解析完整 Message（含 medias）。
     */
    public static Message parseCollectMessage(String contentJson) {
        // Only text that starts with a brace after trimming is tried as a Message, so a plain URL
        // string returns null here.
        if (TextUtils.isEmpty(contentJson) || !contentJson.trim().startsWith("{")) {
            return null;
        }
        try {
            return JSON.parseObject(contentJson, Message.class);
        } catch (Exception ignored) {
        }
        return null;
    }

    /**
     * Uses the same brace check as parseCollectMessage, but returns a generic JSONObject that can
     * be queried by key.
     */
    private static JSONObject parseJsonObject(String contentJson) {
        if (TextUtils.isEmpty(contentJson) || !contentJson.trim().startsWith("{")) {
            return null;
        }
        try {
            return JSON.parseObject(contentJson);
        } catch (Exception ignored) {
            return null;
        }
    }

    /**
     * Returns null, never an empty list, when the key is absent, the array is empty, or no entry
     * survives the filter.
     */
    private static List<Message.Media> parseMediasArray(JSONObject object) {
        if (object == null || !object.containsKey("medias")) {
            return null;
        }
        try {
            JSONArray mediasArray = object.getJSONArray("medias");
            if (mediasArray == null || mediasArray.isEmpty()) {
                return null;
            }
            List<Message.Media> parsed = JSON.parseArray(mediasArray.toJSONString(), Message.Media.class);
            if (parsed == null || parsed.isEmpty()) {
                return null;
            }
            List<Message.Media> result = new ArrayList<>();
            for (Message.Media media : parsed) {
                // An entry is kept only if it has a URL or a local path. For example, three
                // entries where one has neither give a list of two.
                if (media != null && (!TextUtils.isEmpty(media.getUrl())
                        || !TextUtils.isEmpty(media.getLocalPath()))) {
                    ImageUrlSizeUtil.fillSizeFromUrlIfMissing(media);
                    result.add(media);
                }
            }
            return result.isEmpty() ? null : result;
        } catch (Exception ignored) {
            return null;
        }
    }

    /**
     * Parses the object here, so on the fallback path the same string is parsed a second time as a
     * Message.
     */
    public static List<Message.Media> resolveMedias(String contentJson) {
        return resolveMedias(contentJson, parseJsonObject(contentJson));
    }

    /**
     * 单图 URL：优先 medias[0]，其次 media / mediaAlbum，最后非 JSON 的纯 URL。
     */
    public static String resolveSingleImageUrl(String contentJson, JSONObject object) {
        // Checks only the first medias entry's URL, then media, then mediaAlbum. A first entry
        // that has only a local path falls through to media, even if a later entry has a URL.
        if (object != null) {
            List<Message.Media> medias = parseMediasArray(object);
            if (medias != null && !medias.isEmpty()) {
                Message.Media media = medias.get(0);
                if (media != null && !TextUtils.isEmpty(media.getUrl())) {
                    return media.getUrl();
                }
            }
            String media = object.getString("media");
            if (!TextUtils.isEmpty(media)) {
                return media;
            }
            String mediaAlbum = object.getString("mediaAlbum");
            if (!TextUtils.isEmpty(mediaAlbum)) {
                return mediaAlbum;
            }
        }
        if (TextUtils.isEmpty(contentJson)) {
            return null;
        }
        // JSON text with no usable field gives null, while other non-empty text, such as a bare
        // URL, is returned unchanged.
        if (contentJson.trim().startsWith("{")) {
            return null;
        }
        return contentJson;
    }

    /**
     * The Message fallback returns its medias as they are, without the URL-or-path filter or the
     * ImageUrlSizeUtil pass applied above.
     */
    public static List<Message.Media> resolveMedias(String contentJson, JSONObject object) {
        List<Message.Media> medias = parseMediasArray(object);
        if (medias != null && !medias.isEmpty()) {
            return medias;
        }
        Message message = parseCollectMessage(contentJson);
        if (message != null && message.hasMedias()) {
            return message.getMedias();
        }
        return null;
    }

    public static Message buildCollageMessage(List<Message.Media> medias) {
        Message message = new Message();
        // A null list is replaced by a new empty list before it is set.
        message.setMedias(medias != null ? medias : new ArrayList<>());
        return message;
    }
}
