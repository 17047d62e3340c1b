/*
 * Callback through which a CollectionEvery item is handed to sendCollect.
 */
package com.belvodex.im.callback;

import com.belvodex.im.bean.collection.CollectionEvery;

public interface CollectSendCallBack {
    void sendCollect(CollectionEvery collection);
}
