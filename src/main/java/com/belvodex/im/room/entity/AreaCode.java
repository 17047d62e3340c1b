/*
 * Room entity for the area_code table, one row per country or region with its Chinese name,
 * English name and dialing prefix. The same fields are mapped by Gson through @Expose. Room builds
 * rows with the no-argument constructor and setters. defaultValue fills an instance with the
 * mainland China entry.
 */
package com.belvodex.im.room.entity;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.Index;
import androidx.room.PrimaryKey;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 国家地区区域码
 */
@Entity(tableName = "area_code",indices = {@Index(value = "interval_code")})
public class AreaCode implements Serializable {

    // Boxed Long, so a null id lets SQLite assign the auto-increment value on insert.
    @PrimaryKey(autoGenerate = true)
    private Long id;

    @Expose
    @SerializedName("country")
    @ColumnInfo(name = "country")
    private String country;

    @Expose
    @SerializedName("englishName")
    @ColumnInfo(name = "english_name")
    private String englishName;

    // Indexed column, so a lookup by a prefix such as "+86" avoids a full table scan.
    @Expose
    @SerializedName("intervalCode")
    @ColumnInfo(name = "interval_code")
    private String intervalCode;

    // Overwrites the three name fields on this same instance and returns it, so new
    // AreaCode().defaultValue() is ready in one expression; id is left untouched.
    public AreaCode defaultValue(){
        setCountry("中国大陆");
        setEnglishName("china");
        setIntervalCode("+86");
        return this;
    }

    public String getCountry() {
        return country;
    }

    public String getEnglishName() {
        return englishName;
    }

    public Long getId() {
        return id;
    }

    public String getIntervalCode() {
        return intervalCode;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setEnglishName(String englishName) {
        this.englishName = englishName;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setIntervalCode(String intervalCode) {
        this.intervalCode = intervalCode;
    }

    // Marked @Ignore so Room does not use it when reading rows.
    @Ignore
    public AreaCode(Long id, String country, String englishName, String intervalCode) {
        this.id = id;
        this.country = country;
        this.englishName = englishName;
        this.intervalCode = intervalCode;
    }

    public AreaCode() {}
}
