/*
 * Sends single JSON log records over HTTP to a log store and signs each request with BceV1Signer.
 * The constructor turns the endpoint into a base URL and a bare host, and both stay fixed for the
 * client's lifetime. buildPushRequest wraps one message in a one-record body, then signs the POST
 * path, the project query and three headers to produce the request. pushJsonAsync enqueues that
 * request on the shared OkHttpClient, while pushJsonSync blocks with a caller-chosen timeout and
 * reports whether the status was 2xx.
 */
package com.belvodex.im.utils.bls;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * BLS 日志 HTTP 上报客户端。
 * <p>
 * 上报地址：POST /v1/logstore/&lt;logStore&gt;/logrecord?project=&lt;project&gt;
 * <br>请求头携带 Host / x-bce-date / Authorization。
 */
final class BlsLogClient {
    private static final String TAG = "BlsLogClient";
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private final String endpointBase;
    private final String endpointHost;
    private final String accessKey;
    private final String secretKey;
    private final String project;
    private final String logStore;
    private final String logStream;
    private final OkHttpClient httpClient;

    public BlsLogClient(String endpoint, String accessKey, String secretKey, String project,
                        String logStore, String logStream) {
        this.accessKey = accessKey;
        this.secretKey = secretKey;
        // A null or empty project falls back to "default". This same value is both signed and put
        // into the URL query, so the two always agree.
        this.project = TextUtils.isEmpty(project) ? "default" : project;
        this.logStore = logStore;
        this.logStream = logStream;

        String ep = endpoint == null ? "" : endpoint.trim();
        if (ep.endsWith("/")) ep = ep.substring(0, ep.length() - 1);
        if (!ep.startsWith("http")) {
            ep = "https://" + ep;
        }
        this.endpointBase = ep;
        // host（去掉协议与路径）作为签名 Host
        String host = ep.replace("https://", "").replace("http://", "");
        int slash = host.indexOf('/');
        if (slash > 0) host = host.substring(0, slash);
        this.endpointHost = host;

        this.httpClient = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .writeTimeout(20, TimeUnit.SECONDS)
                .build();
    }

    /**
     * Each call builds a fresh request, so x-bce-date and the signature are recomputed every time.
     * messageJson is stored as a string value, not parsed, so the body nests it as escaped JSON
     * text.
     */
    private Request buildPushRequest(String messageJson, long timestampMillis) {
        JSONObject record = new JSONObject();
        record.put("message", messageJson);
        record.put("timestamp", timestampMillis);

        JSONArray logRecords = new JSONArray();
        logRecords.add(record);

        JSONObject dto = new JSONObject();
        dto.put("logStreamName", logStream);
        dto.put("type", "JSON");
        dto.put("logRecords", logRecords);

        String bodyStr = dto.toJSONString();
        String uri = "/v1/logstore/" + logStore + "/logrecord";

        // query 参数
        HashMap<String, String> params = new HashMap<>();
        params.put("project", project);

        // These Host, Content-Type and date values are sent again as real headers below with the
        // same strings, because the signature is computed over them.
        HashMap<String, String> headersForSign = new HashMap<>();
        headersForSign.put("Host", endpointHost);
        headersForSign.put("Content-Type", "application/json; charset=utf-8");
        final String xbceDate = BceV1Signer.utcTimestamp();
        headersForSign.put("x-bce-date", xbceDate);

        String authorization = BceV1Signer.sign(accessKey, secretKey, "POST", uri, params, headersForSign);

        String fullUrl = endpointBase + uri + "?project=" + project;
        return new Request.Builder()
                .url(fullUrl)
                .post(RequestBody.create(JSON, bodyStr))
                .header("Host", endpointHost)
                .header("Content-Type", "application/json; charset=utf-8")
                .header("x-bce-date", headersForSign.get("x-bce-date"))
                .header("Authorization", authorization)
                .build();
    }

    /**
     * A null callback is replaced by one that ignores failures and closes every response, so the
     * connection is released back to OkHttp.
     */
    public void pushJsonAsync(String messageJson, long timestampMillis, Callback callback) {
        Request request = buildPushRequest(messageJson, timestampMillis);
        Callback cb = callback != null ? callback : new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) {
                response.close();
            }
        };
        httpClient.newCall(request).enqueue(cb);
    }

    /**
     * 同步上报（供崩溃处理调用，需在后台线程执行）。
     *
     * @return true 表示收到 HTTP 2xx
     */
    public boolean pushJsonSync(String messageJson, long timestampMillis, long timeoutMillis) {
        Request request = buildPushRequest(messageJson, timestampMillis);
        try {
            // The derived client shares httpClient's connection pool but overrides every timeout.
            // callTimeout bounds the whole call, so with 3000 ms it gives up after about three
            // seconds even if each phase stays within its own limit.
            OkHttpClient client = httpClient.newBuilder()
                    .connectTimeout(timeoutMillis, TimeUnit.MILLISECONDS)
                    .readTimeout(timeoutMillis, TimeUnit.MILLISECONDS)
                    .writeTimeout(timeoutMillis, TimeUnit.MILLISECONDS)
                    .callTimeout(timeoutMillis, TimeUnit.MILLISECONDS)
                    .build();
            Response response = client.newCall(request).execute();
            int code = response.code();
            // The body is never read, so closing right after taking the code frees the connection.
            // Any exception, including a timeout, yields false instead of propagating, so a caller
            // on the crash path is not interrupted.
            response.close();
            return code >= 200 && code < 300;
        } catch (Exception e) {
            return false;
        }
    }
}
