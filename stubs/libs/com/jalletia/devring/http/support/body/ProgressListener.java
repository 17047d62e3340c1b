// Stand-in for the DevRing framework's transfer-progress listener (com.jalletia.devring).
package com.jalletia.devring.http.support.body;

public interface ProgressListener {
    /**
     * @param total -1 when the length is unknown
     */
    void onProgress(String url, long bytesRead, long total);
}
