package com.selsatec.android.widget.cropimage;

import android.graphics.Bitmap;

public final class RotatedBitmap {
    public Bitmap bitmap;

    /**
     * the current rotation angle in degree
     */
    public int rotation; 

    public RotatedBitmap(Bitmap croppedMap) {
        this.bitmap = croppedMap;
        // Starts unrotated. The getters count whole quarter turns with integer division, so 270
        // counts as 3 and 100 as 1.
        rotation = 0;
    }
    
    /**
     * An odd number of 90 degree turns swaps the bitmap's width and height.
     */
    public final int getRotatedWidth() {
        return (rotation / 90 % 2 != 0) ? bitmap.getHeight() : bitmap.getWidth();
    }
    
    public final int getRotatedHeight() {
        return (rotation / 90 % 2 != 0) ? bitmap.getWidth() : bitmap.getHeight();
    }
}
