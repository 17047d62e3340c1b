/*
 * Callbacks for the start of a recording, its successful end with file path and seconds, and its
 * cancellation.
 */
package com.belvodex.im.custom.view.bottomview.recordview;

public interface RecordListener {
    // 录音成功启动
    void onRecordStart();
    // 录音成功
    void onRecordSuccess(String filePath, int seconds);
    // 录制取消
    void onRecordCancel();
}
