/*
 * Models one collected entry exchanged as JSON. Every field carries a fastjson @JSONField and a
 * Gson @SerializedName with the same key, so both libraries read and write the same wire names.
 * The TYPE_ constants list the values 1 to 6 for the type field. The rest is plain getters and
 * setters; only getCollectContent substitutes a default.
 */
package com.belvodex.im.bean.collection;

import com.alibaba.fastjson.annotation.JSONField;
import com.google.gson.annotations.SerializedName;

    public class CollectionEvery {
        /**
         * Values for the type field, numbered 1 to 6 with no gap; an unlisted number still
         * deserializes because type is a plain int with no check.
         */
        public static final int TYPE_TEXT = 1;
        public static final int TYPE_IMAGE = 2;

        public static final int TYPE_VIDEO = 3;
        public static final int TYPE_ADDRESS = 4;
        public static final int TYPE_IMAGE_ALT = 5;
        public static final int TYPE_FILE_COLLECT = 6;
        /**
         * Boxed Integer, so a missing "id" key leaves it null rather than 0, and unboxing getId()
         * then throws NullPointerException.
         */
        @JSONField(name = "id")
        @SerializedName("id")
        private Integer id; //收藏索引ID

        @JSONField(name = "url")
        @SerializedName("url")
        private String url;
        /**
         * fileSize is a long and fileLength an int; both stay 0 when their key is absent from the
         * JSON.
         */
        @JSONField(name = "fileSize")
        @SerializedName("fileSize")
        private long fileSize; //文件大小
        @JSONField(name = "fileLength")
        @SerializedName("fileLength")
        private int fileLength;

        @JSONField(name = "fileName")
        @SerializedName("fileName")
        private String fileName; //文件名

        @JSONField(name = "userId")
        @SerializedName("userId")
        private String userId; // 收藏的人

        /**
         * The JSON key is "nickName" while the field and accessors are named toNickName, so
         * renaming the key on either side breaks the mapping in both libraries.
         */
        @JSONField(name = "nickName")
        @SerializedName("nickName")
        private String toNickName;
        @JSONField(name = "toUserId")
        @SerializedName("toUserId")
        private String toUserId;

        @JSONField(name = "type")
        @SerializedName("type")
        private int type; //消息类型

        @JSONField(name = "emojiId")
        @SerializedName("emojiId")
        private String emojiId;


        @JSONField(name = "msg")
        @SerializedName("msg")
        private String msg; //收藏消息体


        /**
         * Mapped to the JSON key "content", not "collectContent".
         */
        @JSONField(name = "content")
        @SerializedName("content")
        private String collectContent; //收藏内容

        @JSONField(name = "createTime")
        @SerializedName("createTime")
        private long createTime; //时间
        @JSONField(name = "toImage")
        @SerializedName("toImage")
        private String toImage; //头像

        /**
         * Returns "" instead of null so callers can use the text directly; the field itself can
         * still hold null after setCollectContent(null).
         */
        public String getCollectContent() {
            return (collectContent == null) ? "" : collectContent;
        }

        public long getCreateTime() {
            return createTime;
        }

        public String getEmojiId() {
            return emojiId;
        }

        public int getFileLength() {
            return fileLength;
        }

        public String getFileName() {
            return fileName;
        }

        public long getFileSize() {
            return fileSize;
        }

        public Integer getId() {
            return id;
        }

        public String getMsg() {
            return msg;
        }

        public String getToImage() {
            return toImage;
        }

        public String getToNickName() {
            return toNickName;
        }

        public String getToUserId() {
            return toUserId;
        }

        public int getType() {
            return type;
        }

        public String getUrl() {
            return url;
        }

        public String getUserId() {
            return userId;
        }

        public void setCollectContent(String collectContent) {
            this.collectContent = collectContent;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }

        public void setEmojiId(String emojiId) {
            this.emojiId = emojiId;
        }

        public void setFileLength(int fileLength) {
            this.fileLength = fileLength;
        }

        public void setFileName(String fileName) {
            this.fileName = fileName;
        }

        public void setFileSize(long fileSize) {
            this.fileSize = fileSize;
        }

        public void setId(Integer id) {
            this.id = id;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public void setToImage(String toImage) {
            this.toImage = toImage;
        }

        public void setToNickName(String toNickName) {
            this.toNickName = toNickName;
        }

        public void setToUserId(String toUserId) {
            this.toUserId = toUserId;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }
    }
