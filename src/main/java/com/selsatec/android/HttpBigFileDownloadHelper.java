package com.selsatec.android;

import android.content.Context;

import java.io.File;

/**
 * Downloads a large file into fileDir/fileName, continuing after the bytes already there, and
 * reports the progress in percent of fileLength.
 */
public final class HttpBigFileDownloadHelper {

    private HttpBigFileDownloadHelper() {
    }

    public abstract static class DownloadAsyncRoot extends HttpFileDownloadHelper.DownloadAsyncRoot {

        private final File target;
        private final long fileLength;

        public DownloadAsyncRoot(Context context, String url, String fileDir, String fileName, long fileLength) {
            super(context, url, fileDir);
            this.target = new File(fileDir, fileName);
            this.fileLength = fileLength;
        }

        /** The file is already complete: report success without downloading. */
        public void forceComplete() {
            onPostExecute_onSucess(target.getAbsolutePath());
        }

        @Override
        protected Object doInBackground(Object... params) {
            return download(fileUrl, target, true, fileLength);
        }
    }
}
