/*
 * fastjson deserializer that turns a JSON array into a List of Resource objects. Each element may
 * be a bare URL string or an object that uses one of several key spellings. When no type is given,
 * it is inferred from the URL: known video extensions or video markers give 2, and anything else
 * gives 1. PublicMessageCompat reuses its static parsers on already-parsed values, so the same
 * rules hold on both paths.
 */
package com.belvodex.im.bean.circle;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.DefaultJSONParser;
import com.alibaba.fastjson.parser.JSONToken;
import com.alibaba.fastjson.parser.deserializer.ObjectDeserializer;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ResourceListDeserializer implements ObjectDeserializer {

    private static final int RESOURCE_TYPE_IMAGE = 1;
    private static final int RESOURCE_TYPE_VIDEO = 2;

    /**
     * A value made only of spaces still counts as present and is returned trimmed to an empty
     * string. The caller then rejects it without trying the later keys.
     */
    private static String firstNonEmpty(String... items) {
        for (String it : items) {
            if (!TextUtils.isEmpty(it)) {
                return it.trim();
            }
        }
        return null;
    }

    private static Resource fromJsonObject(JSONObject o) {
        if (o == null || o.isEmpty()) {
            return null;
        }
        // Keys are checked in this fixed order, so "resourceUrl" wins over "url" and the rest when
        // several are present.
        String url = firstNonEmpty(
                o.getString("resourceUrl"),
                o.getString("url"),
                o.getString("fileUrl"),
                o.getString("mediaUrl"),
                o.getString("resourceURL"),
                o.getString("filePath"),
                o.getString("resourcePath")
        );
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        Resource r = new Resource();
        r.setResourceUrl(url);
        // getIntValue gives 0 for a missing key, so each fallback runs only while no earlier key
        // has supplied a non-zero type.
        int type = o.getIntValue("resourceType");
        if (type == 0) {
            type = o.getIntValue("type");
        }
        if (type == 0) {
            type = o.getIntValue("mediaType");
        }
        if (type == 0) {
            type = inferResourceType(url);
        }
        r.setResourceType(type);
        String releaseId = o.getString("releaseId");
        if (!TextUtils.isEmpty(releaseId)) {
            r.setReleaseId(releaseId);
        }
        return r;
    }

    public static int inferResourceType(String url) {
        if (TextUtils.isEmpty(url)) {
            return RESOURCE_TYPE_IMAGE;
        }
        String u = url.toLowerCase(Locale.US);
        int q = u.indexOf('?');
        String path = q >= 0 ? u.substring(0, q) : u;
        if (path.endsWith(".mp4") || path.endsWith(".mov") || path.endsWith(".3gp") || path.endsWith(".mkv")
                || path.endsWith(".webm") || path.endsWith(".m4v") || path.endsWith(".m3u8")
                || u.contains("/video/") || u.contains("shortvideo") || u.contains("short_video")
                || u.contains("type=video") || u.contains("mime=video")) {
            return RESOURCE_TYPE_VIDEO;
        }
        return RESOURCE_TYPE_IMAGE;
    }

    /**
     * 单条 resources 元素：对象、URL 字符串均可。
     */
    public static Resource parseResourceItem(Object item) {
        if (item == null) {
            return null;
        }
        if (item instanceof String) {
            String s = ((String) item).trim();
            if (TextUtils.isEmpty(s)) {
                return null;
            }
            Resource r = new Resource();
            r.setResourceUrl(s);
            r.setResourceType(inferResourceType(s));
            return r;
        }
        if (item instanceof JSONObject) {
            return fromJsonObject((JSONObject) item);
        }
        // The passed object itself is changed and returned; it is not copied.
        if (item instanceof Resource) {
            Resource r = (Resource) item;
            if (TextUtils.isEmpty(r.getResourceUrl())) {
                return null;
            }
            if (r.getResourceType() == 0) {
                r.setResourceType(inferResourceType(r.getResourceUrl()));
            }
            return r;
        }
        return null;
    }

    /**
     * 解析 JSONArray / List，元素可为字符串 URL 或 JSON 对象。
     */
    public static List<Resource> parseResourceList(Object root) {
        if (root == null) {
            return null;
        }
        if (!(root instanceof List)) {
            return null;
        }
        List<?> raw = (List<?>) root;
        if (raw.isEmpty()) {
            return null;
        }
        List<Resource> out = new ArrayList<>();
        for (Object item : raw) {
            Resource r = parseResourceItem(item);
            if (r != null) {
                out.add(r);
            }
        }
        return out.isEmpty() ? null : out;
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> T deserialze(DefaultJSONParser parser, Type type, Object fieldName) {
        // parser.parse() reads the next whole value. If that value is an object rather than an
        // array, the result is null.
        return (T) parseResourceList(parser.parse());
    }

    @Override
    public int getFastMatchToken() {
        // Tells fastjson that this field's value is expected to start with '['.
        return JSONToken.LBRACKET;
    }
}
