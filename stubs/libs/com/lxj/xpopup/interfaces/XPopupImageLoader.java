// Stand-in for XPopup (com.lxj.xpopup), in the form of the customized build the app uses: loads the
// viewer's images and carries out its buttons.
package com.lxj.xpopup.interfaces;

import android.content.Context;
import android.widget.ImageView;

import java.io.File;

public interface XPopupImageLoader {
    void loadImage(int position, Object uri, ImageView imageView);

    /**
     * The image as a local file (called off the main thread), or null.
     */
    File getImageFile(Context context, Object uri);

    void forward(int position, Object uri);

    default void collectMessage(int position, Object uri) {
    }

    default void addSticker(int position, Object uri) {
    }
}
