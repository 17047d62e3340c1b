package com.belvodex.im.bean;

/**
 * The data of an upload answer: where the server keeps the file (fileUrl, sourceFile), its id,
 * size and thumbnail, and for avatars the time stamp that callers append to the URL.
 */
public class UploadResult {

    private String fileId;

    private String fileSize;

    private String fileUrl;

    private long headTimeStamp;

    private String sourceFile;

    private String thumbnail;

    public String getFileId() {
        return this.fileId;
    }

    public String getFileSize() {
        return this.fileSize;
    }

    public String getFileUrl() {
        return this.fileUrl;
    }

    public long getHeadTimeStamp() {
        return this.headTimeStamp;
    }

    public String getSourceFile() {
        return this.sourceFile;
    }

    public String getThumbnail() {
        return this.thumbnail;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public void setHeadTimeStamp(long headTimeStamp) {
        this.headTimeStamp = headTimeStamp;
    }

    public void setSourceFile(String sourceFile) {
        this.sourceFile = sourceFile;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }
}
