package app.scan;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;

import com.google.zxing.Result;

import library.camera.CameraManager;

/**
 * Lets the decoding code reach the scan screen's camera, handler and crop area, and hand back a
 * decoded Result with its Bundle.
 */
public interface CaptureCallback {
    void finish();

    CameraManager getCameraManager();

    Handler getHandler();

    void handleDecode(Result rawResult, Bundle bundle);

    /**
     * @param resultCode The result code to propagate back to the originating activity, often RESULT_CANCELED or RESULT_OK
     * @param data The data to propagate back to the originating activity
     */
    void setResult(int resultCode, Intent data);

    Rect getCropRect();
}
