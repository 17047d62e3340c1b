/*
 * Uploads a local file to a server over HTTP with a bearer token, either blocking and returning a
 * parsed UploadResult or null, or asynchronously and reporting UPLOAD_SUCESS or UPLOAD_FAIL to a
 * java.util.Observer. Files that ChunkedResumableUploadEngine.shouldChunk accepts go to that
 * engine instead; the async variant runs them on a single low-priority background thread. Other
 * files are sent as one multipart form holding the file part, the normalized whole-file MD5 and
 * the caller's fields, with deprecated auth keys removed. Each request is built with a fresh
 * Authorization header, and a response that signals an auth failure triggers one token refresh and
 * one retry. A result is judged by the HTTP status together with the JSON "status", "msg" and
 * "data" fields of the body.
 */
package com.belvodex.im.network.http;

import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.belvodex.im.MyApplication;
import com.belvodex.im.auth.AuthTokenManager;
import com.belvodex.im.auth.AuthTokenStore;
import com.belvodex.im.base.BaseBean;
import com.belvodex.im.bean.UploadResult;
import com.belvodex.im.configure.ApiUrls;
import com.belvodex.im.utils.HttpSecurityUtils;
import com.belvodex.im.utils.ToolKits;
import com.jalletia.devring.other.RingLog;

import java.io.File;
import java.io.IOException;
import java.net.Proxy;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Observer;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class HttpFileUploadHelper {
    /**
     * Only one worker thread exists, so chunked async uploads run one at a time in the order they
     * were submitted. Its priority is MIN_PRIORITY + 3 = 4, one below the default of 5.
     */
    private static final ExecutorService LARGE_FILE_UPLOAD_EXECUTOR =
            Executors.newSingleThreadExecutor(runnable -> {
                Thread thread = new Thread(runnable, "chunk-upload");
                thread.setPriority(Thread.MIN_PRIORITY + 3);
                return thread;
            });
    /**
     * These are the values passed as the second argument of Observer.update: 0 means failure and 1
     * means success.
     */
    public final static int UPLOAD_FAIL = 0;
    public final static int UPLOAD_SUCESS = 1;

    private static final String TAG = HttpFileUploadHelper.class.getSimpleName();

    /** 上传链路专用 Logcat tag，便于过滤：adb logcat -s ChatUpload */
    public static final String TAG_UPLOAD = "ChatUpload";

    /**
     * Copies the caller's fields into the multipart form. Null entries are skipped, and so are
     * keys that isDeprecatedUploadAuthKey matches, because auth is carried by the Authorization
     * header. A null value becomes "", so the part is still sent. Nothing happens when the builder
     * or the map is null or empty.
     */
    public static void appendBusinessFormParts(MultipartBody.Builder builder,
                                               Map<String, String> localpars) {
        if (builder == null || localpars == null || localpars.isEmpty()) {
            return;
        }
        for (Map.Entry<String, String> e : localpars.entrySet()) {
            if (e == null) {
                continue;
            }
            String key = e.getKey();
            if (isDeprecatedUploadAuthKey(key)) {
                continue;
            }
            builder.addFormDataPart(key, e.getValue() != null ? e.getValue() : "");
        }
    }

    /**
     * The token is hydrated and refreshed before it is read, so the header carries the token as it
     * stands after any refresh. If the token is still empty, the request goes out without
     * Authorization, and a warning logs whether a refresh token exists.
     */
    public static void applyBearerHeader(Request.Builder builder) {
        if (builder == null) {
            return;
        }
        AuthTokenManager.hydrateFromCurrentUser();
        AuthTokenManager.refreshIfNeeded();
        String auth = AuthTokenManager.getBearerToken();
        if (!TextUtils.isEmpty(auth)) {
            builder.header("Authorization", auth);
        } else {
            Log.w(TAG_UPLOAD, "Bearer missing after ensureAccessValid, hasRefresh=" + AuthTokenStore.hasRefreshToken());
        }
    }

    /** 为每一跳网络请求重新附加 Bearer 头 */
    public static Interceptor bearerReattachInterceptor() {
        // As a network interceptor this runs for every network hop of a call, including follow-ups
        // such as redirects. It reads the current token without refreshing it, and it only
        // overwrites Authorization when a non-empty token exists and the request already has that
        // header. In every other case the request continues unchanged and the hop URL is logged.
        return chain -> {
            Request req = chain.request();
            Request.Builder b = req.newBuilder();
            String auth = AuthTokenManager.getBearerToken();
            if (!TextUtils.isEmpty(auth) && req.header("Authorization") != null) {
                b.header("Authorization", auth);
            } else {
                Log.w(TAG_UPLOAD, "hop " + req.url() + " Authorization missing");
            }
            return chain.proceed(b.build());
        };
    }

    /**
     * The write and read timeouts are never below 45 s. A connect timeout of 20 gives 20/45/45 s,
     * and 45 gives 45/45/45 s. Any system proxy is bypassed. A response cache is attached only
     * when the external storage root exists.
     */
    private static OkHttpClient buildUploadClient(int connectTimeoutSec) {
        OkHttpClient.Builder b = new OkHttpClient.Builder()
                .connectTimeout(connectTimeoutSec, TimeUnit.SECONDS)
                .writeTimeout(Math.max(connectTimeoutSec, 45), TimeUnit.SECONDS)
                .readTimeout(Math.max(connectTimeoutSec, 45), TimeUnit.SECONDS)
                .addNetworkInterceptor(bearerReattachInterceptor());
        b.proxy(Proxy.NO_PROXY);
        File base = Environment.getExternalStorageDirectory();
        if (base != null && base.exists()) {
            b.cache(uploadCache(base.getAbsoluteFile()));
        }
        return b.build();
    }

    private static Cache sUploadCache;

    /**
     * Creates a single 10 * 1024 * 1024 = 10,485,760-byte cache on first use and shares it across
     * all upload clients. The method is synchronized so that concurrent client builds cannot
     * create two Cache objects. The directory from the first call wins, and later dir arguments
     * are ignored.
     */
    private static synchronized Cache uploadCache(File dir) {
        if (sUploadCache == null) {
            sUploadCache = new Cache(dir, 10 * 1024 * 1024);
        }
        return sUploadCache;
    }

    public static String getTag() {
        return TAG;
    }

    /**
     * Sends the request and reads the whole body as a string. If isUploadAuthFailure matches and
     * the refresh succeeds, the first response is closed and a newly built request, carrying the
     * new token, is sent once more. The last response then returns null if it is non-2xx or still
     * an auth failure. Otherwise parseUploadSuccessBody is tried, then the BaseBean parse.
     * IOException from execute propagates to the caller.
     */
    private static UploadResult executeUploadWithBearerRetry(OkHttpClient client, String url, RequestBody body)
            throws IOException {
        Log.e(TAG_UPLOAD, "start url=" + url
                + " hasAccess=" + !TextUtils.isEmpty(AuthTokenStore.getAccessToken())
                + " hasRefresh=" + AuthTokenStore.hasRefreshToken());
        Response response = client.newCall(newBearerUploadRequest(url, body)).execute();
        int code = response.code();
        String result = response.body() != null ? response.body().string() : "";
        Log.e(TAG_UPLOAD, "resp http=" + code + " body=" + truncateForLog(result));
        if (isUploadAuthFailure(code, result)) {
            // If the refresh fails, the original response falls through to the checks below. An
            // HTTP 401 is then rejected as unsuccessful, and a 2xx body carrying an auth error is
            // rejected by the second auth check.
            if (AuthTokenManager.refreshWithTimeout(true)) {
                Log.e(TAG_UPLOAD, "auth fail → refresh ok, retry once");
                response.close();
                response = client.newCall(newBearerUploadRequest(url, body)).execute();
                code = response.code();
                result = response.body() != null ? response.body().string() : "";
                Log.e(TAG_UPLOAD, "retry resp http=" + code + " body=" + truncateForLog(result));
            }
        }
        RingLog.i("result===" + result);
        if (!response.isSuccessful()) {
            Log.e(TAG_UPLOAD, "http not success code=" + code);
            RingLog.i("文件上传失败-服务器没连通：(code=" + code + ",result=" + result + ")");
            return null;
        }
        // This point is reached with HTTP 2xx whose body still reports a missing, expired or
        // invalid token, or a status of 401.
        if (isUploadAuthFailure(code, result)) {
            Log.e(TAG_UPLOAD, "auth still fail after retry: " + truncateForLog(result));
            return null;
        }
        UploadResult ret = parseUploadSuccessBody(result);
        if (ret != null) {
            Log.e(TAG_UPLOAD, "ok sourceFile=" + ret.getSourceFile()
                    + " fileUrl=" + ret.getFileUrl());
            RingLog.i("文件上传成功完成！(code=" + code + ",result=" + result + ")");
            return ret;
        }
        // Fallback for bodies that parseUploadSuccessBody rejects, such as those whose status is
        // not "200". The result is accepted only if BaseBean.noErrorData() holds and the data has
        // a sourceFile, with fileUrl copied into sourceFile first when sourceFile is empty.
        BaseBean<UploadResult> json = null;
        try {
            json = JSON.parseObject(result, new TypeReference<BaseBean<UploadResult>>() {
            });
        } catch (Exception e) {
            Log.e(TAG_UPLOAD, "parse UploadResult json fail", e);
        }
        if (json != null && json.noErrorData()) {
            UploadResult data = json.getData();
            if (data != null && TextUtils.isEmpty(data.getSourceFile())
                    && !TextUtils.isEmpty(data.getFileUrl())) {
                data.setSourceFile(data.getFileUrl());
            }
            if (data != null && !TextUtils.isEmpty(data.getSourceFile())) {
                Log.e(TAG_UPLOAD, "ok(fileUrl fallback) sourceFile=" + data.getSourceFile());
                return data;
            }
        }
        // Diagnostic log of the rejected body, capped at 800 characters, together with the
        // envelope code and msg when the BaseBean parse produced one.
        Log.e(TAG_UPLOAD, "biz fail raw=" + truncateForLog(result)
                + " code=" + (json == null ? "null" : json.getCode())
                + " msg=" + (json == null ? "null" : json.getMsg())
                + " dataNull=" + (json == null || json.getData() == null));
        RingLog.i("文件上传失败-服务器返回码：(code=" + code + ",---result=" + result + ")");
        return null;
    }

    /**
     * Public entry used by the async callback to report the final outcome.
     */
    public static void reportUploadResult(Observer observer, boolean success, int code, String result) {
        notifyAsyncObserver(observer, success, code, result);
    }

    /**
     * Compares the trimmed key case-insensitively with "token", "user_uid" and "userUid". For
     * example, " Token " matches. Null or empty keys return false.
     */
    public static boolean isDeprecatedUploadAuthKey(String key) {
        if (TextUtils.isEmpty(key)) {
            return false;
        }
        String k = key.trim();
        return "token".equalsIgnoreCase(k) || "user_uid".equalsIgnoreCase(k)
                || "userUid".equalsIgnoreCase(k);
    }

    /** 统一为 32 位小写；不足 32 位时左侧补 0，超出时截断 */
    public static String normalizeMd5(String md5) {
        // Example: " ABC " is trimmed and lowercased to "abc", then 29 zeros are prepended to
        // reach 32 characters. Null or empty input returns "".
        if (TextUtils.isEmpty(md5)) {
            return "";
        }
        String normalized = md5.trim().toLowerCase(Locale.US);
        if (normalized.length() >= 32) {
            return normalized.substring(0, 32);
        }
        StringBuilder padded = new StringBuilder(32);
        for (int i = normalized.length(); i < 32; i++) {
            padded.append('0');
        }
        padded.append(normalized);
        return padded.toString();
    }

    /**
     * Does nothing when observer is null. The Observable argument is null because no Observable
     * instance is involved.
     */
    private static void notifyAsyncObserver(Observer observer, boolean success, int code, String result) {
        if(observer == null)
            return;

        if (success) {
            Log.i(TAG, "文件上传成功完成！(code=" + code + ",result=" + result + ")");
            observer.update(null, UPLOAD_SUCESS);
        } else {
            Log.w(TAG, "文件上传失败：(code=" + code + ",result=" + result + ")");
            observer.update(null, UPLOAD_FAIL);
        }
    }

    /**
     * A new Request is built on each call so that the header reflects whatever token is current,
     * which the retry after a refresh depends on.
     */
    private static Request newBearerUploadRequest(String url, RequestBody body) {
        Request.Builder rb = new Request.Builder().url(url).post(body);
        applyBearerHeader(rb);
        return rb.build();
    }

    /**
     * Returns true on HTTP 401. It also returns true when the JSON body has a status of 401, as a
     * number or a string, or a msg that AuthTokenManager classifies as a missing, expired or
     * invalid token. An empty body returns false. Example: {"status":401,"msg":"x"} makes
     * getString return "401", so the result is true.
     */
    public static boolean isUploadAuthFailure(int statusCode, String result) {
        if (statusCode == 401) {
            return true;
        }
        if (TextUtils.isEmpty(result)) {
            return false;
        }
        try {
            com.alibaba.fastjson.JSONObject jo = JSON.parseObject(result);
            if (jo == null) {
                return false;
            }
            String ecode = jo.getString("status");
            // When getString yields empty but a raw value exists, the raw value's String.valueOf
            // is used instead.
            if (TextUtils.isEmpty(ecode) && jo.get("status") != null) {
                ecode = String.valueOf(jo.get("status"));
            }
            String msg = jo.getString("msg");
            if ("401".equals(ecode)
                    || AuthTokenManager.isTokenMissingMessage(msg)
                    || AuthTokenManager.isTokenExpiredMessage(msg)) {
                return true;
            }
            if ("401".equals(ecode) || AuthTokenManager.isTokenInvalidMessage(msg)
                    || AuthTokenManager.isTokenExpiredMessage(msg)) {
                return true;
            }
        } catch (Exception e) {
            // A body that is not valid JSON falls back to substring checks for the token markers
            // and for both the numeric and the quoted 401 status forms.
            if (result.contains("tokenMissing") || result.contains("tokenExpired")
                    || result.contains("\"status\":401") || result.contains("\"status\":\"401\"")) {
                return true;
            }
        }
        return false;
    }

    /** @return 上传结果，失败返回 null */
    public static UploadResult uploadFile(String srcPath, String fileName, String uri,
                                          HashMap<String, String> localpars) {
        // An empty uri falls back to the default upload endpoint before the HTTPS preference is
        // applied. Any exception, including the IllegalArgumentException below and IOException
        // from the upload, is logged, and the method returns null.
        if (TextUtils.isEmpty(uri)) {
            uri = ApiUrls.fileUploadUrl;
        }
        uri = HttpSecurityUtils.preferHttpsEndpoint(uri);
        try {
            if (srcPath == null || fileName == null || uri == null) {
                RingLog.i("无效的参数:filePath=" + srcPath + ", fileName=" + fileName + ", " + uri);
                throw new IllegalArgumentException("无效的参数:filePath=" + srcPath + ", fileName=" + fileName + ", " + uri);
            }

            File f = new File(srcPath);
            // Large files go to the chunked engine with true and null as its last two arguments,
            // and the engine's result is returned directly.
            if (ChunkedResumableUploadEngine.shouldChunk(f)) {
                return ChunkedResumableUploadEngine.uploadSync(
                        MyApplication.getInstance(), srcPath, fileName, uri, localpars, true, null);
            }

            // Here the connect timeout is 45 s and the file part is named "file".
            OkHttpClient httpClient = buildUploadClient(45);
            MultipartBody.Builder mbb = new MultipartBody.Builder().setType(MultipartBody.FORM)
                    .addFormDataPart("file", fileName, RequestBody.create(MediaType.parse("application/octet-stream"),
                            new File(srcPath)));
            // The MD5 covers the whole file and is computed before sending. The field is omitted
            // when the digest comes back empty.
            String totalMd5 = ToolKits.getFileMD5(srcPath);
            if (!TextUtils.isEmpty(totalMd5)) {
                mbb.addFormDataPart("totalFileMd5", normalizeMd5(totalMd5));
            }
            appendBusinessFormParts(mbb, localpars);

            return executeUploadWithBearerRetry(httpClient, uri, mbb.build());
        } catch (Exception e) {
            Log.e(TAG_UPLOAD, "uploadFile exception: " + e.getMessage(), e);
            RingLog.i("文件上传出错了：" + e.getMessage());
        }

        return null;
    }

    /**
     * 文件上传到服务器.(异步方法)
     *
     * @param srcPath 要上传的文件路径
     * @param fileName 要上传的文件名字(不含路径部分)
     * @param uri 上传的URL(包括查询参数字)
     * @param resultObserver 上传结果通知的观察者
     * */
    public static void uploadFileAsync(String srcPath, String fileName, String uri, HashMap<String, String> localpars, final Observer resultObserver) {
        // Unlike the blocking variants, a null uri is rejected here rather than defaulted. Bad
        // arguments and setup exceptions reach the observer as UPLOAD_FAIL through the catch
        // below, and the method returns before the upload finishes.
        try {
            if (srcPath == null || fileName == null || uri == null) {
                throw new IllegalArgumentException("无效的参数:filePath=" + srcPath + ", fileName=" + fileName + ", " + uri);
            }

            uri = HttpSecurityUtils.preferHttpsEndpoint(uri);
            File uploadFile = new File(srcPath);
            if (ChunkedResumableUploadEngine.shouldChunk(uploadFile)) {
                final String finalFileName = fileName;
                final String finalUri = uri;
                // The map is copied because the chunked upload runs later on the executor; a null
                // map becomes an empty one.
                final HashMap<String, String> finalLocalpars =
                        localpars != null ? new HashMap<>(localpars) : new HashMap<>();
                LARGE_FILE_UPLOAD_EXECUTOR.execute(() -> {
                    UploadResult chunkResult = ChunkedResumableUploadEngine.uploadSync(
                            MyApplication.getInstance(), srcPath, finalFileName, finalUri,
                            finalLocalpars, true, null);
                    // In the chunked path, any non-null engine result counts as success.
                    if (resultObserver != null) {
                        resultObserver.update(null, chunkResult != null ? UPLOAD_SUCESS : UPLOAD_FAIL);
                    }
                });
                return;
            }

            // This path uses a 20 s connect timeout and names the file part "image1" rather than
            // "file".
            OkHttpClient httpClient = buildUploadClient(20);
            MultipartBody.Builder mbb = new MultipartBody.Builder().setType(MultipartBody.FORM)
                    .addFormDataPart("image1", fileName, RequestBody.create(MediaType.parse("application/octet-stream"),
                            new File(srcPath)));
            String totalMd5 = ToolKits.getFileMD5(srcPath);
            if (!TextUtils.isEmpty(totalMd5)) {
                mbb.addFormDataPart("totalFileMd5", normalizeMd5(totalMd5));
            }
            appendBusinessFormParts(mbb, localpars);
            final RequestBody reqBody = mbb.build();
            final String finalUri = uri;
            // The callbacks run on OkHttp's dispatcher threads, so the observer is notified off
            // the calling thread.
            httpClient.newCall(newBearerUploadRequest(finalUri, reqBody)).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    Log.e(getTag(), "文件上传出错：" + e.getMessage(), e);
                    if (resultObserver != null) {
                        resultObserver.update(null, UPLOAD_FAIL);
                    }
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    int code = response.code();
                    String result = response.body() != null ? response.body().string() : "";
                    // After a successful refresh the retry runs synchronously on the callback
                    // thread. Its success requires HTTP 2xx and no auth failure, and the body is
                    // not parsed into an UploadResult. If the refresh fails, the original response
                    // is judged below.
                    if (isUploadAuthFailure(code, result)) {
                        if (AuthTokenManager.refreshWithTimeout(true)) {
                            response.close();
                            try {
                                Response retryResponse = httpClient.newCall(buildUploadRequest(finalUri, reqBody)).execute();
                                int retryCode = retryResponse.code();
                                String retryResult = retryResponse.body() != null ? retryResponse.body().string() : "";
                                boolean retrySuccess = retryResponse.isSuccessful()
                                        && !isUploadAuthFailure(retryCode, retryResult);
                                reportUploadResult(resultObserver, retrySuccess, retryCode, retryResult);
                            } catch (IOException e) {
                                Log.e(getTag(), "文件上传出错：" + e.getMessage(), e);
                                if (resultObserver != null) {
                                    resultObserver.update(null, UPLOAD_FAIL);
                                }
                            }
                            return;
                        }
                    }
                    // Success here depends only on the HTTP status and the auth check, not on the
                    // business status in the body.
                    boolean success = response.isSuccessful()
                            && !isUploadAuthFailure(code, result);
                    reportUploadResult(resultObserver, success, code, result);
                }
            });
        } catch (Exception e) {
            Log.w(TAG, "文件上传出错了：" + e.getMessage(), e);
            if (resultObserver != null) {
                resultObserver.update(null, UPLOAD_FAIL);
            }
        }
    }

    /**
     * Same flow as uploadFile, except that false is passed to the chunked engine, the connect
     * timeout is 20 s, and the result is logged as JSON. It returns null on any failure.
     */
    public static UploadResult userUploadFile(String srcPath, String fileName, String uri, HashMap<String, String> localpars) {
        if (TextUtils.isEmpty(uri)) {
            uri = ApiUrls.fileUploadUrl;
        }
        uri = HttpSecurityUtils.preferHttpsEndpoint(uri);
        Log.e(TAG_UPLOAD, "userUploadFile url=" + uri);
        try {
            if (srcPath == null || fileName == null || uri == null) {
                RingLog.i("无效的参数:filePath=" + srcPath + ", fileName=" + fileName + ", " + uri);
                throw new IllegalArgumentException("无效的参数:filePath=" + srcPath + ", fileName=" + fileName + ", " + uri);
            }

            File f = new File(srcPath);
            if (ChunkedResumableUploadEngine.shouldChunk(f)) {
                return ChunkedResumableUploadEngine.uploadSync(
                        MyApplication.getInstance(), srcPath, fileName, uri, localpars, false, null);
            }

            OkHttpClient httpClient = buildUploadClient(20);
            MultipartBody.Builder mbb = new MultipartBody.Builder().setType(MultipartBody.FORM)
                    .addFormDataPart("file", fileName, RequestBody.create(MediaType.parse("application/octet-stream"),
                            new File(srcPath)));
            String totalMd5 = ToolKits.getFileMD5(srcPath);
            if (!TextUtils.isEmpty(totalMd5)) {
                mbb.addFormDataPart("totalFileMd5", normalizeMd5(totalMd5));
            }
            appendBusinessFormParts(mbb, localpars);
            UploadResult ret = executeUploadWithBearerRetry(httpClient, uri, mbb.build());
            Log.i("upload avatar", JSON.toJSONString(ret));


            return ret;
        } catch (Exception e) {
            Log.e(TAG_UPLOAD, "userUploadFile exception: " + e.getMessage(), e);
            RingLog.i("文件上传出错了：" + e.getMessage());
        }


        return null;


    }

    /**
     * Public alias of newBearerUploadRequest, so each call attaches the current bearer token.
     */
    public static Request buildUploadRequest(String url, RequestBody body) {
        return newBearerUploadRequest(url, body);
    }

    /**
     * Caps log output at 800 characters. For example, a 1000-character body logs its first 800
     * characters followed by "...".
     */
    private static String truncateForLog(String s) {
        if (s == null) {
            return "null";
        }
        if (s.length() <= 800) {
            return s;
        }
        return s.substring(0, 800) + "...";
    }

    /**
     * Accepts only a status of "200", whether a number or a string. The "data" field may be an
     * object or a string holding a JSON object. At least one of sourceFile or fileUrl must be
     * present, and fileUrl fills an empty sourceFile. Example:
     * {"status":200,"data":"{\"fileUrl\":\"u\"}"} returns sourceFile = fileUrl = "u". Any
     * exception returns null.
     */
    public static UploadResult parseUploadSuccessBody(String result) {
        if (TextUtils.isEmpty(result)) {
            return null;
        }
        try {
            com.alibaba.fastjson.JSONObject jo = JSON.parseObject(result);
            if (jo == null) {
                return null;
            }
            String status = jo.getString("status");
            if (TextUtils.isEmpty(status) && jo.get("status") != null) {
                status = String.valueOf(jo.get("status"));
            }
            if (!"200".equals(status)) {
                return null;
            }
            com.alibaba.fastjson.JSONObject data = jo.getJSONObject("data");
            if (data == null) {
                String raw = jo.getString("data");
                if (!TextUtils.isEmpty(raw) && raw.trim().startsWith("{")) {
                    data = JSON.parseObject(raw);
                }
            }
            if (data == null) {
                return null;
            }
            UploadResult ret = data.toJavaObject(UploadResult.class);
            if (ret == null) {
                return null;
            }
            if (TextUtils.isEmpty(ret.getSourceFile()) && !TextUtils.isEmpty(ret.getFileUrl())) {
                ret.setSourceFile(ret.getFileUrl());
            }
            if (TextUtils.isEmpty(ret.getSourceFile()) && TextUtils.isEmpty(ret.getFileUrl())) {
                return null;
            }
            return ret;
        } catch (Exception e) {
            Log.e(TAG_UPLOAD, "parseUploadSuccessBody fail: " + e.getMessage());
            return null;
        }
    }
}
