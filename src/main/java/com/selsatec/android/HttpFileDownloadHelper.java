package com.selsatec.android;

import android.app.Activity;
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
 * Downloads a small file (a voice message and the like) into a folder.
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

        protected final Activity activity;
        protected final String fileUrl;
        protected final String saveDir;

        public DownloadAsyncRoot(Activity activity, String fileUrl, String saveDir) {
            this.activity = activity;
            this.fileUrl = fileUrl;
            this.saveDir = saveDir;
        }

        @Override
        protected Object doInBackground(Object... params) {
            String url = fileUrl.startsWith("http://") || fileUrl.startsWith("https://") ? fileUrl
                    : ApiUrls.downloadUrl + "/" + fileUrl;
            String name = fileUrl.substring(fileUrl.lastIndexOf('/') + 1);
            int q = name.indexOf('?');
            File target = new File(saveDir, toSafeFileName(q >= 0 ? name.substring(0, q) : name));
            try (Response response = CLIENT.newCall(new Request.Builder().url(url).build()).execute()) {
                ResponseBody body = response.body();
                if (!response.isSuccessful() || body == null) {
                    return new Exception("download failed: HTTP " + response.code());
                }
                target.getParentFile().mkdirs();
                long total = body.contentLength();
                long done = 0;
                try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(target)) {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) > 0) {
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
