/*
 * Uploads a large file to an HTTP endpoint in fixed 1 MiB multipart chunks, one chunk per POST,
 * and blocks the calling thread while it does. Both public entry points work out the chunk count
 * and a 1-based start chunk, then hand over to uploadChunksInternal, which reads each block, posts
 * it, parses the reply and records progress. Upload progress is saved in private SharedPreferences
 * under a key built from the file MD5 and length, so a later call can skip chunks already sent. A
 * static map of cancel flags, keyed by MD5, is shared across threads, while a ThreadLocal reports
 * to the calling thread whether its last run ended by cancellation.
 */
package com.belvodex.im.network.http;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.fastjson.parser.Feature;
import com.google.gson.JsonSyntaxException;
import com.belvodex.im.auth.AuthTokenManager;
import com.belvodex.im.base.BaseBean;
import com.belvodex.im.bean.UploadResult;
import com.belvodex.im.configure.ApiUrls;
import com.belvodex.im.utils.HttpSecurityUtils;
import com.belvodex.im.utils.ToolKits;
import com.jalletia.devring.other.RingLog;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.Proxy;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 大文件分片断点续传上传引擎（阻塞调用，需在后台线程执行）。
 * 与 {@link HttpFileUploadHelper} 共用服务端协议；本文件仅负责分片策略与断点恢复。
 */
public final class ChunkedResumableUploadEngine {

    private static final String TAG = "ChunkedResumableUpload";

    /**
     * Files at or above 4 * 1024 * 1024 = 4,194,304 bytes count as large; shouldChunk compares
     * against this value.
     */
    public static final long LARGE_FILE_THRESHOLD_BYTES = 4L * 1024 * 1024;
    /**
     * Every chunk except possibly the last is exactly this size. The value is also stored in each
     * resume record, so a record written under a different chunk size is rejected.
     */
    public static final int CHUNK_SIZE_BYTES = 1024 * 1024;

    /**
     * Name of the SharedPreferences file that holds one resume record per MD5 and length pair.
     */
    private static final String PREFS = "chunk_upload_resume";

    /**
     * Cancel requests, keyed by file MD5 and written from any thread. A present entry holding true
     * stops the upload loop before its next chunk.
     */
    private static final ConcurrentHashMap<String, AtomicBoolean> CHUNK_UPLOAD_CANCEL_BY_MD5 =
            new ConcurrentHashMap<>();

    /**
     * Per-thread outcome flag: set to FALSE when a run starts and to TRUE only on the cancel path,
     * then read once through consumeLastChunkUploadUserCancelled.
     */
    private static final ThreadLocal<Boolean> LAST_CHUNK_UPLOAD_USER_CANCELLED = new ThreadLocal<>();

    /**
     * Called after each accepted chunk with the count of chunks confirmed in order so far, and
     * once with (total, total) when the server returns a final result.
     */
    public interface ChunkProgressListener {
        void onChunkProgress(int uploadedChunks, int totalChunks);
    }

    private ChunkedResumableUploadEngine() {
    }

    /**
     * Returns false for null, for directories and for missing paths, so the caller can fall back
     * to a single-shot upload.
     */
    public static boolean shouldChunk(File f) {
        return f != null && f.isFile() && f.length() >= LARGE_FILE_THRESHOLD_BYTES;
    }

    /**
     * Each call stores a fresh AtomicBoolean(true), which replaces any earlier entry; an empty MD5
     * is ignored because the loop never checks an empty one.
     */
    public static void requestCancelByFileMd5(String fileMd5) {
        if (TextUtils.isEmpty(fileMd5)) {
            return;
        }
        CHUNK_UPLOAD_CANCEL_BY_MD5.put(fileMd5, new AtomicBoolean(true));
    }

    /**
     * Removes a pending cancel request so that a new upload of the same file is not stopped at
     * once.
     */
    public static void clearCancelRequestForFileMd5(String fileMd5) {
        if (!TextUtils.isEmpty(fileMd5)) {
            CHUNK_UPLOAD_CANCEL_BY_MD5.remove(fileMd5);
        }
    }

    /**
     * 本线程上一次 {@link #uploadSync} 是否因用户取消而主动结束。
     */
    public static boolean consumeLastChunkUploadUserCancelled() {
        // Reading also removes the value, so a second call on the same thread returns false until
        // another upload sets the flag again.
        Boolean v = LAST_CHUNK_UPLOAD_USER_CANCELLED.get();
        LAST_CHUNK_UPLOAD_USER_CANCELLED.remove();
        return Boolean.TRUE.equals(v);
    }

    /**
     * Drops the outcome flag without reading it, for callers that do not need it.
     */
    public static void clearChunkUploadOutcomeForThread() {
        LAST_CHUNK_UPLOAD_USER_CANCELLED.remove();
    }

    private static void clearUploadCancelFlag(String fileMd5) {
        if (!TextUtils.isEmpty(fileMd5)) {
            CHUNK_UPLOAD_CANCEL_BY_MD5.remove(fileMd5);
        }
    }

    /**
     * False when there is no entry or when the stored flag is false; empty MD5s never cancel.
     */
    private static boolean isChunkUploadCancelRequested(String fileMd5) {
        if (TextUtils.isEmpty(fileMd5)) {
            return false;
        }
        AtomicBoolean b = CHUNK_UPLOAD_CANCEL_BY_MD5.get(fileMd5);
        return b != null && b.get();
    }

    /**
     * The file length is part of the key, so a file with the same MD5 but a different length gets
     * its own record.
     */
    private static String resumeKey(String fileMd5, long fileLen) {
        return "u_" + fileMd5 + "_" + fileLen;
    }

    /**
     * Returns the last completed chunk as a 1-based index, or 0 to start from scratch. Callers add
     * 1 to get the next chunk to send.
     */
    private static int loadResumeStartChunk(Context ctx, String fileMd5, long fileLen, int totalChunksExpected) {
        if (ctx == null) {
            return 0;
        }
        SharedPreferences sp = ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String v = sp.getString(resumeKey(fileMd5, fileLen), null);
        if (TextUtils.isEmpty(v)) {
            return 0;
        }
        // Records are written as "index|total|chunkSize" by saveResume; any other shape is treated
        // as having no record.
        String[] p = v.split("\\|");
        if (p.length != 3) {
            return 0;
        }
        try {
            int idx = Integer.parseInt(p[0]);
            int tc = Integer.parseInt(p[1]);
            int sz = Integer.parseInt(p[2]);
            // A record counts only if the current file gives the same chunk count and the chunk
            // size has not changed. Otherwise the old chunk numbering no longer fits the file.
            if (tc != totalChunksExpected || sz != CHUNK_SIZE_BYTES) {
                return 0;
            }
            if (idx < 0) {
                return 0;
            }
            // A record that says every chunk was done, for example "5|5|1048576" with 5 chunks,
            // yields 0, so the upload restarts at chunk 1 instead of skipping past the end.
            if (idx >= totalChunksExpected) {
                return 0;
            }
            return idx;
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Stores the last chunk the server has accepted, as a 1-based index. apply() writes to disk in
     * the background, so the record may not yet be on disk when this returns.
     */
    private static void saveResume(Context ctx, String fileMd5, long fileLen, int lastChunkIndex1Based, int totalChunks) {
        if (ctx == null) {
            return;
        }
        SharedPreferences sp = ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String k = resumeKey(fileMd5, fileLen);
        // Example: chunk 3 of 6 done gives "3|6|1048576".
        sp.edit().putString(k, lastChunkIndex1Based + "|" + totalChunks + "|" + CHUNK_SIZE_BYTES).apply();
    }

    private static void clearResume(Context ctx, String fileMd5, long fileLen) {
        if (ctx == null) {
            return;
        }
        ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
                .edit()
                .remove(resumeKey(fileMd5, fileLen))
                .apply();
    }

    /**
     * Treats a reply as a session mismatch if it contains the literal marker text or if its JSON
     * "status" field equals "409". Callers then delete the local record so the next attempt starts
     * from chunk 1.
     */
    private static boolean isChunkSessionMismatch(String responseBody) {
        if (TextUtils.isEmpty(responseBody)) {
            return false;
        }
        if (responseBody.contains("CHUNK_SESSION_MISMATCH")) {
            return true;
        }
        try {
            JSONObject o = JSON.parseObject(responseBody);
            if (o == null) {
                return false;
            }
            String st = o.getString("status");
            // Covers a status that is present but does not come back as a non-empty string; its
            // String.valueOf form is compared instead.
            if (TextUtils.isEmpty(st) && o.get("status") != null) {
                st = String.valueOf(o.get("status"));
            }
            // Body text that is not JSON ends in the catch below and counts as no mismatch.
            return "409".equals(st);
        } catch (Exception ignored) {
            return false;
        }
    }

    /**
     * Opens the file afresh for each chunk and always closes it in the finally block. Returns null
     * on end of file or on any read error, which the caller treats as a failed chunk.
     */
    private static byte[] readBlockFromFile(long startPosition, File file, int needLength) {
        RandomAccessFile r = null;
        try {
            byte[] block = new byte[needLength];
            try {
                r = new RandomAccessFile(file, "r");
                r.seek(startPosition);
                // A single read call, which may fill fewer bytes than asked for; such a short
                // result is copied into an array of exactly that many bytes.
                int read = r.read(block);
                if (read == -1) {
                    return null;
                }
                // Example: asking for 1,048,576 bytes where only 257,120 remain gives a
                // 257,120-byte array.
                if (read != needLength) {
                    byte[] trimmed = new byte[read];
                    System.arraycopy(block, 0, trimmed, 0, read);
                    return trimmed;
                }
                return block;
            } catch (Exception e) {
                RingLog.i(TAG, e.getMessage(), e);
                return null;
            }
        } finally {
            if (r != null) {
                try {
                    r.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * Adds each entry as a plain text form field; the order follows the map's iteration order.
     */
    private static void addTextParts(MultipartBody.Builder builder, Map<String, String> params) {
        if (params == null) {
            return;
        }
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // Null values are sent as empty strings so that addFormDataPart always gets a non-null
            // value.
            String value = entry.getValue() != null ? entry.getValue() : "";
            builder.addFormDataPart(entry.getKey(), value);
        }
    }

    /**
     * A reply counts as final, meaning the whole file is stored on the server, once any one of
     * file URL, source file or file id is non-empty.
     */
    private static boolean isServerFinalUploadResult(UploadResult r) {
        if (r == null) {
            return false;
        }
        return !TextUtils.isEmpty(r.getFileUrl())
                || !TextUtils.isEmpty(r.getSourceFile())
                || !TextUtils.isEmpty(r.getFileId());
    }

    /**
     * 从服务端 ACK 中解析已连续完成的分片，更新本地断点。
     */
    private static int syncResumeFromServerAck(
            Context appContext,
            String fileMd5,
            long fileLen,
            int totalChunks,
            String responseBody,
            int fallbackChunkIndex) {
        // The chunk just posted counts as done when the reply has no usable receivedChunks list.
        int confirmed = fallbackChunkIndex;
        try {
            JSONObject root = JSON.parseObject(responseBody);
            if (root != null) {
                JSONObject data = root.getJSONObject("data");
                if (data != null) {
                    JSONArray arr = data.getJSONArray("receivedChunks");
                    if (arr != null && !arr.isEmpty()) {
                        HashSet<Integer> received = new HashSet<>();
                        for (int i = 0; i < arr.size(); i++) {
                            received.add(arr.getIntValue(i));
                        }
                        // Finds the longest run 1..n in which every index was received. Example:
                        // received [1,2,4], totalChunks 5 and fallback 3 give seq 2, and confirmed
                        // stays 3.
                        int seq = 0;
                        for (int i = 1; i <= totalChunks; i++) {
                            if (received.contains(i)) {
                                seq = i;
                            } else {
                                break;
                            }
                        }
                        // Taking the maximum means an ACK listing fewer chunks never moves the
                        // record back behind the chunk that was just accepted.
                        confirmed = Math.max(confirmed, seq);
                    }
                }
            }
        } catch (Exception ignored) {
        }
        // Zero is never saved, so an empty result leaves any earlier record as it was.
        if (confirmed > 0) {
            saveResume(appContext, fileMd5, fileLen, confirmed, totalChunks);
        }
        return confirmed;
    }

    public static UploadResult uploadSync(
            Context appContext,
            String filePath,
            String listFileKey,
            String url,
            HashMap<String, String> formFields,
            boolean authUploadRefreshRetry,
            ChunkProgressListener listener) {

        // An empty URL falls back to the shared upload endpoint; either one then passes through
        // preferHttpsEndpoint.
        String endpoint = TextUtils.isEmpty(url) ? ApiUrls.fileUploadUrl : url;
        endpoint = HttpSecurityUtils.preferHttpsEndpoint(endpoint);

        File file = new File(filePath);
        if (!file.isFile() || file.length() <= 0) {
            return null;
        }
        // The MD5 is needed for the resume key, the cancel flag and the totalFileMd5 field, so
        // upload gives up without it.
        String fileMd5 = ToolKits.getFileMD5(filePath);
        if (TextUtils.isEmpty(fileMd5)) {
            RingLog.i(TAG, "无法计算文件 MD5，放弃分片上传");
            return null;
        }
        long flen = file.length();
        // Ceiling division. Example: 5,500,000 bytes gives (5,500,000 + 1,048,575) / 1,048,576 = 6
        // chunks, the last holding 257,120 bytes.
        int totalChunks = (int) ((flen + CHUNK_SIZE_BYTES - 1L) / CHUNK_SIZE_BYTES);
        if (totalChunks < 1) {
            totalChunks = 1;
        }
        // A saved record "3|6|..." makes the next chunk sent number 4; with no valid record this
        // is chunk 1.
        int startChunk = loadResumeStartChunk(appContext, fileMd5, flen, totalChunks) + 1;
        if (startChunk < 1) {
            startChunk = 1;
        }
        return uploadChunksInternal(
                appContext,
                file,
                listFileKey,
                endpoint,
                formFields,
                authUploadRefreshRetry,
                fileMd5,
                totalChunks,
                startChunk,
                listener);
    }

    /**
     * 从指定分片开始续传，与本地断点取较大值。
     */
    public static UploadResult uploadSyncFromChunk(
            Context appContext,
            String filePath,
            String listFileKey,
            String url,
            HashMap<String, String> formFields,
            boolean authUploadRefreshRetry,
            String fileMd5,
            int firstChunkOneBased,
            ChunkProgressListener listener) {

        // Same endpoint, file and chunk count setup as uploadSync, except that the caller supplies
        // the MD5 and it is not computed here.
        String endpoint = TextUtils.isEmpty(url) ? ApiUrls.fileUploadUrl : url;
        endpoint = HttpSecurityUtils.preferHttpsEndpoint(endpoint);

        File file = new File(filePath);
        if (!file.isFile() || file.length() <= 0 || TextUtils.isEmpty(fileMd5)) {
            return null;
        }
        long flen = file.length();
        int totalChunks = (int) ((flen + CHUNK_SIZE_BYTES - 1L) / CHUNK_SIZE_BYTES);
        if (totalChunks < 1) {
            totalChunks = 1;
        }
        int fromLocal = loadResumeStartChunk(appContext, fileMd5, flen, totalChunks) + 1;
        // Whichever start is further on wins. Example: caller 2 and local record 4 (fromLocal 5)
        // give chunk 5; caller 0 and no record give chunk 1.
        int startChunk = Math.max(Math.max(1, firstChunkOneBased), fromLocal);
        return uploadChunksInternal(
                appContext,
                file,
                listFileKey,
                endpoint,
                formFields,
                authUploadRefreshRetry,
                fileMd5,
                totalChunks,
                startChunk,
                listener);
    }

    /**
     * A new OkHttp client is built for each run, with long write and read timeouts for 1 MiB
     * bodies and an interceptor from the shared helper that puts the bearer header back on.
     */
    private static UploadResult uploadChunksInternal(
            Context appContext,
            File file,
            String listFileKey,
            String url,
            HashMap<String, String> formFields,
            boolean authUploadRefreshRetry,
            String fileMd5,
            int totalChunks,
            int startChunk1Based,
            ChunkProgressListener listener) {

        OkHttpClient.Builder ob = new OkHttpClient.Builder()
                .connectTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(300, TimeUnit.SECONDS)
                .readTimeout(300, TimeUnit.SECONDS)
                .addNetworkInterceptor(HttpFileUploadHelper.bearerReattachInterceptor());
        // Requests go out directly and ignore any system proxy.
        ob.proxy(Proxy.NO_PROXY);
        OkHttpClient uploadHttp = ob.build();

        UploadResult last = null;
        // Reset first, so a value left from an earlier run on this thread cannot report a cancel
        // that did not happen.
        LAST_CHUNK_UPLOAD_USER_CANCELLED.set(Boolean.FALSE);
        try {
            for (int idx = startChunk1Based; idx <= totalChunks; idx++) {
                // Checked only between chunks; a chunk already in flight finishes first.
                // Cancelling deletes the resume record, so the next upload starts from chunk 1.
                if (isChunkUploadCancelRequested(fileMd5)) {
                    clearUploadCancelFlag(fileMd5);
                    clearResume(appContext, fileMd5, file.length());
                    LAST_CHUNK_UPLOAD_USER_CANCELLED.set(Boolean.TRUE);
                    RingLog.i(TAG, "分片上传已取消 md5=" + fileMd5 + " 当前 chunk=" + idx + "/" + totalChunks);
                    return null;
                }
                // Example: chunk 6 of a 5,500,000-byte file starts at 5 * 1,048,576 = 5,242,880
                // and is 257,120 bytes long.
                long offset = (long) (idx - 1) * CHUNK_SIZE_BYTES;
                int remaining = (int) Math.min(CHUNK_SIZE_BYTES, file.length() - offset);
                // The offset is at or past the current end of the file, so no bytes are left to
                // send.
                if (remaining <= 0) {
                    break;
                }
                // A read failure leaves the resume record untouched, so a retry picks up at this
                // same chunk.
                byte[] blob = readBlockFromFile(offset, file, remaining);
                if (blob == null || blob.length == 0) {
                    RingLog.i(TAG, "读取分片失败 chunk=" + idx + "，保留本地断点");
                    clearUploadCancelFlag(fileMd5);
                    return null;
                }

                // Protocol fields sent with every chunk: file key, chunk count, 1-based chunk
                // index, full length and normalized file MD5.
                HashMap<String, String> perChunk = new HashMap<>();
                perChunk.put("name", listFileKey);
                perChunk.put("chunks", String.valueOf(totalChunks));
                perChunk.put("chunk", String.valueOf(idx));
                perChunk.put("totalLength", String.valueOf(file.length()));
                perChunk.put("totalFileMd5", HttpFileUploadHelper.normalizeMd5(fileMd5));

                // Caller fields are added after the protocol fields, so a caller key with the same
                // name replaces the protocol value.
                if (formFields != null) {
                    for (Map.Entry<String, String> e : formFields.entrySet()) {
                        if (e == null) {
                            continue;
                        }
                        // Auth keys that the helper rejects are dropped; authorization goes in the
                        // bearer header instead.
                        if (HttpFileUploadHelper.isDeprecatedUploadAuthKey(e.getKey())) {
                            continue;
                        }
                        perChunk.put(e.getKey(), e.getValue());
                    }
                }

                MultipartBody.Builder mb = new MultipartBody.Builder().setType(MultipartBody.FORM);
                addTextParts(mb, perChunk);
                // The binary part uses listFileKey as its filename and a generic octet-stream
                // type.
                mb.addFormDataPart("file", listFileKey,
                        RequestBody.create(MediaType.parse("application/octet-stream"), blob));
                RequestBody requestBody = mb.build();

                Response response = null;
                ResponseBody response_body = null;
                String requestResult = "";
                int status_code;
                Request.Builder req = new Request.Builder().url(url).post(requestBody);
                HttpFileUploadHelper.applyBearerHeader(req);
                response = uploadHttp.newCall(req.build()).execute();
                status_code = response.code();
                response_body = response.body();
                if (response_body != null) {
                    requestResult = response_body.string();
                }
                // One retry at most: only when the caller allows it, the reply reads as an auth
                // failure and the token refresh succeeds. The same RequestBody is posted again
                // with the new header.
                if (authUploadRefreshRetry
                        && HttpFileUploadHelper.isUploadAuthFailure(status_code, requestResult)
                        && AuthTokenManager.refreshWithTimeout(true)) {
                    response.close();
                    requestResult = "";
                    // The multipart body is kept in memory as a byte array, so it can be written a
                    // second time.
                    Request.Builder reqRetry = new Request.Builder().url(url).post(requestBody);
                    HttpFileUploadHelper.applyBearerHeader(reqRetry);
                    response = uploadHttp.newCall(reqRetry.build()).execute();
                    status_code = response.code();
                    ResponseBody retryBody = response.body();
                    if (retryBody != null) {
                        requestResult = retryBody.string();
                    }
                }

                // Non-2xx codes and auth failures reported in a 2xx body both stop the run. The
                // saved record is kept, so a retry resends only from the failed chunk.
                if (!response.isSuccessful()
                        || HttpFileUploadHelper.isUploadAuthFailure(status_code, requestResult)) {
                    Log.e("ChatUpload", "chunk fail index=" + idx + " http=" + status_code + " body=" + requestResult);
                    RingLog.i(TAG, "分片上传 HTTP/鉴权失败 chunk=" + idx + " code=" + status_code
                            + " body=" + requestResult + "，保留本地断点以便只从失败片续传");
                    // The record is deleted only when the server reports a session mismatch; the
                    // earlier chunk numbering is then no longer used.
                    if (isChunkSessionMismatch(requestResult)) {
                        clearResume(appContext, fileMd5, file.length());
                    }
                    clearUploadCancelFlag(fileMd5);
                    return null;
                }

                // The helper's success parser is tried first. When it gives null, the body is read
                // as a generic BaseBean wrapper.
                UploadResult chunkResult = HttpFileUploadHelper.parseUploadSuccessBody(requestResult);
                BaseBean<UploadResult> baseBean = null;
                if (chunkResult == null) {
                    try {
                        // Only fastjson and Gson syntax exceptions are caught here; a null or
                        // error-flagged wrapper is treated as a business failure below.
                        TypeReference<BaseBean<UploadResult>> type = new TypeReference<BaseBean<UploadResult>>() {};
                        baseBean = JSON.parseObject(requestResult, type, new Feature[0]);
                    } catch (JSONException | JsonSyntaxException e) {
                        RingLog.i(TAG, "解析响应失败: " + e.getMessage());
                    }
                    if (baseBean == null || !baseBean.noErrorData()) {
                        RingLog.i(TAG, "分片业务失败 chunk=" + idx + " body=" + requestResult + "，保留本地断点");
                        if (isChunkSessionMismatch(requestResult)) {
                            clearResume(appContext, fileMd5, file.length());
                        }
                        clearUploadCancelFlag(fileMd5);
                        return null;
                    }
                    chunkResult = baseBean.getData();
                    // When the data has a file URL but no source file, the URL is copied across so
                    // that callers can read either field.
                    if (chunkResult != null
                            && TextUtils.isEmpty(chunkResult.getSourceFile())
                            && !TextUtils.isEmpty(chunkResult.getFileUrl())) {
                        chunkResult.setSourceFile(chunkResult.getFileUrl());
                    }
                }

                // Set when idx has reached totalChunks, that is, the chunk just sent was the last
                // one.
                boolean lastChunk = idx >= totalChunks;
                boolean hasResult = chunkResult != null
                        || (baseBean != null && baseBean.noErrorData());
                // A final result can come back on any chunk, including the first when the server
                // already holds the file. Progress jumps to full, state is cleared and the
                // remaining chunks are skipped.
                if (hasResult && isServerFinalUploadResult(chunkResult)) {
                    if (listener != null) {
                        listener.onChunkProgress(totalChunks, totalChunks);
                    }
                    clearResume(appContext, fileMd5, file.length());
                    clearUploadCancelFlag(fileMd5);
                    RingLog.i(TAG, "整包 MD5 已在服务端存在，直接返回可用数据，跳过后续分片 (当前 chunk=" + idx + "/" + totalChunks + ")");
                    return chunkResult;
                }

                // The last chunk went through but no URL or id came back. The record is set to
                // totalChunks - 1 so that a retry resends only the last chunk; with one chunk
                // nothing is saved.
                if (lastChunk && !isServerFinalUploadResult(chunkResult)) {
                    int lastCompleted = totalChunks - 1;
                    RingLog.i(TAG, "最后一片未返回可用 data，保留断点 lastCompleted=" + lastCompleted);
                    // With a single chunk this would store 0, which loadResumeStartChunk already
                    // treats as starting from scratch.
                    if (totalChunks > 1) {
                        saveResume(appContext, fileMd5, file.length(), lastCompleted, totalChunks);
                    }
                    clearUploadCancelFlag(fileMd5);
                    return null;
                }
                // A chunk whose data is empty keeps the previous chunk's result as the one carried
                // forward.
                if (chunkResult == null) {
                    chunkResult = last;
                }
                // The server ACK can confirm more than this chunk. The record and the progress
                // shown both use the longest run of chunks confirmed in order.
                int confirmed = syncResumeFromServerAck(
                        appContext, fileMd5, file.length(), totalChunks, requestResult, idx);
                if (listener != null) {
                    listener.onChunkProgress(confirmed, totalChunks);
                }
                // Only logged. Because the record now equals totalChunks, loadResumeStartChunk
                // will return 0 for it and a retry will start at chunk 1.
                if (confirmed >= totalChunks && !isServerFinalUploadResult(chunkResult)) {
                    RingLog.i(TAG, "本地断点已收齐但尚未拿到最终 URL，保留断点等待重试合并");
                }
                last = chunkResult;
            }
        } catch (IOException e) {
            RingLog.i(TAG, "分片上传 IO 异常: " + e.getMessage() + "，保留本地断点", e);
            clearUploadCancelFlag(fileMd5);
            return null;
        }

        // Reached only when the loop ends without returning, for example when the start chunk is
        // past totalChunks or the file has become shorter. The record and the flag are cleared,
        // and the result returned may be null.
        clearResume(appContext, fileMd5, file.length());
        clearUploadCancelFlag(fileMd5);
        return last;
    }
}
