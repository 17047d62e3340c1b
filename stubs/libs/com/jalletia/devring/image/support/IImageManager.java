// Stand-in for the DevRing framework's image loader contract (com.jalletia.devring).
package com.jalletia.devring.image.support;

import android.content.Context;
import android.widget.ImageView;

import java.io.File;

public interface IImageManager {
    void init(Context context, ImageConfig imageConfig);

    void loadNet(String url, ImageView imageView);

    void loadNet(String url, ImageView imageView, LoadOption loadOption);

    void loadFile(File file, ImageView imageView, LoadOption loadOption);

    /**
     * Fetches the image at url into target, off the main thread; the listener is called on the main
     * thread.
     */
    void downLoadImage(Context context, String url, File target, ImageListener<File> listener);
}
