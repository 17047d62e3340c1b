package com.selsatec.android;

import android.content.Context;
import android.os.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads a large file into fileDir/fileName, continuing after the bytes already there, and
 * reports the progress in percent of fileLength.
 */
public final class HttpBigFileDownloadHelper {

    private static final OkHttpClient CLIENT = new OkHttpClient();

    private HttpBigFileDownloadHelper() {
    }

    public abstract static class DownloadAsyncRoot extends AsyncTask<Object, Integer, Object> {

        protected final Context context;
        protected final String url;
        protected final String fileDir;
        protected final String fileName;
        protected final long fileLength;

        public DownloadAsyncRoot(Context context, String url, String fileDir, String fileName, long fileLength) {
            this.context = context;
            this.url = url;
            this.fileDir = fileDir;
            this.fileName = fileName;
            this.fileLength = fileLength;
        }

        private File target() {
            return new File(fileDir, fileName);
        }

        /** The file is already complete: report success without downloading. */
        public void forceComplete() {
            onPostExecute_onSucess(target().getAbsolutePath());
        }

        @Override
        protected Object doInBackground(Object... params) {
            File target = target();
            target.getParentFile().mkdirs();
            long done = target.exists() ? target.length() : 0;
            Request request = new Request.Builder().url(url).header("Range", "bytes=" + done + "-").build();
            try (Response response = CLIENT.newCall(request).execute()) {
                ResponseBody body = response.body();
                if (!response.isSuccessful() || body == null) {
                    return new Exception("download failed: HTTP " + response.code());
                }
                boolean append = response.code() == 206;
                if (!append) {
                    done = 0;
                }
                try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(target, append)) {
                    byte[] buffer = new byte[16384];
                    int n;
                    while ((n = in.read(buffer)) > 0 && !isCancelled()) {
                        out.write(buffer, 0, n);
                        done += n;
                        if (fileLength > 0) {
                            publishProgress((int) (done * 100 / fileLength));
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

        public abstract void onPostExecute_onSucess(String result);
    }
}
