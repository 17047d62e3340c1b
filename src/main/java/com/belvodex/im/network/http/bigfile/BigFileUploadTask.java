/*
 * Uploads one local file in resumable chunks on whichever thread calls run(), and reports progress
 * and the result to a listener on the main thread. A Builder collects the id, url, name, path,
 * MD5, extra properties, starting chunk and listener, and the private constructor copies them into
 * the task. run() checks those values and counts the 1 MiB chunks. It then calls
 * ChunkedResumableUploadEngine.uploadSyncFromChunk from the current chunk, retrying once unless
 * the user cancelled. The worker thread writes chunck, chuncks, uploadStatus and errorCode, and
 * the main-thread handler reads them when each message arrives.
 */
package com.belvodex.im.network.http.bigfile;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.selsatec.epc.common.util.CommonUtils;
import com.belvodex.im.MyApplication;
import com.belvodex.im.bean.UploadResult;
import com.belvodex.im.configure.ApiUrls;
import com.belvodex.im.network.http.ChunkedResumableUploadEngine;
import com.jalletia.devring.other.RingLog;

import java.io.File;
import java.util.HashMap;

import okhttp3.OkHttpClient;

/**
 * 大文件分块续传上传任务
 */
public class BigFileUploadTask implements Runnable {

    private static final String TAG = "BigFileUploadTask";

    /**
     * This is the Builder's default status; the handler has no case for it, so a message with this
     * value is ignored.
     */
    public static final int UPLOAD_STATUS_INIT = 0;
    /** 开始上传 */
    public static final int UPLOAD_STATUS_UPLOADING = 1;

    /** 上传暂停 */
    public static final int UPLOAD_STATUS_PAUSE = 2;

    /** 上传失败 */
    public static final int UPLOAD_STATUS_ERROR = -1;

    /** 上传完成 */
    public static final int UPLOAD_STATUS_SUCCESS = 3;

    public static final int FILE_BLOCK_LENGTH_SMALLFILE = 256000;

    /** 大文件分块大小，用于计算总块数 */
    public static final int FILE_BLOCK_LENGTH_BIGFILE = 1 * 1024 * 1024;

    /**
     * 整次上传失败后的自动重试轮数（从断点继续，不从头）。
     */
    private static final int CHUNK_FULL_UPLOAD_AUTO_RETRY_ROUNDS = 1;

    /**
     * The constructor reads every value from this builder once, so changing the builder later does
     * not change the task's own fields.
     */
    private Builder mBuilder;

    // 上传文件的唯一标识
    private String id;
    private String fileName;
    private String fileMd5;
    private String filePath;
    private int uploadStatus;
    // 上传路径
    private String url;
    /**
     * Starting chunk handed to the engine; run() requires it to be at least 1. The progress
     * callback moves it forward, and it becomes the total on success.
     */
    private int chunck;
    /**
     * Total chunk count; it stays 0 until run() computes it from the file length.
     */
    private int chuncks;
    /**
     * Set to -1 when every upload round returns null, and passed to onError.
     */
    private int errorCode;

    private OkHttpClient mClient;

    /**
     * Passed to the engine unchanged on every round.
     */
    private HashMap<String, String> userPropeties;

    private BigFileUploadTaskListener mListener;

    /**
     * Bound to the main looper, so listener callbacks run on the UI thread whichever thread runs
     * the task; mListener must be non-null by the time a message is handled.
     */
    Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
            int arg1 = msg.arg1;
            Object payload = msg.obj;
            // what carries one of the status constants, and arg1 carries the percent.
            switch (what) {
                case UPLOAD_STATUS_UPLOADING:
                    // chunck and chuncks are read when the message is delivered, so they can
                    // already be newer than when it was sent.
                    mListener.onUploading(fileName, fileMd5, filePath, arg1, chunck, chuncks);
                    break;
                case UPLOAD_STATUS_SUCCESS:
                    String fileUrl = "";
                    String thumbnail = "";
                    // payload is null on every failure path; on success run() always passes the
                    // non-null result, otherwise both URLs stay empty strings.
                    if (payload != null) {
                        UploadResult dataBean = (UploadResult) payload;
                        fileUrl = dataBean.getFileUrl();
                        thumbnail = dataBean.getThumbnail();
                    }
                    mListener.onUploadSuccess(fileUrl, thumbnail, fileName, fileMd5, filePath, chunck, chuncks);
                    break;
                case UPLOAD_STATUS_ERROR:
                    mListener.onError(fileName, fileMd5, filePath, errorCode, chunck, chuncks);
                    break;
                case UPLOAD_STATUS_PAUSE:
                    mListener.onPause(fileName, fileMd5, filePath, chunck, chuncks);
                    break;
                default:
                    break;
            }
        }
    };

    private BigFileUploadTask(Builder builder) {
        mBuilder = builder;
        mClient = new OkHttpClient();
        // id may be empty here; getId() falls back to the url.
        this.id = Builder.readId(mBuilder);
        this.url = Builder.readUrl(mBuilder);
        this.fileName = Builder.readFileName(mBuilder);
        this.filePath = Builder.readFilePath(mBuilder);
        this.fileMd5 = Builder.readFileMd5(mBuilder);
        this.userPropeties = Builder.readUserPropeties(mBuilder);
        this.uploadStatus = Builder.readUploadStatus(mBuilder);
        this.chunck = Builder.readChunck(mBuilder);
        this.setmListener(Builder.readListener(mBuilder));
    }

    /**
     * Fluent setters fill the fields, and the static read accessors let the task's constructor
     * copy them.
     */
    public static class Builder {

        private String id;
        private String fileName;
        private String fileMd5;
        private String url;
        private int uploadStatus = UPLOAD_STATUS_INIT;
        private HashMap<String, String> userPropeties;
        private int chunck;
        private String filePath;
        private BigFileUploadTaskListener listener;

        public static int readChunck(Builder builder) {
            return builder.chunck;
        }

        public static String readFileMd5(Builder builder) {
            return builder.fileMd5;
        }

        public static String readFileName(Builder builder) {
            return builder.fileName;
        }

        public static String readFilePath(Builder builder) {
            return builder.filePath;
        }

        public static String readId(Builder builder) {
            return builder.id;
        }

        public static BigFileUploadTaskListener readListener(Builder builder) {
            return builder.listener;
        }

        public static int readUploadStatus(Builder builder) {
            return builder.uploadStatus;
        }

        public static String readUrl(Builder builder) {
            return builder.url;
        }

        public static HashMap readUserPropeties(Builder builder) {
            return builder.userPropeties;
        }

        public BigFileUploadTask build() {
            return new BigFileUploadTask(this);
        }

        public Builder setChunck(int chunck) {
            this.chunck = chunck;
            return this;
        }

        public Builder setFileMd5(String fileMd5) {
            this.fileMd5 = fileMd5;
            return this;
        }

        public Builder setFileName(String fileName) {
            this.fileName = fileName;
            return this;
        }

        public Builder setFilePath(String filePath) {
            this.filePath = filePath;
            return this;
        }

        public Builder setId(String id) {
            this.id = id;
            return this;
        }

        public Builder setListener(BigFileUploadTaskListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setUploadStatus(int uploadStatus) {
            this.uploadStatus = uploadStatus;
            return this;
        }

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder setUserPropeties(HashMap<String, String> userPropeties) {
            this.userPropeties = userPropeties;
            return this;
        }
    }

    /**
     * 记录当前上传进度并通知界面
     *
     * @param percentHolder 保存最近一次的百分比
     * @param readCount     已上传的块数
     * @param totalCount    总块数
     */
    private void updateProgress(int[] percentHolder, int readCount, int totalCount) {
        // The percent uses a long product, so a large readCount * 100 cannot overflow an int; for
        // example 3 of 7 chunks gives 300 / 7 = 42, and a total of 0 gives 0.
        this.chunck = readCount;
        this.chuncks = totalCount;
        int percent = totalCount > 0 ? (int) (readCount * 100L / totalCount) : 0;
        // A one-element array lets the lambda in run() store the last percent, which the failure
        // path then reports.
        percentHolder[0] = percent;
        Message msg = new Message();
        msg.what = UPLOAD_STATUS_UPLOADING;
        msg.arg1 = percent;
        mHandler.sendMessage(msg);
    }

    /**
     * 将上传结果返回
     *
     * @param percent  上传百分比
     * @param dataBean 上传结果，失败时为 null
     */
    private void onCallBack(int percent, UploadResult dataBean) {
        // The message type is the current uploadStatus, so callers set the status before calling
        // this.
        Message msg = new Message();
        msg.what = uploadStatus;
        msg.arg1 = percent;
        msg.obj = dataBean;
        mHandler.sendMessage(msg);
    }

    public Builder getBuilder() {
        return mBuilder;
    }

    public int getChunck() {
        return chunck;
    }

    public int getChuncks() {
        return chuncks;
    }

    public String getFileName() {
        return fileName;
    }

    public String getId() {
        // Assigns url to id when id is empty, so later calls return that url even if url changes.
        if (TextUtils.isEmpty(id)) {
            id = url;
        }
        return id;
    }

    public int getUploadStatus() {
        return uploadStatus;
    }

    public String getUrl() {
        return url;
    }

    private int getDownLoadPercent() {
        // While chuncks is still 0, before run() computes it, this returns 100 because chunck >=
        // 0.
        if (chunck >= chuncks) {
            return 100;
        }
        // Example: chunck 3 of 7 gives 0.428... * 100 truncated to 42.
        return chuncks > 0 ? (int) ((chunck * 1d / chuncks * 1d) * 100) : 0;
    }

    @Override
    public void run() {
        RingLog.i("开始上传----");
        // An empty url is replaced by the default upload address before validation, so the url
        // check below sees that default.
        if (TextUtils.isEmpty(url)) {
            url = ApiUrls.fileUploadUrl;
        }
        try {
            // A missing field or a chunck below 1 throws here; the outer catch turns it into an
            // error callback.
            if (CommonUtils.isStringEmpty(id, true)
                    || CommonUtils.isStringEmpty(url, true)
                    || CommonUtils.isStringEmpty(fileName, true)
                    || CommonUtils.isStringEmpty(filePath, true)
                    || CommonUtils.isStringEmpty(fileMd5, true)
                    || chunck < 1) {
                String msg = "[id=" + id + ", url=" + url + ", fileName=" + fileName + ", filePath=" + filePath
                        + ", fileMd5=" + fileMd5 + ", chunck=" + chunck + "]";
                RingLog.i("【大文件上传】各参数值：" + msg);
                throw new IllegalArgumentException("【大文件上传】无效的参数：" + msg);
            }

            // 验证文件
            File tempFile = new File(filePath);
            // File.length() returns 0 for a file that does not exist, so a missing file is
            // rejected here as well.
            if (tempFile.length() <= 0) {
                throw new IllegalArgumentException("无效的文件大小：fileName=" + fileName
                        + ", filePath=" + filePath + ", id=" + id);
            }
            long flen = tempFile.length();
            // Ceiling division; for example 2,500,000 bytes gives (2,500,000 + 1,048,575) /
            // 1,048,576 = 3 chunks.
            int chunksBigTotal = (int) ((flen + FILE_BLOCK_LENGTH_BIGFILE - 1) / FILE_BLOCK_LENGTH_BIGFILE);
            if (chunksBigTotal < 1) {
                chunksBigTotal = 1;
            }
            this.chuncks = chunksBigTotal;
            // Holds the last percent reported by updateProgress.
            int[] percentHolder = new int[] { 0 };

            UploadResult result = null;
            try {
                // Runs at most 1 + CHUNK_FULL_UPLOAD_AUTO_RETRY_ROUNDS attempts, which is two.
                for (int round = 0; round < 1 + CHUNK_FULL_UPLOAD_AUTO_RETRY_ROUNDS; round++) {
                    if (round > 0) {
                        RingLog.i(TAG, "【大文件上传】自动重试 第 " + (round + 1) + "/" + (1 + CHUNK_FULL_UPLOAD_AUTO_RETRY_ROUNDS)
                                + " 轮（断点续传，不从头）");
                        // A retry resumes from chunck, which the progress callback has moved to
                        // the last reported readCount; Math.max keeps it at least 1.
                        chunck = Math.max(1, chunck);
                    }
                    // Blocks until the upload ends; a null result means the upload did not
                    // complete, and each reported chunk goes through updateProgress.
                    result = ChunkedResumableUploadEngine.uploadSyncFromChunk(MyApplication.getInstance(), filePath,
                            fileName, url, userPropeties, true, fileMd5, chunck,
                            (readCount, totalCount) -> updateProgress(percentHolder, readCount, totalCount));
                    if (result != null) {
                        break;
                    }
                    // Stops without retrying when the engine reports a user cancel for the last
                    // attempt.
                    if (ChunkedResumableUploadEngine.consumeLastChunkUploadUserCancelled()) {
                        RingLog.i(TAG, "【大文件上传】用户已取消，不进行自动重试");
                        break;
                    }
                    // No rounds are left, so the loop ends with a null result.
                    if (round >= CHUNK_FULL_UPLOAD_AUTO_RETRY_ROUNDS) {
                        break;
                    }
                }
            } finally {
                // Runs even if the engine throws, so the per-thread outcome is cleared before this
                // method leaves.
                ChunkedResumableUploadEngine.clearChunkUploadOutcomeForThread();
            }
            // Reports the error with the last progress percent and no result.
            if (result == null) {
                uploadStatus = UPLOAD_STATUS_ERROR;
                errorCode = -1;
                RingLog.i("【大文件上传】【！失败中断】文件" + fileName + "上传失败（本地断点已保留，重发可续传）");
                onCallBack(percentHolder[0], null);
                return;
            }
            // On success both counters are set to the total, so the listener sees the whole file
            // done along with 100 percent.
            chunck = chunksBigTotal;
            chuncks = chunksBigTotal;
            uploadStatus = UPLOAD_STATUS_SUCCESS;
            RingLog.i("【大文件上传】【！成功完成】文件" + fileName + "上传完成, chunks=" + chunksBigTotal);
            onCallBack(100, result);
        } catch (Exception e) {
            RingLog.i("【大文件上传】大文件上传中出错了，原因：" + (e.getMessage() + ""), e);
            uploadStatus = UPLOAD_STATUS_ERROR;
            onCallBack(getDownLoadPercent(), null);
            RingLog.i(e.getMessage(), e);
        }
    }

    public void setBuilder(Builder mBuilder) {
        this.mBuilder = mBuilder;
    }

    public void setClient(OkHttpClient mClient) {
        this.mClient = mClient;
    }

    /**
     * onCallBack uses this status as the message type, and run() overwrites it when it finishes.
     */
    public void setUploadStatus(int uploadStatus) {
        this.uploadStatus = uploadStatus;
    }

    /**
     * The handler reads this field on each message, so a new listener gets every callback that
     * arrives after the change.
     */
    public void setmListener(BigFileUploadTaskListener mListener) {
        this.mListener = mListener;
    }
}
