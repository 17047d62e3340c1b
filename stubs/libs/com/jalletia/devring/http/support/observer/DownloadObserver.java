// Stand-in for the DevRing framework's download observer base (com.jalletia.devring): a download
// reports its progress through ProgressListener.
package com.jalletia.devring.http.support.observer;

import com.jalletia.devring.http.support.body.ProgressListener;

public abstract class DownloadObserver implements ProgressListener {
}
