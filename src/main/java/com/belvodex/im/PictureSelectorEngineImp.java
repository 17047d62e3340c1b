/*
 * Supplies the picture selector with its global default engines through getPictureSelectorEngine.
 * Every factory method required by the interface returns null, except getResultCallbackListener,
 * which returns a listener that only logs. createEngine, which is not an interface override,
 * separately returns a Glide-backed image engine.
 */
package com.belvodex.im;

import android.util.Log;

import com.belvodex.im.logic.more.avatar.GlideEngine;
import com.luck.picture.lib.basic.IBridgeLoaderFactory;
import com.luck.picture.lib.engine.CompressEngine;
import com.luck.picture.lib.engine.CompressFileEngine;
import com.luck.picture.lib.engine.ExtendLoaderEngine;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.engine.PictureSelectorEngine;
import com.luck.picture.lib.engine.SandboxFileEngine;
import com.luck.picture.lib.engine.UriToFileTransformEngine;
import com.luck.picture.lib.engine.VideoPlayerEngine;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnInjectLayoutResourceListener;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 全局默认的引擎配置
 *
 */
public final class PictureSelectorEngineImp implements PictureSelectorEngine {

    public ImageEngine createEngine() {
        return GlideEngine.createGlideEngine();
    }

    @Override
    public ImageEngine createImageLoaderEngine() {
        return null;
    }

    @Override
    public CompressEngine createCompressEngine() {
        return null;
    }

    @Override
    public UriToFileTransformEngine createUriToFileTransformEngine() {
        return null;
    }

    @Override
    public SandboxFileEngine createSandboxFileEngine() {
        return null;
    }

    @Override
    public CompressFileEngine createCompressFileEngine() {
        return null;
    }

    @Override
    public VideoPlayerEngine createVideoPlayerEngine() {
        return null;
    }

    @Override
    public ExtendLoaderEngine createLoaderDataEngine() {
        return null;
    }

    @Override
    public OnResultCallbackListener<LocalMedia> getResultCallbackListener() {
        // A new listener is created on each call. The ArrayList overload that implements the
        // interface method is empty, and only the List overload logs the result count.
        return new OnResultCallbackListener<LocalMedia>() {
            @Override
            public void onResult(ArrayList<LocalMedia> result) {
            }

            public void onResult(List<LocalMedia> list) {
                Log.i(TAG, "onResult:" + list.size());
            }

            @Override
            public void onCancel() {
                // Cancelling the selection only writes a log entry.
                Log.i(TAG, "PictureSelector onCancel");
            }
        };
    }

    @Override
    public OnInjectLayoutResourceListener createLayoutResourceListener() {
        return null;
    }

    @Override
    public IBridgeLoaderFactory onCreateLoader() {
        return null;
    }

    /**
     * Log tag used by both listener methods.
     */
    private static final String TAG = "PictureSelectorEngineImp";
    public final static int DEFAULT_INDEX = 0;
}
