/*
 * Static helpers that repair PublicMessage objects in place before display, filling the resource
 * list from older or mixed fields. normalize first tries to fill the resource list and then
 * rewrites the content type, in that order. The resource list is filled from the first source that
 * yields at least one usable entry: the existing list, then the JSON string of resources, then a
 * URL held in fileName. ResourceListDeserializer does all element parsing, so both paths get the
 * same URL trimming and type inference.
 */
package com.belvodex.im.bean.circle;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import java.util.Collections;
import java.util.List;

/**
 * 兼容公开消息旧字段和混用字段（fileName）与 resourceList。
 */
public final class PublicMessageCompat {

    private PublicMessageCompat() {
    }

    /**
     * Returns the first element that is non-null and has a non-empty URL. It skips any leading
     * null or URL-less entries and returns null when there is no such element.
     */
    public static Resource getFirstResource(PublicMessage msg) {
        if (msg == null) {
            return null;
        }
        List<Resource> list = msg.getResourceList();
        if (list == null || list.isEmpty()) {
            return null;
        }
        for (Resource it : list) {
            if (it != null && !TextUtils.isEmpty(it.getResourceUrl())) {
                return it;
            }
        }
        return null;
    }

    private static boolean looksLikeUrl(String s) {
        if (TextUtils.isEmpty(s)) {
            return false;
        }
        String t = s.trim();
        return t.startsWith("http://") || t.startsWith("https://");
    }

    /**
     * 从 fileName / resources JSON 字符串补全 resourceList，并修正 contentType。
     */
    public static void normalize(PublicMessage msg) {
        if (msg == null) {
            return;
        }
        normalizeResourceList(msg);
        normalizeContentType(msg);
    }

    private static void normalizeContentType(PublicMessage msg) {
        // Changes only the value 3, which becomes 4; every other content type is left as it is.
        if (msg.getContentType() == 3) {
            msg.setContentType(4);
        }
    }

    public static void normalizeList(List<PublicMessage> list) {
        if (list == null) {
            return;
        }
        for (PublicMessage m : list) {
            normalize(m);
        }
    }

    private static void normalizeResourceList(PublicMessage msg) {
        // A message that already has a usable resource is left untouched, so normalizing twice is
        // harmless.
        if (getFirstResource(msg) != null) {
            return;
        }
        if (!TextUtils.isEmpty(msg.getResources())) {
            try {
                Object parsed = JSON.parse(msg.getResources());
                List<Resource> parsedList = ResourceListDeserializer.parseResourceList(parsed);
                if (parsedList != null && !parsedList.isEmpty()) {
                    msg.setResourceList(parsedList);
                    return;
                }
            } catch (Exception ignored) {
                // ignore
            }
        }
        if (looksLikeUrl(msg.getFileName())) {
            Resource r = ResourceListDeserializer.parseResourceItem(msg.getFileName());
            if (r != null) {
                msg.setResourceList(Collections.singletonList(r));
            }
        }
    }
}
