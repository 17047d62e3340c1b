/*
 * Runs a QR scan loop. Once the preview surface exists, it opens the camera, computes a crop
 * square, starts a decode thread with its own Looper and asks for one preview frame. Replies come
 * back to the main-thread handler: a failed decode asks for the next frame, and a success goes to
 * handleDecode, which pauses the loop and hands the text to ScanUtils. Only
 * resumeAfterAsyncFailure restarts the loop, and stopScanning ends the decode thread and closes
 * the camera when the surface or activity goes away.
 */
package com.belvodex.im.logic.alarm;

import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import androidx.annotation.NonNull;

import app.scan.CaptureCallback;

import com.belvodex.im.R;
import com.belvodex.im.utils.ScanUtils;
import com.google.zxing.DecodeHintType;
import com.google.zxing.Result;
import com.selsatec.android.widget.HBaseActivity;

import java.util.EnumMap;

import library.camera.CameraManager;
import scan.barcode.BarcodeFormats;
import scan.barcode.DecodeHandler;

/**
 * The QR scanner: decodes camera frames until a code is read, then lets ScanUtils act on it (add a
 * friend, join a group, log in elsewhere, open a link or show the text). The scan pauses while a
 * friend or group is looked up and resumes when that lookup fails.
 */
public class ScanningActivity extends HBaseActivity implements CaptureCallback, SurfaceHolder.Callback {

    /**
     * DECODE tags frame requests sent to the decode thread and QUIT is sent to stop it; the two
     * other codes are the replies handled by the main-thread handler.
     */
    private static final int DECODE = 10001;
    private static final int DECODE_FAILED = 10002;
    private static final int DECODE_SUCCEEDED = 10003;
    private static final int QUIT = 10004;

    private final CameraManager cameraManager = new CameraManager();
    private Handler decodeHandler;
    /**
     * While true, requestNextFrame asks for nothing, so no new frame is decoded after a code has
     * been read.
     */
    private boolean paused = false;
    private Rect cropRect;

    /**
     * Given out through getHandler, so decode replies are handled on the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            if (msg.what == DECODE_SUCCEEDED) {
                handleDecode((Result) msg.obj, msg.getData());
            } else if (msg.what == DECODE_FAILED) {
                requestNextFrame();
            }
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_scanning;
    }

    @Override
    public void initView() {
        findViewById(R.id.scan_back).setOnClickListener(new ScanOrLoginClickListener(this, 0));
        ((SurfaceView) findViewById(R.id.scan_preview)).getHolder().addCallback(this);
    }

    public static void handleClick(ScanningActivity activity, View view) {
        activity.finish();
    }

    @Override
    public void surfaceCreated(@NonNull SurfaceHolder holder) {
        try {
            cameraManager.openDriver(holder);
        } catch (Exception e) {
            Log.w(TAG, "camera not available", e);
            // Without a camera, no decode thread starts and decodeHandler stays null, so
            // requestNextFrame never asks for frames.
            return;
        }
        Camera.Size size = cameraManager.camera.getParameters().getPreviewSize();
        // Frames are decoded turned upright, so the crop is a centred square of the portrait frame.
        int width = size.height;
        // Example: a 1280x720 preview gives width 720 and height 1280, side 720*7/10 = 504, and
        // the rect (108, 388, 612, 892).
        int height = size.width;
        int side = Math.min(width, height) * 7 / 10;
        cropRect = new Rect((width - side) / 2, (height - side) / 2, (width + side) / 2, (height + side) / 2);
        // The decode thread must exist before the first frame request, since requestNextFrame does
        // nothing while decodeHandler is null.
        startDecodeThread();
        cameraManager.startPreview();
        requestNextFrame();
    }

    @Override
    public void surfaceChanged(@NonNull SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(@NonNull SurfaceHolder holder) {
        stopScanning();
    }

    private void startDecodeThread() {
        final EnumMap<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, BarcodeFormats.qrFormats);
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Looper.prepare gives this thread a message queue, which Looper.loop then runs
                // for the handler created here.
                Looper.prepare();
                synchronized (ScanningActivity.this) {
                    decodeHandler = new DecodeHandler(ScanningActivity.this, hints);
                    ScanningActivity.this.notifyAll();
                }
                Looper.loop();
            }
        }, "qr-decode");
        thread.start();
        // The calling thread blocks until the new thread has set decodeHandler and called
        // notifyAll; an interrupt returns early with decodeHandler possibly still null.
        synchronized (this) {
            while (decodeHandler == null) {
                try {
                    wait();
                } catch (InterruptedException e) {
                    return;
                }
            }
        }
    }

    private void requestNextFrame() {
        if (!paused && decodeHandler != null) {
            cameraManager.requestPreviewFrame(decodeHandler, DECODE);
        }
    }

    private void stopScanning() {
        if (decodeHandler != null) {
            decodeHandler.obtainMessage(QUIT).sendToTarget();
            // Clearing the field stops further frame requests, and it makes a second call from
            // surfaceDestroyed or onDestroy skip sending QUIT again.
            decodeHandler = null;
        }
        cameraManager.closeDriver();
    }

    @Override
    public void onDestroy() {
        stopScanning();
        // Drops replies that are still queued, so handleDecode cannot run after the activity is
        // destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /** A code was read: scanning pauses and the content is handed on. */
    @Override
    public void handleDecode(Result rawResult, Bundle bundle) {
        paused = true;
        String text = rawResult.getText();
        // A false result resumes scanning at once. A true result finishes the activity unless
        // shouldKeepScanActivity returns true for the text, in which case scanning stays paused.
        if (!ScanUtils.handleScanResult(this, text)) {
            resumeAfterAsyncFailure();
        } else if (!ScanUtils.shouldKeepScanActivity(text)) {
            finish();
        }
    }

    /** The friend or group lookup of the read code failed: scanning goes on. */
    public void resumeAfterAsyncFailure() {
        paused = false;
        requestNextFrame();
    }

    @Override
    public CameraManager getCameraManager() {
        return cameraManager;
    }

    @Override
    public Handler getHandler() {
        return handler;
    }

    @Override
    public Rect getCropRect() {
        return cropRect;
    }
}
