/*
 * Launches the system camera when an Observable notifies this observer, asking it to save the
 * photo to outputUri and to return the result to the held activity under requestCode. The
 * observable and argument passed to update are ignored.
 */
package com.selsatec.android;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import java.util.Observable;
import java.util.Observer;

class CaptureObserver implements Observer {

    final Uri            outputUri;
    final Activity       activity;
    final int            requestCode;

    public CaptureObserver(Uri outputUri, Activity activity, int requestCode) {
        this.outputUri = outputUri;
        this.activity = activity;
        this.requestCode = requestCode;
    }

    @Override
    public void update(Observable o, Object arg) {
        try {
            Intent captureIntent = new Intent("android.media.action.IMAGE_CAPTURE");
            captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
            // The read and write grants let the camera app use outputUri. Any exception from
            // launching is only printed, so it never reaches the code that called notifyObservers.
            captureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
                    |Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            activity.startActivityForResult(captureIntent, requestCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
