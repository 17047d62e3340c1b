package library.camera;

import android.hardware.Camera;
import android.os.Handler;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * The back camera of the QR scanner: opened on the preview surface in portrait, it hands single
 * preview frames to a handler for decoding.
 */
public class CameraManager {

    public Camera camera;

    public void openDriver(SurfaceHolder holder) throws IOException {
        if (camera != null) {
            return;
        }
        Camera opened = Camera.open();
        if (opened == null) {
            throw new IOException("no camera");
        }
        camera = opened;
        camera.setPreviewDisplay(holder);
        camera.setDisplayOrientation(90);
    }

    public void startPreview() {
        if (camera != null) {
            camera.startPreview();
        }
    }

    /** Sends the next preview frame (its bytes as obj) to the handler as message what. */
    public void requestPreviewFrame(final Handler handler, final int what) {
        if (camera == null || handler == null) {
            return;
        }
        camera.setOneShotPreviewCallback(new Camera.PreviewCallback() {
            @Override
            public void onPreviewFrame(byte[] data, Camera cam) {
                handler.obtainMessage(what, data).sendToTarget();
            }
        });
    }

    public void closeDriver() {
        if (camera != null) {
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }
}
