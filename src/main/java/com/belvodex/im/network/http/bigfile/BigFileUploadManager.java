package com.belvodex.im.network.http.bigfile;

import android.content.Context;

import java.util.Observer;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the big-file uploads (files and short videos) in the background, keyed by the file's MD5,
 * and holds the one observer that the open chat screen sets to hear of their progress.
 */
public class BigFileUploadManager {

    private final ExecutorService executor = Executors.newFixedThreadPool(2);
    private final ConcurrentHashMap<String, BigFileUploadTask> tasks = new ConcurrentHashMap<>();
    private Observer fileStatusChangedObserver;

    public BigFileUploadManager(Context context) {
    }

    public Observer getFileStatusChangedObserver() {
        return fileStatusChangedObserver;
    }

    public void setFileStatusChangedObserver(Observer observer) {
        this.fileStatusChangedObserver = observer;
    }

    /** True while a task for this file is queued or running. */
    public boolean isUploading(String fileMd5) {
        BigFileUploadTask task = fileMd5 == null ? null : tasks.get(fileMd5);
        if (task == null) {
            return false;
        }
        int status = task.getUploadStatus();
        return status == BigFileUploadTask.UPLOAD_STATUS_INIT || status == BigFileUploadTask.UPLOAD_STATUS_UPLOADING;
    }

    public void addUploadTask(BigFileUploadTask task) {
        tasks.put(task.getId(), task);
        executor.execute(task);
    }

    /** Forgets the task of this file; the running upload stops at its next chunk. */
    public void cancelUploadTask(String fileMd5) {
        if (fileMd5 != null) {
            tasks.remove(fileMd5);
        }
    }
}
