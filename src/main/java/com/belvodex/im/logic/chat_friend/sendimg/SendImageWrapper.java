/*
 * Lets a chat screen take a photo with the system camera and send it as an image. doTakePhoto
 * starts the capture, and the host activity must forward its activity result to
 * onParantActivityResult, which acts only on this request code with RESULT_OK. The returned bitmap
 * is re-encoded as JPEG and saved under a content-hash name in SendImageHelper's directory. It is
 * then passed to PreviewAndSendActivity.doSendMultiImageLogic with the peer, usage and group id
 * given to the constructor.
 */
package com.belvodex.im.logic.chat_friend.sendimg;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;

import com.belvodex.im.logic.chat_friend.utils.Md5Util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Base64;

/**
 * The "take a photo" entry of a chat: starts the camera (request 991) and sends the picture it
 * returns to the chat as an image message.
 */
public class SendImageWrapper {
    /**
     * Must differ from any other request code the host activity uses, or its results would be
     * taken for photos.
     */
    public static final int REQUEST_CODE_TAKE_PHOTO = 991;

    private final Activity activity;
    private final String toId;
    private final String usedFor;
    private final String gId;

    public SendImageWrapper(Activity activity, View parentView, String toId, String usedFor, String gId) {
        this.activity = activity;
        this.toId = toId;
        this.usedFor = usedFor;
        this.gId = gId;
    }

    public void doTakePhoto() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        activity.startActivityForResult(intent, REQUEST_CODE_TAKE_PHOTO);
    }

    /**
     * The camera hands its picture back as a bitmap; it is stored among the sent images under the
     * hash of its bytes and sent.
     */
    public void onParantActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE_TAKE_PHOTO || resultCode != Activity.RESULT_OK || data == null || data.getExtras() == null) {
            return;
        }
        // Without EXTRA_OUTPUT on the capture intent, the camera returns only a small bitmap under
        // the "data" extra.
        Object picture = data.getExtras().get("data");
        String dir = SendImageHelper.getSendPicSavedDirHasSlash(activity);
        if (!(picture instanceof Bitmap) || dir == null) {
            return;
        }
        Bitmap bitmap = (Bitmap) picture;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, bytes);
        // The name is the MD5 of the Base64 of the JPEG bytes, so the same photo maps to the same
        // file and overwrites it rather than adding a copy.
        String fileName = SendImageHelper.constructImageFileName(Md5Util.toMD5(Base64.getEncoder().encodeToString(bytes.toByteArray())));
        File file = new File(dir + fileName);
        // If the directory cannot be made, opening the stream below throws, and the photo is
        // logged and dropped.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bytes.writeTo(out);
        } catch (Exception e) {
            Log.w("SendImageWrapper", e);
            return;
        }
        ArrayList<PreviewAndSendActivity.SelectedImage> images = new ArrayList<>();
        // The bitmap's own width and height travel with the path to the send logic.
        images.add(new PreviewAndSendActivity.SelectedImage(file.getAbsolutePath(), bitmap.getWidth(), bitmap.getHeight()));
        PreviewAndSendActivity.doSendMultiImageLogic(activity, toId, usedFor, images, gId);
    }
}
