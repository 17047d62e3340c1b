/*
 * Implements the picker's crop step without a crop screen. onStartCrop decodes the source, takes
 * the centred square and writes it to destinationUri. It then reports back by calling
 * fragment.onActivityResult directly, with either RESULT_OK plus the crop geometry or
 * RESULT_CROP_ERROR plus the exception.
 */
package com.belvodex.im.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import androidx.fragment.app.Fragment;

import com.luck.picture.lib.config.Crop;
import com.luck.picture.lib.engine.CropFileEngine;
import com.luck.picture.lib.style.PictureSelectorStyle;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * The picture picker's crop step for avatars: it cuts the largest centred square out of the
 * picked image, writes it as JPEG to the picker's output URI and hands that back to the picker as
 * the crop result.
 */
public class ImageFileCropEngine implements CropFileEngine {

    private static final String TAG = ImageFileCropEngine.class.getSimpleName();

    /**
     * Both arguments are unused, and the constructor keeps no state.
     */
    public ImageFileCropEngine(Activity activity, PictureSelectorStyle selectorStyle) {
    }

    @Override
    public void onStartCrop(Fragment fragment, Uri srcUri, Uri destinationUri, ArrayList<String> dataSource, int requestCode) {
        Intent result = new Intent();
        try (InputStream in = fragment.requireContext().getContentResolver().openInputStream(srcUri)) {
            Bitmap source = BitmapFactory.decodeStream(in);
            if (source == null) {
                throw new IllegalArgumentException("not an image: " + srcUri);
            }
            // The square side is the shorter edge, offset to the centre: a 400x300 image gives
            // side 300, x 50 and y 0.
            int side = Math.min(source.getWidth(), source.getHeight());
            int x = (source.getWidth() - side) / 2;
            int y = (source.getHeight() - side) / 2;
            Bitmap square = Bitmap.createBitmap(source, x, y, side, side);
            try (OutputStream out = fragment.requireContext().getContentResolver().openOutputStream(destinationUri)) {
                square.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            // The inner try closes the output stream before the result is sent, so the JPEG
            // (quality 90) is complete when the picker reads destinationUri.
            result.putExtra(MediaStore.EXTRA_OUTPUT, destinationUri);
            result.putExtra(Crop.EXTRA_OUTPUT_IMAGE_WIDTH, side);
            result.putExtra(Crop.EXTRA_OUTPUT_IMAGE_HEIGHT, side);
            result.putExtra(Crop.EXTRA_OUTPUT_OFFSET_X, x);
            result.putExtra(Crop.EXTRA_OUTPUT_OFFSET_Y, y);
            result.putExtra(Crop.EXTRA_OUTPUT_CROP_ASPECT_RATIO, 1f);
            fragment.onActivityResult(requestCode, Activity.RESULT_OK, result);
        } catch (Exception e) {
            // Any failure, including an undecodable source or a stream error, ends here and is
            // reported to the same requestCode as an error result.
            Log.e(TAG, "crop failed", e);
            result.putExtra(Crop.EXTRA_ERROR, e);
            fragment.onActivityResult(requestCode, Crop.RESULT_CROP_ERROR, result);
        }
    }
}
