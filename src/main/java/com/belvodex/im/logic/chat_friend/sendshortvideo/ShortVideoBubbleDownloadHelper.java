/*
 * Decides whether a short-video chat bubble shows a download button, a progress bar or nothing,
 * and runs the download itself. bind works through these checks in order: bubble type, send
 * status, a valid cache file, a local playable copy and the URL. It then shows the button or the
 * progress bar, and the button calls startDownload. startDownload registers a VideoDownloadTask
 * under a cache key in a shared in-memory map. The task streams the file in the background and
 * writes percentages into the message and into a second map under the same key. When it ends, it
 * clears both entries, updates the message and refreshes the adapter so bind runs again. The
 * download status values set here are 1 while downloading, 2 when done and 3 on failure.
 */
package com.belvodex.im.logic.chat_friend.sendshortvideo;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.widget.BaseAdapter;

import com.selsatec.android.widget.WidgetUtils;
import com.belvodex.im.R;
import com.belvodex.im.logic.chat_friend.utils.ChatDataHelper;
import com.belvodex.im.room.entity.Message;
import com.jalletia.devring.other.RingLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 短视频气泡：未下载/下载中状态展示与内置下载逻辑。
 */
public final class ShortVideoBubbleDownloadHelper {

    /**
     * User-Agent header value sent with every download request built in doInBackground.
     */
    private static final String MEDIA_DOWNLOAD_UA =
            "Mozilla/5.0 (Linux; Android 10; Mobile) AppleWebKit/537.36 "
                    + "(KHTML, like Gecko) Chrome/120.0.0.0 Mobile Safari/537.36";

    private static final String TAG = "ShortVideoBubbleDownload";

    /** 缓存 key -> 下载任务；仅保存在进程内存中 */
    private static final Map<String, AsyncTask<?, ?, ?>> ACTIVE_DOWNLOADS = new ConcurrentHashMap<>();

    /**
     * Latest published percentage per cache key, so a rebound row can read the running task's
     * progress rather than only its own message's stored value.
     */
    private static final Map<String, Integer> CACHE_KEY_PROGRESS = new ConcurrentHashMap<>();

    private ShortVideoBubbleDownloadHelper() {
    }


    /**
     * Looks up the cache path derived from the message's MD5 and URL. If the file there is valid,
     * it marks the message as done (path set, status 2, progress 100) and returns true so callers
     * can skip the UI and network work.
     */
    private static boolean applyCachedPathIfExists(Context context, Message message, String httpUrl) {
        if (message == null || context == null) {
            return false;
        }
        String cached = ReceivedShortVideoHelper.resolveTargetCachePath(
                context, message.getMediaMd5(), httpUrl);
        if (ReceivedShortVideoHelper.isCacheFileValid(cached)) {
            message.setMediaFilePath(cached);
            message.setDownloadStatus(2);
            message.setProgress(100);
            return true;
        }
        return false;
    }

    /**
     * @param bubbleViewType 气泡类型，仅 15 / 16 显示下载控件；15 时还需检查发送状态
     */
    public static void bind(Context context, BaseAdapter listAdapter, ChatDataHelper.ViewHolder viewHolder,
                             Message message, int bubbleViewType) {
        // Without a holder or its download wrapper there is nothing to configure.
        if (viewHolder == null || viewHolder.shortVideoDownloadWrap == null) {
            return;
        }
        if (bubbleViewType != 16
                && bubbleViewType != 15) {
            viewHolder.shortVideoDownloadWrap.setVisibility(View.GONE);
            return;
        }
        if (message == null) {
            viewHolder.shortVideoDownloadWrap.setVisibility(View.GONE);
            return;
        }
        // For type 15, send statuses 0 and 2 hide the control; any other send status falls through
        // to the download checks.
        if (bubbleViewType == 15) {
            int sendSt = message.getSendStatus();
            if (sendSt == 0 || sendSt == 2) {
                viewHolder.shortVideoDownloadWrap.setVisibility(View.GONE);
                return;
            }
        }
        String httpUrl = ChatDataHelper.resolveMessageShortVideoHttpUrl(message);
        // A cache hit hides the control and also updates the message in place while binding, so
        // later checks see it as downloaded.
        if (applyCachedPathIfExists(context, message, httpUrl)) {
            viewHolder.shortVideoDownloadWrap.setVisibility(View.GONE);
            return;
        }
        String relPlay = message.getMedia();
        if (ChatDataHelper.hasLocalShortVideoPlayable(
                context, message, message.getMediaName(), message.getMediaFilePath(), relPlay)) {
            viewHolder.shortVideoDownloadWrap.setVisibility(View.GONE);
            return;
        }
        // Without a URL there is nothing to download, so the control is hidden rather than showing
        // a button that startDownload would ignore.
        if (TextUtils.isEmpty(httpUrl)) {
            viewHolder.shortVideoDownloadWrap.setVisibility(View.GONE);
            return;
        }
        // A running task for the same key overrides the message's stored status, so the row shows
        // progress even if this message's status is not 1.
        String cacheKey = resolveCacheKey(message, httpUrl);
        boolean isActive = ACTIVE_DOWNLOADS.containsKey(cacheKey);
        int status = message.getDownloadStatus();
        if (isActive) {
            status = 1;
        }
        viewHolder.shortVideoDownloadWrap.setVisibility(View.VISIBLE);
        // 下载中：隐藏下载按钮，显示进度；否则显示下载按钮
        if (status == 1) {
            if (viewHolder.shortVideoDownloadBtn != null) {
                viewHolder.shortVideoDownloadBtn.setVisibility(View.GONE);
            }
            if (viewHolder.shortVideoDownloadProgress != null) {
                viewHolder.shortVideoDownloadProgress.setVisibility(View.VISIBLE);
                viewHolder.shortVideoDownloadProgress.setMax(100);
                // Example: if the running task last reported 42 for this key, the bar shows 42;
                // the clamp keeps the value in 0..100, so -5 becomes 0.
                int prog = isActive ? CACHE_KEY_PROGRESS.getOrDefault(cacheKey, message.getProgress())
                        : message.getProgress();
                viewHolder.shortVideoDownloadProgress.setProgress(Math.min(100, Math.max(0, prog)));
            }
        } else {
            if (viewHolder.shortVideoDownloadBtn != null) {
                viewHolder.shortVideoDownloadBtn.setVisibility(View.VISIBLE);
            }
            if (viewHolder.shortVideoDownloadProgress != null) {
                viewHolder.shortVideoDownloadProgress.setVisibility(View.GONE);
            }
        }
        if (viewHolder.shortVideoDownloadBtn != null) {
            // The listener is set again on every bind and captures this message and key; both
            // checks keep a second click from starting a parallel task.
            viewHolder.shortVideoDownloadBtn.setOnClickListener(v -> {
                if (message.getDownloadStatus() == 1
                        || ACTIVE_DOWNLOADS.containsKey(cacheKey)) {
                    return;
                }
                startDownload(context, listAdapter, message);
            });
        }
        viewHolder.shortVideoDownloadWrap.setOnClickListener(v -> {
            // 消费气泡空白区域的点击，不做处理
        });
    }

    /**
     * Returns the shared map itself, so changes made by callers affect bind and startDownload
     * directly.
     */
    public static Map getActiveDownloads() {
        return ACTIVE_DOWNLOADS;
    }

    public static Map getCacheKeyProgress() {
        return CACHE_KEY_PROGRESS;
    }

    public static void refreshAdapter(BaseAdapter adapter) {
        notifyAdapter(adapter);
    }

    public static OkHttpClient getDownloadClient() {
        return plainMediaDownloadClient();
    }

    private static void notifyAdapter(BaseAdapter adapter) {
        if (adapter == null) {
            return;
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Builds a new client on every call, with a 45-second connect timeout and 120-second read and
     * write timeouts; each task gets its client through getDownloadClient.
     */
    private static OkHttpClient plainMediaDownloadClient() {
        return new OkHttpClient.Builder()
                .connectTimeout(45, TimeUnit.SECONDS)
                .readTimeout(120, TimeUnit.SECONDS)
                .writeTimeout(120, TimeUnit.SECONDS)
                .build();
    }

    /**
     * Prefers the trimmed MD5, then the trimmed URL, then the message fp; for example, MD5 " ab12
     * " gives "md5:ab12". Messages with the same MD5 therefore share one task entry and one
     * progress entry.
     */
    private static String resolveCacheKey(Message message, String httpUrl) {
        if (message != null && !TextUtils.isEmpty(message.getMediaMd5())) {
            return "md5:" + message.getMediaMd5().trim();
        }
        if (!TextUtils.isEmpty(httpUrl)) {
            return "url:" + httpUrl.trim();
        }
        return "fp:" + (message != null ? message.getFp() : "unknown");
    }

    public static void startDownload(Context context, BaseAdapter listAdapter, Message message) {
        if (context == null || message == null) {
            return;
        }
        String httpUrl = ChatDataHelper.resolveMessageShortVideoHttpUrl(message);
        if (TextUtils.isEmpty(httpUrl)) {
            return;
        }
        // 缓存已命中则免下载
        if (applyCachedPathIfExists(context, message, httpUrl)) {
            notifyAdapter(listAdapter);
            return;
        }
        String cacheKey = resolveCacheKey(message, httpUrl);
        // If a task with this key is already running, only this message is marked as downloading.
        // The running task updates its own message, and this one picks up the file through the
        // cache check on a later bind.
        if (ACTIVE_DOWNLOADS.containsKey(cacheKey)) {
            message.setDownloadStatus(1);
            notifyAdapter(listAdapter);
            return;
        }
        message.setDownloadStatus(1);
        message.setProgress(0);
        // Seeds the progress entry before the task is registered, so bind shows 0 instead of
        // falling back to a stale message value.
        CACHE_KEY_PROGRESS.put(cacheKey, 0);
        notifyAdapter(listAdapter);

        VideoDownloadTask task = new VideoDownloadTask(context, listAdapter, message, httpUrl, cacheKey);
        // The task goes into the map before execute, so any bind or click in between already
        // treats the key as active; onPostExecute removes it.
        ACTIVE_DOWNLOADS.put(cacheKey, task);
        task.execute();
    }

    /** 下载到 {@link ReceivedShortVideoHelper#resolveTargetCachePath} 给出的路径 */
    public static class VideoDownloadTask extends AsyncTask<Void, Integer, Object> {
        private final Context appContext;
        private final BaseAdapter listAdapter;
        private final Message message;
        private final String httpUrl;
        private final String cacheKey;

        public VideoDownloadTask(Context context, BaseAdapter adapter, Message message, String httpUrl,
                         String cacheKey) {
            // Keeps only the application context, so the running task does not hold on to the
            // caller's context.
            this.appContext = context.getApplicationContext();
            this.listAdapter = adapter;
            this.message = message;
            this.httpUrl = httpUrl;
            this.cacheKey = cacheKey;
        }

        @Override
        public void onPostExecute(Object result) {
            // Both entries are removed first on every outcome, so after a failure the button can
            // start a new task for the key.
            ACTIVE_DOWNLOADS.remove(cacheKey);
            CACHE_KEY_PROGRESS.remove(cacheKey);
            // An Exception result means failure (status 3, progress 0, warning toast); any other
            // result is the absolute path string.
            if (result instanceof Exception) {
                message.setDownloadStatus(3);
                message.setProgress(0);
                WidgetUtils.showToast(appContext.getString(R.string.ShortVideoPlayerActivity_download_failed),
                        WidgetUtils.ToastType.WARN);
            } else {
                String path = (String) result;
                message.setMediaFilePath(path);
                message.setDownloadStatus(2);
                message.setProgress(100);
                RingLog.i(TAG, "download ok path=" + path);
            }
            refreshAdapter(listAdapter);
        }

        @Override
        public Object doInBackground(Void... voids) {
            // Same path that bind's cache check uses; an empty result means there is no writable
            // location, which is reported as a failure.
            String dest = ReceivedShortVideoHelper.resolveTargetCachePath(
                    appContext, message.getMediaMd5(), httpUrl);
            if (TextUtils.isEmpty(dest)) {
                return new Exception("No writable cache directory");
            }
            File destFile = new File(dest);
            // The file may already be valid, for example if an earlier task for the same key wrote
            // it, so the network is skipped.
            if (ReceivedShortVideoHelper.isCacheFileValid(dest)) {
                RingLog.i(TAG, "cache hit, skip download path=" + dest);
                return dest;
            }
            File parent = destFile.getParentFile();
            // Creating the directory counts as a failure only when it does not already exist and
            // mkdirs fails.
            if (parent != null && !parent.exists() && !parent.mkdirs()) {
                return new Exception("Cannot create directory: " + parent.getAbsolutePath());
            }
            OkHttpClient httpClient = getDownloadClient();
            Request request = new Request.Builder()
                    .url(httpUrl)
                    .header("User-Agent", MEDIA_DOWNLOAD_UA)
                    .header("Accept", "*/*")
                    .build();
            // The response is closed automatically; a non-success code or a missing body fails
            // before any file is opened.
            try (Response response = httpClient.newCall(request).execute()) {
                if (!response.isSuccessful() || response.body() == null) {
                    return new Exception("Download failed: code=" + response.code());
                }
                ResponseBody body = response.body();
                long contentLength = body.contentLength();
                long totalRead = 0;
                try (InputStream in = body.byteStream();
                     FileOutputStream fos = new FileOutputStream(destFile)) {
                    byte[] buf = new byte[8192];
                    int len;
                    int lastProgress = -1;
                    while ((len = in.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                        totalRead += len;
                        // Progress is published only when the server sends a length, and only when
                        // the whole percentage changes. For example, 3,000,000 of 12,000,000 bytes
                        // gives 25. With an unknown length the bar stays where it was.
                        if (contentLength > 0) {
                            int progress = (int) (totalRead * 100 / contentLength);
                            if (progress != lastProgress) {
                                publishProgress(progress);
                                lastProgress = progress;
                            }
                        }
                    }
                    fos.flush();
                }
                // An empty or short file is deleted so no partial file is left at the cache path;
                // for example, 5000 of 12000 bytes gives "Incomplete download: 5000/12000".
                if (totalRead <= 0) {
                    if (destFile.exists()) {
                        // noinspection ResultOfMethodCallIgnored
                        destFile.delete();
                    }
                    return new Exception("Empty response body");
                }
                if (contentLength > 0 && totalRead < contentLength) {
                    if (destFile.exists()) {
                        // noinspection ResultOfMethodCallIgnored
                        destFile.delete();
                    }
                    return new Exception("Incomplete download: " + totalRead + "/" + contentLength);
                }
                return destFile.getAbsolutePath();
            } catch (Exception e) {
                RingLog.e(TAG, "download failed url=" + httpUrl, e);
                if (destFile.exists()) {
                    // noinspection ResultOfMethodCallIgnored
                    destFile.delete();
                }
                return e;
            }
        }

        @Override
        public void onProgressUpdate(Integer... values) {
            if (values == null || values.length == 0) {
                return;
            }
            // Updates both the message and the key's progress entry, then refreshes the whole
            // adapter once per percentage step.
            int progress = values[0];
            message.setProgress(progress);
            CACHE_KEY_PROGRESS.put(cacheKey, progress);
            refreshAdapter(listAdapter);
        }
    }
}
