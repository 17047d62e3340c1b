// Stand-in for the DevRing framework's cache settings (com.jalletia.devring).
package com.jalletia.devring.cache;

import java.io.File;

public class CacheConfig {

    private File mDiskCacheFolder;

    public CacheConfig setDiskCacheFolder(File diskCacheFolder) {
        mDiskCacheFolder = diskCacheFolder;
        return this;
    }
}
