// Stand-in for XPopup (com.lxj.xpopup): the image viewer moved to another page; the listener may
// give it the thumbnail that belongs to that page.
package com.lxj.xpopup.interfaces;

import com.lxj.xpopup.core.ImageViewerPopupView;

public interface OnSrcViewUpdateListener {
    void onSrcViewUpdate(ImageViewerPopupView popupView, int position);
}
