/*
 * Serializes an image message, supporting both a list of Media entries and a single legacy media
 * string. buildProtocolMediasJson turns the list into a "medias" array, filling missing sizes from
 * the URL and clamping each to at least 1. toJSONString then adds top-level width and height only
 * for the single-image cases. ImageUrlSizeUtil.fillSizeFromUrlIfMissing may set the width and
 * height on the Media object itself, so serializing can change the message's media entries.
 */
package com.belvodex.im.room.message;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.belvodex.im.room.entity.Message;
import com.belvodex.im.utils.ImageUrlSizeUtil;

public class ImageMsg extends Message {

    /**
     * Returns an empty array rather than null when there are no medias, so "medias" is still
     * written as [] instead of being dropped.
     */
    private JSONArray buildProtocolMediasJson() {
        JSONArray mediaArray = new JSONArray();
        if (!hasMedias()) {
            return mediaArray;
        }
        for (Media media : getMedias()) {
            // Entries that are null or have a blank url are skipped, so the array can be shorter
            // than getMedias(); for example, three entries with one blank url produce two items.
            if (media == null || TextUtils.isEmpty(media.getUrl())) {
                continue;
            }
            ImageUrlSizeUtil.fillSizeFromUrlIfMissing(media);
            JSONObject mediaJson = new JSONObject();
            mediaJson.put("url", media.getUrl());
            // Clamping ensures a size of 0 is sent as 1, never 0; for example, width 0 and height
            // 480 become 1 and 480.
            mediaJson.put("width", Math.max(1, media.getWidth()));
            mediaJson.put("height", Math.max(1, media.getHeight()));
            mediaArray.add(mediaJson);
        }
        return mediaArray;
    }

    @Override
    public String toJSONString() {
        JSONObject json = new JSONObject();

        json.put("fid", getFid());

        json.put("tid", getTid());

        json.put("gId", getGId());

        json.put("type", getType());

        json.put("isBot", isBot());

        json.put("route", getRoute());

        json.put("txt", getTxt());

        json.put("fp", getFp());

        json.put("time", getTime());

        json.put("msgType", getMsgType());

        json.put("name", getName());

        json.put("avatar", getAvatar());

        json.put("sendStatusSecondary", getSendStatusSecondary());
        // "medias" is set before the branches below, so the frame holds the array alongside any
        // top-level media fields.
        json.put("medias", buildProtocolMediasJson());

        // Legacy path: with no medias, the single media string is sent, and its width and height
        // only when positive, so unknown sizes are left out instead of being sent as 0.
        if (!hasMedias() && !TextUtils.isEmpty(getMedia())) {
            json.put("media", getMedia());
            if (getWidth() > 0) {
                json.put("width", getWidth());
            }
            if (getHeight() > 0) {
                json.put("height", getHeight());
            }
        } else if (hasMedias() && getMedias().size() == 1) {
            Media firstMedia = getMedias().get(0);
            if (firstMedia != null) {
                ImageUrlSizeUtil.fillSizeFromUrlIfMissing(firstMedia);
                if (firstMedia.getWidth() > 0) {
                    json.put("width", firstMedia.getWidth());
                }
                if (firstMedia.getHeight() > 0) {
                    json.put("height", firstMedia.getHeight());
                }
            }
        }

        return json.toJSONString();
    }
}
