/*
 * Decodes camera preview frames for barcodes on the thread whose Looper was current when the
 * handler was created. A 10001 message carries one frame as a byte array, which is rotated to
 * portrait, optionally cropped to the host's rectangle and read with the hints given at
 * construction. The outcome goes to the host's handler as 10003, with the Result and a JPEG
 * thumbnail, or as 10002 when nothing is decoded. A 10004 message stops processing and quits the
 * Looper.
 */
package scan.barcode;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import app.scan.CaptureCallback;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.io.ByteArrayOutputStream;
import java.util.EnumMap;

public final class DecodeHandler extends Handler {
    public final MultiFormatReader reader;
    public final CaptureCallback host;
    /**
     * Cleared by message 10004; once false, each later message returns at once.
     */
    public boolean running = true;

    public DecodeHandler(final CaptureCallback host, final EnumMap<DecodeHintType, Object> hints) {
        super();
        reader = new MultiFormatReader();
        reader.setHints(hints);
        this.host = host;
    }

    @Override
    public void handleMessage(final Message msg) {
        if (!running) {
            return;
        }

        switch (msg.what) {
            // decode a preview frame
            case 10001:
                final byte[] data = (byte[]) msg.obj;
                final MultiFormatReader reader1 = this.reader;
                final CaptureCallback host = this.host;
                final Camera camera = host.getCameraManager().camera;
                Camera.Size previewSize;
                if (camera != null) {
                    previewSize = camera.getParameters().getPreviewSize();
                } else {
                    previewSize = null;
                    // With no camera, the frame is dropped without sending either a result or a
                    // failure message to the host.
                    break;
                }
                // 相机预览的数据始终是横向的，需要旋转成竖向后再解析
                byte[] rotatedData = new byte[data.length];
                // Rotates the luminance plane 90 degrees clockwise: pixel (x, y) of a W by H frame
                // goes to row x, column H-1-y of an H-wide image. For W=4 and H=2, pixel (0,0)
                // lands at index 1 and (3,1) at index 6. Only the first W*H bytes are written.
                for (int y = 0; y < previewSize.height; y++) {
                    for (int x = 0; x < previewSize.width; x++)
                    rotatedData[x * previewSize.height + previewSize.height - y - 1] = data[x + y * previewSize.width];
                }

                int maxX = previewSize.width;
                int maxY = previewSize.height;

                // Swaps the dimensions so they describe the rotated portrait image used from here
                // on.
                previewSize.width = maxY;
                previewSize.height = maxX;
                PlanarYUVLuminanceSource source = null;
                final Rect rect = host.getCropRect();

                // A crop rectangle that fits inside the rotated frame limits decoding to that
                // area, and one that overflows falls back to the whole frame. With no rectangle,
                // source stays null and the frame is reported as a failure.
                if (rect != null) {
                    if (rect.left + rect.width() <= previewSize.width &&
                            rect.top + rect.height() <= previewSize.height) {
                        source = new PlanarYUVLuminanceSource(rotatedData, previewSize.width, previewSize.height, rect.left,
                                rect.top, rect.width(), rect.height(), false);
                    } else {
                        source = new PlanarYUVLuminanceSource(rotatedData, previewSize.width, previewSize.height, 0, 0,
                                previewSize.width, previewSize.height, false);
                    }
                }
                Result result = null;
                if (source != null) {
                    BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));
                    try {
                        result = reader1.decodeWithState(bitmap);
                    } catch (ReaderException e) {
                        // No barcode in this frame
                    } finally {
                        // Resets the reader after every attempt, found or not, so state from this
                        // frame does not carry into the next.
                        reader1.reset();
                    }
                }

                final Handler handler = host.getHandler();
                if (result != null) {
                    if (handler != null) {
                        // decode succeeded
                        final Message message = Message.obtain(handler, 10003, result);
                        final Bundle bundle = new Bundle();
                        // A reduced greyscale thumbnail of the decoded area is JPEG-compressed at
                        // quality 50 and attached under the key barcode_bitmap.
                        int[] pixels = source.renderThumbnail();
                        int width = source.getThumbnailWidth();
                        int height = source.getThumbnailHeight();
                        Bitmap bmp = Bitmap.createBitmap(pixels, 0, width, width, height, Bitmap.Config.ARGB_8888);
                        ByteArrayOutputStream out = new ByteArrayOutputStream();
                        bmp.compress(Bitmap.CompressFormat.JPEG, 50, out);
                        bundle.putByteArray("barcode_bitmap", out.toByteArray());
                        message.setData(bundle);
                        message.sendToTarget();
                    }
                } else {
                    if (handler != null) {
                        // decode failed
                        final Message message = Message.obtain(handler, 10002);
                        message.sendToTarget();
                    }
                }
                break;

            // stop decoding and quit the looper
            case 10004:
                running = false;
                // Quits the Looper of the current thread, the one dispatching this handler's
                // messages.
                Looper.myLooper().quit();
                break;
            default:
                break;
        }
    }
}
