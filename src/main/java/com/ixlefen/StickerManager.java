/*
 * Keeps two process-wide lists, sticker packs and collected stickers. They are seeded from JSON
 * cache files when the singleton is created and refreshed over HTTP. A non-empty response replaces
 * a list, writes it to its cache file on a background task and preloads its images with Glide. An
 * empty response clears the list and deletes the cache file, and a failed request reloads the list
 * from the cache file. Flags on the instance stop overlapping requests and skip requests once a
 * list is loaded, until reset or a forced refresh marks it stale again.
 */
package com.ixlefen;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.ixlefen.bean.StickerBean;
import com.ixlefen.bean.StickerData;
import com.selsatec.android.status.DensityHolder;
import com.google.gson.reflect.TypeToken;
import com.belvodex.im.MyApplication;
import com.belvodex.im.configure.ApiUrls;
import com.belvodex.im.custom.components.net.DataCallBack;
import com.belvodex.im.custom.components.net.ParamMap;
import com.belvodex.im.utils.HttpUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class StickerManager {

    /**
     * Shared static lists that the pager adapter reads directly. They are final and only changed
     * in place with clear and addAll, so anyone holding the reference sees each update.
     */
    public final static ArrayList stickerDataList = new ArrayList<StickerData>();
    public final static ArrayList collectedEmotions = new ArrayList<>();

    /**
     * Runs once through LazyHolder. A cache file that is missing, empty or parses to an empty list
     * leaves the matching static list untouched.
     */
    public StickerManager() {
        String mPicJson = readCacheFile(MyApplication.getInstance(), "StickerPicJson.txt");
        if (!TextUtils.isEmpty(mPicJson)) {
            // fastjson parses with the generic Type captured by a Gson TypeToken subclass, which
            // keeps the StickerData element type at runtime.
            List<StickerData> mData = JSON.parseObject(mPicJson, new TypeToken<List<StickerData>>() {
            }.getType());
            if (!mData.isEmpty()) {
                // Clearing before addAll makes the cached contents replace the list rather than
                // append to it.
                stickerDataList.clear();
                stickerDataList.addAll(mData);
            }
        }

        String mCollectJson = readCacheFile(MyApplication.getInstance(), "CollectEmotionJson.txt");
        if (!TextUtils.isEmpty(mCollectJson)) {
            List<StickerBean> mData = JSON.parseObject(mCollectJson, new TypeToken<List<StickerBean>>() {
            }.getType());
            if (!mData.isEmpty()) {
                collectedEmotions.clear();
                collectedEmotions.addAll(mData);
            }
        }
    }

    /**
     * Returns the whole file as one string. It returns an empty string when the context is null,
     * the file does not exist, or an IOException occurs at any point, because buf is only filled
     * after the full read succeeds.
     */
    public static String readCacheFile(MyApplication context, String fileName) {
        String result = "";
        StringBuilder buf = new StringBuilder("");
        if (context != null) {
            File file = new File(context.getCacheDir(), fileName);
            if (!file.exists()) {
                return "";
            }
            try {
                FileInputStream in = new FileInputStream(file);
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                // 一次读取1024个字节
                byte[] bs = new byte[1024];
                int readlength = in.read(bs);
                // 读到末尾返回-1
                while (readlength > 0) {
                    out.write(bs, 0, readlength);
                    readlength = in.read(bs);
                }
                // The stream is closed before decoding. Decoding uses the platform default
                // charset, the same one used by the getBytes calls that write these cache files.
                in.close();
                // 整体解码，避免多字节字符在分块处被截断
                buf.append(new String(out.toByteArray()));
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            result = buf.toString();
        }
        return result;
    }

    /**
     * Initialization-on-demand holder: the JVM creates INSTANCE, and so runs the cache-reading
     * constructor, only on the first call, without explicit locking.
     */
    public static StickerManager getInstance() {
        return StickerManager.LazyHolder.INSTANCE;
    }

    /**
     * True while a request for that list is in flight. They are checked before sending so repeated
     * calls do not stack requests.
     */
    public boolean loadingPics = false;
    public boolean loadingCollect = false;

    /**
     * One options object shared by the sticker image preloads. Each successful response sets its
     * disk cache strategy to DATA, which stores the downloaded source bytes.
     */
    public final RequestOptions requestOptions = new RequestOptions();


    /**
     * Stale means the list has not come back from the server since start, reset or a forced
     * refresh. Any non-null response clears the flag; an error or a null response leaves it set,
     * so the next refresh asks again.
     */
    public boolean picsStale = true;
    public boolean collectStale = true;

    /**
     * Empties both lists, deletes both cache files and marks both lists stale, so the next refresh
     * fetches them from the server.
     */
    public void reset() {
        picsStale = true;
        collectStale = true;
        if (stickerDataList != null) {
            stickerDataList.clear();
        }
        if (collectedEmotions != null) {
            collectedEmotions.clear();
        }
        DensityHolder.deleteCache(MyApplication.getInstance(), "StickerPicJson.txt");
        DensityHolder.deleteCache(MyApplication.getInstance(), "CollectEmotionJson.txt");
    }

    /**
     * force marks both lists stale so they are fetched even after a successful load. Without it,
     * only lists that are still stale are requested.
     */
    public void refresh(boolean force) {
        if (force) {
            picsStale = true;
            collectStale = true;
        }

        if (picsStale) {
            // requestStickerPacks repeats the stale check and also returns while a pack request is
            // in flight.
            StickerManager.getInstance().requestStickerPacks();
        }
        if (collectStale) {
            StickerManager manager = StickerManager.getInstance();
            // Same guard as in requestStickerPacks, applied inline to the collection request.
            if (!manager.loadingCollect && manager.collectStale) {
                manager.loadingCollect = true;
                ParamMap params = new ParamMap();
                params.putEncode("favoriteType", "0");
                params.putEncode("pageIndex", "");
                params.putEncode("pageSize", "");
                params.putEncode("type", "0");
                HttpUtil.addPostRequest(ApiUrls.GET_FAVORITE_STICKERS_URL, params, new DataCallBack<List<StickerBean>>() {
                    @Override
                    public void onResponse(List<StickerBean> response) {
                        // Cleared before anything else, so every response, including null, allows
                        // the next request.
                        manager.loadingCollect = false;
                        if (response != null && !response.isEmpty()) {
                            collectedEmotions.clear();
                            collectedEmotions.addAll(response);

                            String responseString = JSON.toJSONString(response);
                            MyApplication context = MyApplication.getInstance();
                            // The cache file is written off the main thread. This JSON string is
                            // what the constructor and onErrors parse back.
                            new AsyncTask<String, Void, Void>() {
                                @Override
                                protected Void doInBackground(String... params) {
                                    if (context == null) {
                                        return null;
                                    }
                                    File saveFile = new File(context.getCacheDir(), "CollectEmotionJson.txt");
                                    FileOutputStream fos;
                                    try {
                                        fos = new FileOutputStream(saveFile);
                                        fos.write(params[0].getBytes());
                                        fos.flush();
                                        fos.close();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                    return null;
                                }
                            }.execute(responseString);


                            RequestOptions requestOptions = manager.requestOptions;
                            requestOptions.diskCacheStrategy(DiskCacheStrategy.DATA);

                            if (!response.isEmpty()) {
                                for (int i = 0; i < response.size(); i++) {
                                    StickerBean sticker = response.get(i);
                                    // preload fetches each image into Glide's caches without
                                    // displaying it.
                                    Glide.with(MyApplication.getInstance().getApplicationContext()).load(sticker.getImage() + "").apply(requestOptions).preload();
                                }
                            }
                            manager.collectStale = false;
                        }

                        // An empty server list means there are no collected stickers. The list and
                        // its cache file are both cleared, so a later error cannot restore old
                        // entries from disk.
                        if (response != null && response.isEmpty()) {
                            if (collectedEmotions != null) {
                                collectedEmotions.clear();
                            }
                            DensityHolder.deleteCache(MyApplication.getInstance(), "CollectEmotionJson.txt");

                            manager.collectStale = false;
                        }
                    }

                    @Override
                    public void onErrors(String error, boolean showLoading) {
                        // collectStale stays set so the next refresh retries. Cached JSON, if
                        // present, is loaded back; a missing or empty cache leaves the current
                        // list as it is.
                        manager.loadingCollect = false;
                        String mCollectJson = readCacheFile(MyApplication.getInstance(), "CollectEmotionJson.txt");
                        if (!TextUtils.isEmpty(mCollectJson)) {
                            List<StickerBean> mData = JSON.parseObject(mCollectJson, new TypeToken<List<StickerBean>>() {
                            }.getType());
                            if (mData != null && !mData.isEmpty()) {
                                collectedEmotions.clear();
                                collectedEmotions.addAll(mData);
                            }
                        }
                    }
                }, null);
            }
        }
    }


    public void requestStickerPacks() {
        // Returns early while a request is pending or once packs are loaded. refresh(true) or
        // reset sets picsStale again to allow another fetch.
        if (loadingPics) {
            return;
        }
        if (!picsStale) {
            return;
        }

        ParamMap params = new ParamMap();
        // The flag is set before the request is queued, so a second call during the request
        // returns at the first check.
        loadingPics = true;
        HttpUtil.addPostRequest(ApiUrls.STICKER_LIST, params, new DataCallBack<List<StickerData>>() {
            @Override
            public void onResponse(List<StickerData> response) {
                loadingPics = false;
                if (response != null && !response.isEmpty()) {
                    // Replaces rather than appends, so on this path the list mirrors the latest
                    // response.
                    stickerDataList.clear();
                    stickerDataList.addAll(response);

                    String responseString = JSON.toJSONString(response);
                    MyApplication context = MyApplication.getInstance();
                    new AsyncTask<String, Void, Void>() {
                        @Override
                        protected Void doInBackground(String... params) {
                            if (context == null) {
                                return null;
                            }
                            File saveFile = new File(context.getCacheDir(), "StickerPicJson.txt");
                            FileOutputStream fos;
                            try {
                                fos = new FileOutputStream(saveFile);
                                fos.write(params[0].getBytes());
                                fos.flush();
                                fos.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            return null;
                        }
                    }.execute(responseString);

                    RequestOptions requestOptions = StickerManager.this.requestOptions;
                    requestOptions.diskCacheStrategy(DiskCacheStrategy.DATA);

                    for (int i = 0; i < response.size(); i++) {
                        StickerData stickerData = response.get(i);
                        // Each pack's cover is preloaded with default options, then every sticker
                        // in that pack with the shared DATA options.
                        Glide.with(MyApplication.getInstance().getApplicationContext()).load(stickerData.getCoverPic() + "").preload();
                        List<StickerBean> mStickers = stickerData.getEmoticons();
                        if (mStickers != null && !mStickers.isEmpty()) {
                            for (int j = 0; j < mStickers.size(); j++) {
                                StickerBean sticker = mStickers.get(j);
                                Glide.with(MyApplication.getInstance().getApplicationContext()).load(sticker.getImage() + "").apply(requestOptions).preload();
                            }
                        }
                    }

                    // A non-empty result marks packs fresh here. The empty case below does the
                    // same after clearing, and a null response leaves them stale.
                    picsStale = false;
                }

                // An empty result clears the packs and deletes the cache file, so a later error
                // cannot bring old packs back from disk.
                if (response != null && response.isEmpty()) {
                    if (stickerDataList != null) {
                        stickerDataList.clear();
                    }
                    DensityHolder.deleteCache(MyApplication.getInstance(), "StickerPicJson.txt");
                    picsStale = false;
                }
            }

            @Override
            public void onErrors(String error, boolean showLoading) {
                // picsStale stays set so the next refresh retries. Meanwhile any cached packs are
                // loaded back into the list.
                loadingPics = false;
                String mPicJson = readCacheFile(MyApplication.getInstance(), "StickerPicJson.txt");
                if (!TextUtils.isEmpty(mPicJson)) {
                    List<StickerData> mData = JSON.parseObject(mPicJson, new TypeToken<List<StickerData>>() {
                    }.getType());
                    if (mData != null && !mData.isEmpty()) {
                        stickerDataList.clear();
                        stickerDataList.addAll(mData);
                    }
                }
            }
        }, null);
    }

    public static class LazyHolder {
        static final StickerManager INSTANCE = new StickerManager();

        private LazyHolder() {
        }
    }
}
