/*
 * An abstract subclass of the library's DownloadObserver that adds nothing of its own.
 */
package com.belvodex.im.custom.components.net;

import com.jalletia.devring.http.support.observer.DownloadObserver;

public abstract class DownloadObserverBase  extends DownloadObserver {
}
