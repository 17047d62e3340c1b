/*
 * Shows the user's collected stickers in a four-column grid and lets them add one from the gallery
 * or delete one. initCreate builds the grid over StickerManager's collectedEmotions list, then
 * fetches the favorites from the server and refills that same list in place. The upload button
 * runs usePhotoAlbum, then resolveFilePath, then uploadImage on a single-thread executor, then
 * addSticker and requestAddSticker, which appends the new sticker. Tapping a sticker opens a
 * reused dialog whose confirm button calls requestDelFavoriteSticker, which removes the sticker
 * once the server answers.
 */
package com.belvodex.im.logic.more;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.support.v4.media.CurrentUser;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.ixlefen.StickerManager;
import com.ixlefen.bean.StickerBean;
import com.selsatec.android.widget.HBaseActivity;
import com.belvodex.im.R;
import com.belvodex.im.base.BaseFragment;
import com.belvodex.im.bean.UploadResult;
import com.belvodex.im.configure.ApiUrls;
import com.belvodex.im.custom.components.net.DataCallBack;
import com.belvodex.im.custom.components.net.ParamMap;
import com.belvodex.im.http.logic.dto.LUserInfo;
import com.belvodex.im.logic.chat_friend.sendimg.SendImageHelper;
import com.belvodex.im.logic.circlefriend.FullyGridLayoutManager;
import com.belvodex.im.utils.ToolKits;
import com.belvodex.im.logic.more.avatar.GlideEngine;
import com.belvodex.im.utils.DialogProgressUtils;
import com.belvodex.im.utils.HttpUtil;
import com.belvodex.im.utils.LookEmotionDialog;
import com.jalletia.devring.other.RingLog;
import com.jalletia.devring.other.toast.RingToast;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.decoration.GridSpacingItemDecoration;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.luck.picture.lib.style.PictureSelectorStyle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class FragmentHandPickEmotion extends BaseFragment {
    /**
     * Filled in by FragmentHandPickEmotion_ViewBinding; null again after unbind.
     */
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;
    @BindView(R.id.upload_emotion_btn)
    ViewGroup uploadEmotionBtn;

    private ItemEmotionMoreItemAdapter itemEmotionMoreItemAdapter;
    /**
     * One worker and an unbounded queue, so uploads run one at a time in the order they were
     * started; after shutdown in onDestroy the executor rejects any new upload.
     */
    private ExecutorService UpPicThread = new ThreadPoolExecutor(1, 1,
            0L, TimeUnit.MILLISECONDS,
            new LinkedBlockingQueue<Runnable>(Integer.MAX_VALUE));



    @Override
    public int getInflateView() {
        return R.layout.fragment_hand_pick_emotion;
    }

    @Override
    public void initCreate() {
        // initView must come first because the response handler in requestMoreEmotion uses
        // itemEmotionMoreItemAdapter.
        initView();
        initData();
        setListener();
    }


    private void initData() {
        requestMoreEmotion();
    }

    private void initView() {
        FullyGridLayoutManager manager = new FullyGridLayoutManager(mActivity, 4, RecyclerView.VERTICAL, false);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.addItemDecoration(new GridSpacingItemDecoration(4, ToolKits.dip2px(mActivity, 8.0F), false));
        // The adapter keeps this list object itself, so every change made through getData() also
        // changes StickerManager's collectedEmotions.
        itemEmotionMoreItemAdapter = new ItemEmotionMoreItemAdapter(mActivity, StickerManager.getInstance().collectedEmotions);
        mRecyclerView.setAdapter(itemEmotionMoreItemAdapter);
    }

    private void setListener() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // shutdown lets queued uploads finish but refuses new ones.
        UpPicThread.shutdown();
    }

    @OnClick({R.id.upload_emotion_btn})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.upload_emotion_btn: {
                usePhotoAlbum(1);
                break;
            }
        }
    }

    /**
     * 请求收藏表情
     */
    private void requestMoreEmotion() {
        ParamMap paramMap = new ParamMap();
        paramMap.putEncode("favoriteType", "0");
        // Empty paging values are sent as given.
        paramMap.putEncode("pageIndex", "");
        paramMap.putEncode("pageSize", "");
        paramMap.putEncode("type", "0");

        HttpUtil.addPostRequest(ApiUrls.GET_FAVORITE_STICKERS_URL, paramMap, new DataCallBack<List<StickerBean>>() {
            @Override
            public void onErrors(String error, boolean needToast) {
                RingToast.show(error);
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onResponse(List<StickerBean> s) {

                // With the fragment detached or no list returned, the grid keeps what it already
                // shows.
                if(mActivity==null||s==null) return;;
                // Cleared and refilled in place rather than replaced, so the adapter and
                // StickerManager still share one list.
                itemEmotionMoreItemAdapter.getData().clear();
                itemEmotionMoreItemAdapter.getData().addAll(s);
                itemEmotionMoreItemAdapter.notifyDataSetChanged();
            }
        }, mActivity);
    }

    /**
     * Registers an uploaded image URL as a favorite. The progress dialog opened in onStart is
     * closed on both error and success, and the context must be an HBaseActivity or the cast in
     * onStart fails.
     */
    private void requestAddSticker(String finalImageUrl, Context context) {
        ParamMap paramMap = new ParamMap();
        paramMap.putEncode("favoriteType", "0");
        paramMap.putEncode("favoriteUrl", finalImageUrl);

        HttpUtil.addPostRequest(ApiUrls.ADD_FAVORITE_STICKER_URL, paramMap, new DataCallBack<StickerBean>() {
            @Override
            public void onErrors(String error, boolean needToast) {
                RingToast.show(error);
                DialogProgressUtils.getInstance().dismissProgressDialog();
            }

            @Override
            public void onStart() {
                DialogProgressUtils.getInstance().showProgressDialog((HBaseActivity) context);
            }

            @Override
            public void onResponse(StickerBean s) {
                // Dismissed before the null guard so the dialog never stays up after a response.
                DialogProgressUtils.getInstance().dismissProgressDialog();
                if(mActivity==null||s==null) return;;
                RingToast.show(mActivity.getString(R.string.EmotionPacketDetailsActivity3));
                // Both URL fields are overwritten with the uploaded URL, so the grid cell loads
                // the file that was just uploaded.
                s.setFavoriteUrl(finalImageUrl);
                s.setImage(finalImageUrl);
                // New stickers go to the end; the whole list is redrawn.
                itemEmotionMoreItemAdapter.getData().add(s);
                itemEmotionMoreItemAdapter.notifyDataSetChanged();
            }
        }, mActivity);
    }

    /**
     * Grid adapter over a caller-supplied list; it also owns the preview-and-delete dialog and the
     * delete request.
     */
    public static class ItemEmotionMoreItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private List<StickerBean> mDatas = new ArrayList<>();
        private Context mContext;
        private RequestOptions requestOptions = new RequestOptions();
        private LookEmotionDialog lookEmotionDialog;

        /**
         * This constructor keeps its own empty list until getData() is used to fill it.
         */
        public ItemEmotionMoreItemAdapter(Context context) {
            mContext = context;
            // DATA caches the original downloaded bytes on disk rather than resized results.
            requestOptions.diskCacheStrategy(DiskCacheStrategy.DATA);
        }

        public ItemEmotionMoreItemAdapter(Context context, List<StickerBean> list) {
            mContext = context;
            mDatas = list;
            requestOptions.diskCacheStrategy(DiskCacheStrategy.DATA);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_item_emotion_more_set, parent, false);
            return new ItemItemEmotionHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            if (!(holder instanceof ItemItemEmotionHolder)) return;
            ItemItemEmotionHolder mHolder = (ItemItemEmotionHolder) holder;
            StickerBean stickerBean = mDatas.get(position);

            Glide.with(mContext).load(stickerBean.getImage()).apply(requestOptions).into(mHolder.itemItemFiv);

            // Holders are recycled, so the bean is stored on the view at every bind and read back
            // at click time; the listener thus always acts on the cell's current sticker.
            mHolder.itemItemFiv.setTag(R.id.tag_1, stickerBean);
            mHolder.itemItemFiv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    StickerBean sticker = (StickerBean) view.getTag(R.id.tag_1);
                    // The dialog is created once per adapter and reused; its button texts are set
                    // only on creation.
                    if (lookEmotionDialog == null) {
                        lookEmotionDialog = new LookEmotionDialog(mContext);
                        lookEmotionDialog.show();
                        lookEmotionDialog.mSure.setText(mContext.getString(R.string.FragmentHandPickEmotion1));
                        lookEmotionDialog.mCancel.setText(mContext.getString(R.string.general_no));
                    } else {
                        if (!lookEmotionDialog.isShowing()) lookEmotionDialog.show();
                    }

                    Glide.with(mContext).load(sticker.getImage()).apply(requestOptions).into(lookEmotionDialog.centerImage);
                    // Both listeners are replaced on every tap, so confirm deletes the sticker
                    // tapped last, not the first one.
                    lookEmotionDialog.mSure.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            deleteSticker(mContext, sticker);
                            // The dialog closes as soon as the request is issued, without waiting
                            // for the server's answer.
                            lookEmotionDialog.dismiss();
                        }
                    });

                    lookEmotionDialog.mCancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            lookEmotionDialog.dismiss();
                        }
                    });

                }
            });
        }

        @Override
        public int getItemCount() {
            return mDatas.size();
        }

        public List<StickerBean> getData() {
            return mDatas;
        }

        private void deleteSticker(Context context, StickerBean currentStickerBean) {
            requestDelFavoriteSticker(currentStickerBean,context);
        }
        private void requestDelFavoriteSticker(StickerBean stickerBean, Context context) {
            ParamMap paramMap = new ParamMap();
            // The id is sent as its string form.
            paramMap.putEncode("id", stickerBean.getId() + "");

            HttpUtil.addPostRequest(ApiUrls.DEL_FAVORITE_STICKER_URL, paramMap, new DataCallBack<StickerBean>() {
                @Override
                public void onErrors(String error, boolean needToast) {
                    RingToast.show(error);
                    DialogProgressUtils.getInstance().dismissProgressDialog();
                }

                @Override
                public void onStart() {
                    DialogProgressUtils.getInstance().showProgressDialog((HBaseActivity) context);
                }

                @Override
                public void onResponse(StickerBean s) {
                    DialogProgressUtils.getInstance().dismissProgressDialog();
                    if(mContext==null) return;;
                    // Removes the first list element equal to the tapped bean; since the list is
                    // shared, StickerManager loses it too.
                    mDatas.remove(stickerBean);
                    notifyDataSetChanged();
                }
            }, (HBaseActivity) mContext);
        }

        public class ItemItemEmotionHolder extends RecyclerView.ViewHolder {
            ImageView itemItemFiv;

            public ItemItemEmotionHolder(@NonNull View itemView) {
                super(itemView);
                itemItemFiv = itemView.findViewById(R.id.item_item_fiv);
            }
        }
    }

    /**
     * Does nothing when no user is logged in. On success the progress dialog stays open and the
     * uploaded source file URL goes to addSticker, whose request callbacks close it; on failure it
     * is closed here with a toast.
     */
    public void uploadImage(String filePath) {
        LUserInfo userInfo = CurrentUser.getUserInfo();
        File file = new File(filePath);
        RingLog.i(TAG, "【SendPic】" + "========================filePath=" + file.getAbsolutePath());

        if (userInfo != null) {
            DialogProgressUtils.getInstance().showProgressDialog(mActivity);
            RingLog.i("准备上传--");
            new SendImageHelper.ImageUploadAsync(mActivity) {
                @Override
                public void afterFaild() {
                    RingToast.show(FragmentHandPickEmotion.this.getContext().getString(R.string.FragmentHandPickEmotion2));
                    DialogProgressUtils.getInstance().dismissProgressDialog();
                }

                @Override
                public void afterSucess(UploadResult result) {
                    addSticker(FragmentHandPickEmotion.this,FragmentHandPickEmotion.this.mActivity,result.getSourceFile());
                }
            }.executeOnExecutor(UpPicThread, file.getName(),
                    userInfo.getUser_uid(),
                    file.getAbsolutePath(),
                    ApiUrls.fileUploadUrl);
        }
    }

    /**
     * Opens the gallery for exactly one image and hands its local path to uploadImage.
     */
    public void usePhotoAlbum(int type) {
        if (mActivity == null) return;
        PictureSelectorStyle selectorStyle = new PictureSelectorStyle();
        PictureSelector.create(mActivity)
                .openGallery(SelectMimeType.ofImage())
                .setImageEngine(GlideEngine.createGlideEngine())
                .setSelectorUIStyle(selectorStyle)
                .setMaxSelectNum(1)
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(ArrayList<LocalMedia> result) {
                        // An empty result or a null item ends quietly; only the first item is
                        // used.
                        if (result == null || result.isEmpty()) return;
                        LocalMedia media = result.get(0);
                        if (media == null) return;
                        String filePath = resolveFilePath(media);
                        // An unresolvable path shows the same failure text as a failed upload.
                        if (filePath == null || filePath.length() == 0) {
                            RingToast.show(mActivity.getString(R.string.FragmentHandPickEmotion2));
                            return;
                        }
                        uploadImage(filePath);
                    }

                    public void onResult(List<LocalMedia> result) {
                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }

    private static final String TAG = "FragmentHandPickEmotion";

    /**
     * 解析图库返回的 LocalMedia 路径，优先使用已存在的文件路径；
     * 若只有 content:// 可用，则从 URI 拷贝到发送图片目录后返回其路径。
     */
    private String resolveFilePath(LocalMedia media) {
        if (media == null) return null;
        String path = media.getAvailablePath();
        if (!TextUtils.isEmpty(path) && new File(path).exists()) {
            Log.i(TAG, "resolveFilePath: use availablePath=" + path);
            return path;
        }
        String[] candidates = {
                media.getSandboxPath(),
                media.getRealPath(),
                media.getPath(),
                media.getOriginalPath()
        };
        for (String p : candidates) {
            if (TextUtils.isEmpty(p) || p.startsWith("content://")) continue;
            File f = new File(p);
            if (f.exists()) {
                Log.i(TAG, "resolveFilePath: use candidate=" + p);
                return p;
            }
        }
        // 可用路径仍为 content:// 时，从 URI 拷贝到应用目录后返回路径
        String uriPath = media.getAvailablePath();
        // The copy needs mActivity for its ContentResolver; without it the method falls through to
        // null.
        if (!TextUtils.isEmpty(uriPath) && uriPath.startsWith("content://") && mActivity != null) {
            Log.i(TAG, "resolveFilePath: copy from uri=" + uriPath);
            InputStream in = null;
            FileOutputStream out = null;
            try {
                String rootDir = SendImageHelper.getSendPicSavedDirHasSlash();
                // A null directory from SendImageHelper means there is nowhere to copy to.
                if (rootDir == null) {
                    return null;
                }
                File saveDir = new File(rootDir);
                if (!saveDir.exists()) {
                    saveDir.mkdirs();
                }
                // The name is unique per millisecond and always ends in .jpg, whatever the source
                // format.
                String name = "emoji_" + System.currentTimeMillis() + ".jpg";
                File outFile = new File(saveDir, name);
                in = mActivity.getContentResolver().openInputStream(Uri.parse(uriPath));
                if (in == null) return null;
                out = new FileOutputStream(outFile);
                // Copies in 8 KB chunks until read returns -1 at end of stream.
                byte[] buf = new byte[8192];
                int len;
                while ((len = in.read(buf)) != -1) {
                    out.write(buf, 0, len);
                }
                out.flush();
                Log.i(TAG, "resolveFilePath: copied to " + outFile.getAbsolutePath());
                return outFile.getAbsolutePath();
            } catch (Exception e) {
                Log.e(TAG, "resolveFilePath: copy from uri failed: " + e.getMessage(), e);
            } finally {
                // Each stream is closed in its own try, so a failure closing one does not skip the
                // other.
                try {
                    if (in != null) in.close();
                } catch (IOException ignored) {
                }
                try {
                    if (out != null) out.close();
                } catch (IOException ignored) {
                }
            }
        }
        Log.w(TAG, "resolveFilePath: all strategies failed");
        return null;
    }

    /**
     * 添加表情
     *
     * @param context context
     */
    public static void addSticker(FragmentHandPickEmotion fragmentWithVpDialog,Activity context, String finalImageUrl) {
        fragmentWithVpDialog.requestAddSticker(finalImageUrl, context);
    }
}
