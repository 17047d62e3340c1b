/*
 * Room entity for the float_info table that stores, per account, an article id with its url,
 * origin url and image url. The unique index on account_uid plus article_id allows only one row
 * per account and article. Inserting a duplicate pair is therefore resolved by whatever conflict
 * strategy the inserting DAO declares. The originUrl, imageUrl and articleId fields use camelCase
 * JSON keys for fastjson and Gson but snake_case table columns.
 */
package com.belvodex.im.room.entity;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.Index;
import androidx.room.PrimaryKey;

import com.alibaba.fastjson.annotation.JSONField;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 文章摘要
 */
@Entity(tableName = "float_info",indices = {@Index(unique = true,value = {"account_uid","article_id"})})
public class FloatInfo implements Serializable {

    // Fixed serialization version, so serialized instances stay compatible while the fields are
    // unchanged.
    private static final long serialVersionUID = 1L;

    /**
     * 标记id
     */
    @JSONField(name = "id")
    @PrimaryKey
    @Expose
    @SerializedName("id")
    private Long id;

    // First half of the unique account and article pair.
    @JSONField(name = "account_uid")
    @ColumnInfo(name = "account_uid")
    @Expose
    @SerializedName("account_uid")
    private String accountId;


    /**
     * url
     */
    @JSONField(name = "url")
    @ColumnInfo(name = "url")
    @Expose
    @SerializedName("url")
    private String url;

    /**
     * originUrl
     */
    @JSONField(name = "originUrl")
    @ColumnInfo(name = "origin_url")
    @Expose
    @SerializedName("originUrl")
    private String originUrl;

    /**
     * imageUrl
     */
    @JSONField(name = "imageUrl")
    @ColumnInfo(name = "image_url")
    @Expose
    @SerializedName("imageUrl")
    private String imageUrl;


    /**
     * articleId
     */
    @JSONField(name = "articleId")
    @ColumnInfo(name = "article_id")
    @Expose
    @SerializedName("articleId")
    private String articleId;


    // Accessors return the stored values unchanged; nothing here enforces the unique pair, which
    // only the table's index does.
    public String getAccountId() {
        return accountId;
    }

    public String getArticleId() {
        return articleId;
    }

    public Long getId() {
        return id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getOriginUrl() {
        return originUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public void setArticleId(String articleId) {
        this.articleId = articleId;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setOriginUrl(String originUrl) {
        this.originUrl = originUrl;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    // Room builds rows with this constructor and the setters, because the full constructor below
    // is marked @Ignore.
    public FloatInfo(){}

    @Ignore
    public FloatInfo(Long id, String accountId, String url, String originUrl, String imageUrl, String articleId) {
        this.id = id;
        this.accountId = accountId;
        this.url = url;
        this.originUrl = originUrl;
        this.imageUrl = imageUrl;
        this.articleId = articleId;
    }
}
