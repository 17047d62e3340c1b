/*
 * Holds the outcome of preparing one video: success and failure flags, file path, name, MD5 and
 * dimensions.
 */
package com.belvodex.im.logic.chat_friend.sendshortvideo;

/**
 * 单视频预处理结果
 */
final class ShortVideoPrepareResult {
    boolean success;
    boolean md5Failed;
    boolean renameFailed;
    String filePath;
    String fileName;
    String fileMD5;
    int width;
    int height;

    public ShortVideoPrepareResult() {
    }
}
