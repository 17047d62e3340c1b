package com.selsatec.android;

import android.content.Context;
import android.os.AsyncTask;

import com.belvodex.im.configure.ApiUrls;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads a file (a voice message and the like) into a folder.
 */
public final class HttpFileDownloadHelper {

    private static final OkHttpClient CLIENT = new OkHttpClient();

    private HttpFileDownloadHelper() {
    }

    /** A name that is safe as a file name: path and query characters become '_'. */
    public static String toSafeFileName(String name) {
        return name == null ? null : name.replaceAll("[\\\\/:*?\"<>|&=]", "_");
    }

    /**
     * Downloads fileUrl (a web address, or a file name on the file server) into saveDir and hands
     * the saved path to onPostExecute_onSucess, or the failure to onPostExecute_onException.
     */
    public abstract static class DownloadAsyncRoot extends AsyncTask<Object, Integer, Object> {

        protected final String fileUrl;
        private final String saveDir;

        public DownloadAsyncRoot(Context context, String fileUrl, String saveDir) {
            this.fileUrl = fileUrl;
            this.saveDir = saveDir;
        }

        @Override
        protected Object doInBackground(Object... params) {
            String url = fileUrl.startsWith("http://") || fileUrl.startsWith("https://") ? fileUrl
                    : ApiUrls.downloadUrl + "/" + fileUrl;
            String name = fileUrl.substring(fileUrl.lastIndexOf('/') + 1);
            int q = name.indexOf('?');
            return download(url, new File(saveDir, toSafeFileName(q >= 0 ? name.substring(0, q) : name)), false, 0);
        }

        /**
         * Saves url into target and returns its path, or the failure. With resume it continues after
         * the bytes already there; progress is in percent of total (of the answer's length if 0).
         */
        protected Object download(String url, File target, boolean resume, long total) {
            target.getParentFile().mkdirs();
            long done = resume && target.exists() ? target.length() : 0;
            Request.Builder request = new Request.Builder().url(url);
            if (resume) {
                request.header("Range", "bytes=" + done + "-");
            }
            try (Response response = CLIENT.newCall(request.build()).execute()) {
                ResponseBody body = response.body();
                if (!response.isSuccessful() || body == null) {
                    return new Exception("download failed: HTTP " + response.code());
                }
                boolean append = response.code() == 206;
                if (!append) {
                    done = 0;
                }
                if (total <= 0) {
                    total = body.contentLength();
                }
                try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(target, append)) {
                    byte[] buffer = new byte[16384];
                    int n;
                    while ((n = in.read(buffer)) > 0 && !isCancelled()) {
                        out.write(buffer, 0, n);
                        done += n;
                        if (total > 0) {
                            publishProgress((int) (done * 100 / total));
                        }
                    }
                }
                return target.getAbsolutePath();
            } catch (Exception e) {
                return e;
            }
        }

        @Override
        protected void onPostExecute(Object result) {
            if (result instanceof Exception) {
                onPostExecute_onException((Exception) result);
            } else {
                onPostExecute_onSucess((String) result);
            }
        }

        public abstract void onPostExecute_onException(Exception e);

        public abstract void onPostExecute_onSucess(String savedFilePath);
    }
}
