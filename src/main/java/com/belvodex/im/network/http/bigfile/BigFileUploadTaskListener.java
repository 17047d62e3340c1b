package com.belvodex.im.network.http.bigfile;

/**
 * 大文件上传回调监听
 */
public interface BigFileUploadTaskListener {

    void onError(String fileName, String fileMd5, String filePath, int errorCode, int readCount, int totalCount);

    void onPause(String fileName, String fileMd5, String filePath, int readCount, int totalCount);

    /**
     * @param httpUrl          上传后的文件地址
     * @param thumbnailFileUrl 缩略图地址
     * @param fileName         文件名
     * @param fileMd5          文件 MD5
     * @param filePath         本地文件路径
     * @param readCount        当前已上传的片段
     * @param totalCount       总的片段数量
     */
    void onUploadSuccess(String httpUrl, String thumbnailFileUrl, String fileName, String fileMd5,
                         String filePath, int readCount, int totalCount);

    /**
     * Every callback arrives on the main thread. percent runs from 0 to 100, and readCount and
     * totalCount count chunks, not bytes.
     */
    void onUploading(String fileName, String fileMd5, String filePath, int percent, int readCount, int totalCount);

}
