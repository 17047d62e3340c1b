/*
 * Turns a favorites-list response string into a list of CollectionEvery items. It accepts either a
 * bare JSON array or an object that wraps the array under one of several keys. A malformed string
 * or an unrecognized shape gives back an empty list instead of throwing.
 */
package com.belvodex.im.logic.more;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.belvodex.im.bean.collection.CollectionEvery;

import java.util.ArrayList;
import java.util.List;

/**
 * 收藏列表解析：兼容包装对象（list / records / content / data）或裸 JSON 数组。
 */
public final class CollectListParseHelper {

    private CollectListParseHelper() {
    }

    public static List<CollectionEvery> parseCollectList(String raw) {
        // Blank input, or the literal text null in any case and with surrounding spaces, gives a
        // new empty list.
        if (TextUtils.isEmpty(raw) || "null".equalsIgnoreCase(raw.trim())) {
            return new ArrayList<>();
        }
        String trimmed = raw.trim();
        try {
            // A leading bracket means a bare array, so "[{...},{...}]" parses straight into two
            // items.
            if (trimmed.startsWith("[")) {
                List<CollectionEvery> list = JSON.parseArray(trimmed, CollectionEvery.class);
                return list != null ? list : new ArrayList<>();
            }
            JSONObject object = JSON.parseObject(trimmed);
            if (object == null) {
                return new ArrayList<>();
            }
            // Keys are tried in the order list, records, content, data, and the first non-null one
            // wins. So {"list":null,"data":[...]} reads data, but {"list":"x","data":[...]} stops
            // at list and ends empty, because a string is neither an array nor a List.
            Object listField = object.get("list");
            if (listField == null) {
                listField = object.get("records");
            }
            if (listField == null) {
                listField = object.get("content");
            }
            if (listField == null) {
                listField = object.get("data");
            }
            if (listField instanceof JSONArray) {
                List<CollectionEvery> list = JSON.parseArray(((JSONArray) listField).toJSONString(), CollectionEvery.class);
                return list != null ? list : new ArrayList<>();
            }
            // A List value that is not a JSONArray is serialized and parsed again.
            if (listField instanceof List) {
                return JSON.parseArray(JSON.toJSONString(listField), CollectionEvery.class);
            }
        } catch (Exception ignored) {
        }
        // Malformed JSON, a missing key or a non-array value all end here.
        return new ArrayList<>();
    }
}
