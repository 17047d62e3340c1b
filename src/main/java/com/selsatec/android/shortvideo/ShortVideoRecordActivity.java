/*
 * Runs the capture flow without a view of its own. It checks or asks for the camera permission,
 * hands recording to the system capture activity with a time limit, copies the returned clip to a
 * file on a worker thread, measures its length and finishes with the result. Each failure path
 * goes through cancel(), which sets RESULT_CANCELED and finishes. saveDir is read from the intent
 * on every creation, so it survives recreation.
 */
package com.selsatec.android.shortvideo;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.belvodex.im.R;
import com.jalletia.devring.other.toast.RingToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Records one short video for a chat. The camera app records it (at most MAX_SECONDS); the clip is
 * copied into the directory given as "__saveDir__" (the app's movies directory when absent) and
 * returned to the caller with RESULT_OK and the extras "path" (file path), "duration" (ms) and
 * "reachedMaxRecordTime". Cancelling, a refused camera permission or a failed copy return
 * RESULT_CANCELED without data.
 */
public class ShortVideoRecordActivity extends Activity {

    private static final String TAG = "ShortVideoRecord";
    /** Longest clip in seconds. */
    public static final int MAX_SECONDS = 15;
    /**
     * Request codes that let onActivityResult and onRequestPermissionsResult ignore callbacks this
     * screen didn't start.
     */
    private static final int REQUEST_CAPTURE = 1;
    private static final int REQUEST_CAMERA_PERMISSION = 2;

    private String saveDir;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        saveDir = getIntent().getStringExtra("__saveDir__");
        if (savedInstanceState != null) {
            // the camera app is already open (this screen was recreated behind it)
            return;
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            startCapture();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA_PERMISSION);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_CAMERA_PERMISSION) {
            return;
        }
        // grantResults is empty when the permission request was interrupted, which counts as a
        // refusal here.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startCapture();
        } else {
            RingToast.show(getString(R.string.camera_permission_needed));
            cancel();
        }
    }

    private void startCapture() {
        Intent capture = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        // The limit is in seconds; the camera app stops recording itself when the limit is
        // reached.
        capture.putExtra(MediaStore.EXTRA_DURATION_LIMIT, MAX_SECONDS);
        capture.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
        try {
            startActivityForResult(capture, REQUEST_CAPTURE);
        } catch (ActivityNotFoundException e) {
            Log.w(TAG, "no camera app to record a video", e);
            RingToast.show(getString(R.string.no_camera_app));
            cancel();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CAPTURE) {
            return;
        }
        // data may be null, so it is checked before its uri is read; a missing uri is treated like
        // a cancel.
        final Uri clip = data == null ? null : data.getData();
        if (resultCode != RESULT_OK || clip == null) {
            cancel();
            return;
        }
        // Copying a large clip can be slow, so it runs off the main thread; setResult and finish
        // are only called back on the UI thread.
        new Thread(() -> {
            final File saved = copyClip(clip);
            runOnUiThread(() -> {
                if (saved == null) {
                    RingToast.show(getString(R.string.video_not_saved));
                    cancel();
                    return;
                }
                // durationOf gives 0 when the length can't be read, so such a clip is never
                // flagged as cut off. With MAX_SECONDS 15 the threshold is 14500 ms: 14600 ms
                // counts as reaching the limit and 14000 ms does not.
                long duration = durationOf(saved);
                Intent result = new Intent();
                result.putExtra("path", saved.getAbsolutePath());
                result.putExtra("duration", duration);
                // the camera app stops at the limit; a clip that long counts as cut off
                result.putExtra("reachedMaxRecordTime", duration >= MAX_SECONDS * 1000L - 500L);
                setResult(RESULT_OK, result);
                finish();
            });
        }).start();
    }

    private File copyClip(Uri clip) {
        // An empty or absent saveDir uses the app's external movies folder. getExternalFilesDir
        // returns null when shared storage is unavailable, hence the fallback to internal storage.
        File dir = TextUtils.isEmpty(saveDir) ? getExternalFilesDir(Environment.DIRECTORY_MOVIES) : new File(saveDir);
        if (dir == null) {
            dir = new File(getFilesDir(), "shortvideo");
        }
        if (!dir.exists() && !dir.mkdirs()) {
            Log.w(TAG, "cannot create " + dir);
            return null;
        }
        // The millisecond timestamp gives each recording its own file, such as
        // shortvideo_<millis>.mp4.
        File target = new File(dir, "shortvideo_" + System.currentTimeMillis() + ".mp4");
        try (InputStream in = getContentResolver().openInputStream(clip);
             OutputStream out = new FileOutputStream(target)) {
            if (in == null) {
                return null;
            }
            byte[] buffer = new byte[64 * 1024];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        } catch (Exception e) {
            Log.w(TAG, "copying the clip failed", e);
            // Removes a partly written copy so no truncated clip is left behind.
            target.delete();
            return null;
        }
        // A zero-length copy also counts as a failure.
        return target.length() > 0 ? target : null;
    }

    /**
     * Reads the container's duration metadata in milliseconds, returning 0 when the file can't be
     * opened or carries no such value.
     */
    private static long durationOf(File file) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(file.getAbsolutePath());
            String value = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return value == null ? 0L : Long.parseLong(value);
        } catch (Exception e) {
            return 0L;
        } finally {
            // release is guarded so that an exception there can't replace the value returned
            // above.
            try {
                retriever.release();
            } catch (Exception ignored) {
                // nothing to release
            }
        }
    }

    private void cancel() {
        setResult(RESULT_CANCELED);
        finish();
    }
}
