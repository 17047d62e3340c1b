/*
 * Room type converters: Date is stored as epoch milliseconds, and a media list is stored as a
 * Fastjson array string. fromMediaList writes url, width, height, uploadStatus and uploadProgress,
 * plus localPath when it is non-empty. toMediaList bean-maps the string and then re-reads the
 * three status keys from a second parse of the same text. Writing and reading must use the same
 * key names.
 */
package com.belvodex.im.room.utils;

import android.text.TextUtils;

import androidx.room.TypeConverter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.belvodex.im.room.entity.Message;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * @description: 类型转换器
 **/
public class Converters {
    
    @TypeConverter
    public static Date fromTimestamp(Long value) {
        // Null passes through both ways, so a null column stays null rather than becoming the
        // epoch.
        return value == null ? null : new Date(value);
    }

    @TypeConverter
    public static Long dateToTimestamp(Date date) {
        return date == null ? null : date.getTime();
    }

    /**
     * 将 Media 列表转换为 JSON 字符串（包含所有状态字段）
     */
    @TypeConverter
    public static String fromMediaList(List<Message.Media> mediaList) {
        // A null or empty list is stored as null, not "[]". Reading back gives null, so an empty
        // list returns as null.
        if (mediaList == null || mediaList.isEmpty()) {
            return null;
        }
        
        JSONArray jsonArray = new JSONArray();
        for (Message.Media media : mediaList) {
            // Null entries are dropped, so stored indices shift: [a, null, b] is saved as two
            // objects.
            if (media == null) {
                continue;
            }
            JSONObject jsonObj = new JSONObject();
            
            // 基础字段
            jsonObj.put("url", media.getUrl());
            jsonObj.put("width", media.getWidth());
            jsonObj.put("height", media.getHeight());
            
            // 状态字段
            if (!TextUtils.isEmpty(media.getLocalPath())) {
                // An empty or null localPath is left out. On read the key is absent, so the
                // bean-mapped value is kept.
                jsonObj.put("localPath", media.getLocalPath());
            }
            jsonObj.put("uploadStatus", media.getUploadStatus());
            jsonObj.put("uploadProgress", media.getUploadProgress());
            
            jsonArray.add(jsonObj);
        }
        
        // 如果所有元素都是 null，返回 null 而不是空数组
        if (jsonArray.isEmpty()) {
            return null;
        }
        
        return jsonArray.toJSONString();
    }

    /**
     * 将 JSON 字符串转换为 Media 列表（包含所有状态字段）
     */
    @TypeConverter
    public static List<Message.Media> toMediaList(String jsonString) {
        // Blank text is treated like null. Text that is only "[]" instead reaches the check below
        // and returns an empty list.
        if (jsonString == null || jsonString.trim().isEmpty()) {
            return null;
        }
        
        // 使用 Fastjson 解析
        List<Message.Media> mediaList = com.alibaba.fastjson.JSON.parseArray(jsonString, Message.Media.class);
        // An empty stored array gives a new empty list, which is distinct from the null returned
        // for null input.
        if (mediaList == null || mediaList.isEmpty()) {
            return new ArrayList<>();
        }
        
        // The status fields are set on the objects as the loop goes. If the second parse or a
        // later element fails, the list returned keeps the earlier updates and the bean-mapped
        // values for the rest.
        try {
            // 手动解析 JSON 以获取状态字段
            com.alibaba.fastjson.JSONArray jsonArray = com.alibaba.fastjson.JSON.parseArray(jsonString);
            // Both lists come from the same text, so index i names the same element in each. Both
            // bounds are checked so neither list is read past its end.
            for (int i = 0; i < mediaList.size() && i < jsonArray.size(); i++) {
                Message.Media media = mediaList.get(i);
                com.alibaba.fastjson.JSONObject jsonObj = jsonArray.getJSONObject(i);
                
                if (media == null || jsonObj == null) {
                    continue;
                }
                
                // 解析状态字段
                if (jsonObj.containsKey("localPath")) {
                    media.setLocalPath(jsonObj.getString("localPath"));
                }
                if (jsonObj.containsKey("uploadStatus")) {
                    media.setUploadStatus(jsonObj.getIntValue("uploadStatus"));
                }
                if (jsonObj.containsKey("uploadProgress")) {
                    media.setUploadProgress(jsonObj.getIntValue("uploadProgress"));
                }
            }
        } catch (Exception e) {
            // 状态字段解析失败时仍返回基础字段
        }
        
        return mediaList;
    }
}
