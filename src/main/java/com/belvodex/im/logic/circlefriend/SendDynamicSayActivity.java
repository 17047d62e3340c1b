/*
 * Builds and publishes a post made of text, up to nine images or a single video, and an optional
 * location picked on a map. Picked media live in the GridImageAdapter's list; the grid's selection
 * cap is recomputed from the first item's MIME type whenever that list changes, and an
 * ItemTouchHelper lets a long press reorder items or delete one by releasing it past a threshold
 * near the delete label. Publishing uploads each file through a small thread pool, gathers the
 * returned URLs in sendResourcesList, and posts the release request only once every upload has
 * succeeded; with no media it posts the trimmed text alone. The location comes from a permission
 * request, then the system GPS settings screen if GPS is off, then the map picker's result.
 */
package com.belvodex.im.logic.circlefriend;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.media.CurrentUser;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.fragment.app.InputText;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.selsatec.android.widget.HBaseActivity;
import com.belvodex.im.R;
import com.belvodex.im.bean.UploadResourcesBean;
import com.belvodex.im.bean.UploadResult;
import com.belvodex.im.bean.EmptyBean;
import com.belvodex.im.configure.ApiUrls;
import com.belvodex.im.custom.components.net.DataCallBack;
import com.belvodex.im.custom.view.bottomview.BottomViewHelper;
import com.belvodex.im.http.logic.dto.LUserInfo;
import com.belvodex.im.logic.alarm.ParamMapFactory;
import com.belvodex.im.logic.chat_friend.sendimg.SendImageHelper;
import com.belvodex.im.logic.circlefriend.impl.DragListener;
import com.belvodex.im.logic.map.BaiduMapHelper;
import com.belvodex.im.logic.map.MapPickerActivity;
import com.belvodex.im.logic.more.avatar.GlideEngine;
import com.belvodex.im.permission.PermissionManager;
import com.belvodex.im.utils.DialogProgressUtils;
import com.belvodex.im.utils.HttpUtil;
import com.belvodex.im.utils.ToolKits;
import com.jalletia.devring.other.RingLog;
import com.jalletia.devring.other.toast.RingToast;
import com.jalletia.devring.util.KeyboardUtil;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.decoration.GridSpacingItemDecoration;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnExternalPreviewEventListener;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.luck.picture.lib.style.PictureSelectorStyle;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import java.io.File;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class SendDynamicSayActivity extends HBaseActivity {

    @BindView(R.id.bb_text_edit)
    EditText mTextEdit;
    @BindView(R.id.bb_recyclerview)
    RecyclerView mRecyclerView;
    /**
     * Shown only while an item is being dragged; mDragListener switches its text and icon, and its
     * bottom edge feeds the delete threshold in onChildDraw.
     */
    @BindView(R.id.bb_tv_delete_text)
    TextView tvDeleteText;
    @BindView(R.id.bb_tv_location)
    TextView mTVLocation;
    @BindView(R.id.send_dynamic_say_title_bar)
    CommonTitleBar sendDynamicSayTitleBar;

    /**
     * onActivityResult uses this request code to re-check GPS after the settings screen closes,
     * then opens the map picker if GPS is now on.
     */
    public static final int RESULT_OPEN_GPS = 0x1403;//打开GPS
    /**
     * The map picker's result carries "latitude", "longitude" and "address" extras.
     */
    private static final int REQUEST_CODE_SELECT_LOCATE = 3;


    /**
     * Stays 0 until a location is picked; sendSaySay sends the coordinates either way.
     */
    private double latitude;
    private double longitude;


    private static final String TAG = "SendDynamicSayActivity";

    private GridImageAdapter selectGridImageApdapter;//适配器
    /**
     * Cap used while no video is first in the list; applyGridSelectMax and maxSelectForPicker
     * lower it to 1 otherwise.
     */
    private int maxSelectNum = 9;
    /**
     * Set true on each long press and cleared after the first scale-up in onChildDraw, so the
     * enlargement runs once per drag.
     */
    private boolean needScaleBig = true;
    /**
     * Cleared during the scale-up and set again by getAnimationDuration, so the item shrinks back
     * to full size only after release.
     */
    private boolean needScaleSmall = true;
    /**
     * Set only in getAnimationDuration, which runs when the helper animates a released item.
     * onChildDraw deletes only while this is true, so hovering over the delete area just changes
     * the label; the item is removed when it is released there. resetState clears it.
     */
    private boolean isUpward;

    private ItemTouchHelper mItemTouchHelper;
    private DragListener mDragListener;
    /**
     * With a queue of Integer.MAX_VALUE capacity the queue never fills, so the executor never
     * grows past its single core thread and uploads run one at a time. onDestroy shuts it down.
     */
    private ExecutorService UpPicThread = new ThreadPoolExecutor(1, 3, 0,
            TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>(
            Integer.MAX_VALUE));
    /**
     * Empty until the map picker returns an address; getStringExtra may set it to null, which
     * sendSaySay treats like empty.
     */
    private String address = "";


    @Override
    public int getLayoutId() {
        return R.layout.activity_dynamic_saysay;
    }

    @Override
    public void initImmersionBar() {
        super.initImmersionBar();
    }

    @Override
    public void initView() {
        super.initView();
        // The title bar's left custom view acts as the back button and closes the activity.
        sendDynamicSayTitleBar.getLeftCustomView().setOnClickListener(v -> {
            onFinishClick(v);
        });
    }

    @Override
    public void initData() {
        super.initData();
        // Three-column grid whose 8dp gap is converted to pixels for the item decoration.
        FullyGridLayoutManager manager = new FullyGridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.addItemDecoration(new GridSpacingItemDecoration(3, ToolKits.dip2px(this, 8), false));
        // onAddPicClickListener is a field initialized at declaration, so it is already set when
        // initData runs.
        selectGridImageApdapter = new GridImageAdapter(mActivity, onAddPicClickListener);
        // 列表变化后重新计算可选数量
        selectGridImageApdapter.setOnListChangedListener(() -> applyGridSelectMax());
        // After recreation the selection is restored from the "selectorList" key before the cap is
        // computed, so a restored video still limits the grid to one item.
        if (savedInstanceState != null) {
            ArrayList<LocalMedia> list = savedInstanceState.getParcelableArrayList("selectorList");
            if (list != null) {
                selectGridImageApdapter.setList(list);
            }
        }
        // Computed before the adapter is attached so the first bind already uses the correct cap.
        applyGridSelectMax();
        mRecyclerView.setAdapter(selectGridImageApdapter);
        // A long press goes through handleSelectItemClick, which decides whether to start a drag
        // by hand.
        selectGridImageApdapter.setItemLongClickListener((holder, position, v) -> handleSelectItemClick(holder, position, v));

        // Bridges drag events to the delete label: deleteState switches its text (and icon when
        // over the zone), and dragState fades it in or out.
        mDragListener = new DragListener() {
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
            @Override
            public void deleteState(boolean isDelete) {
                if (isDelete) {
                    tvDeleteText.setText(getString(R.string.app_let_go_drag_delete));
                    tvDeleteText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.mipmap.ic_let_go_delete, 0, 0);
                } else {
                    tvDeleteText.setText(getString(R.string.app_drag_delete));
                }
            }

            @Override
            public void dragState(boolean isStart) {
                // Comparing with the previous visibility makes repeated calls harmless; only a
                // GONE to VISIBLE change, or the reverse, animates.
                int state = tvDeleteText.getVisibility();//记录上次的状态
                if (isStart) {
                    if (state == View.GONE) {
                        tvDeleteText.animate().alpha(1).setDuration(300).setInterpolator(new AccelerateInterpolator());
                        tvDeleteText.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (state == View.VISIBLE) {
                        tvDeleteText.animate().alpha(0).setDuration(300).setInterpolator(new AccelerateInterpolator());
                        tvDeleteText.setVisibility(View.GONE);
                    }
                }
            }
        };

        //绑定拖拽事件（item 类型 1 为“加号”item，不参与拖拽）
        mItemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {
            @Override
            public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
                // Adjacent swaps shift the items in between by one place. For example, moving from
                // 0 to 2 swaps (0,1) then (1,2), so the dragged item ends at 2 and the old items 1
                // and 2 move to 0 and 1.
                try {
                    //得到拖动ViewHolder的position
                    int fromPosition = viewHolder.getAdapterPosition();
                    //得到目标ViewHolder的position
                    int toPosition = target.getAdapterPosition();
                    // A drop onto the add tile is ignored, which keeps that tile after every media
                    // item.
                    if (target.getItemViewType() != 1) {
                        if (fromPosition < toPosition) {
                            //分别把中间所有的item的位置重新交换
                            for (int i = fromPosition; i < toPosition; i++) {
                                Collections.swap(selectGridImageApdapter.getData(), i, i + 1);
                            }
                        } else {
                            for (int i = fromPosition; i > toPosition; i--) {
                                Collections.swap(selectGridImageApdapter.getData(), i, i - 1);
                            }
                        }
                        selectGridImageApdapter.notifyItemMoved(fromPosition, toPosition);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }

            @Override
            public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {

            }

            @Override
            public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {

                // Runs when the helper queries flags at drag start; clearView restores full
                // opacity afterwards.
                if (viewHolder.getItemViewType() != 1) {
                    viewHolder.itemView.setAlpha(0.7f);
                }
                int dragFlags;
                // Swipe flags are 0, so onSwiped never fires and items can only be dragged.
                dragFlags = ItemTouchHelper.DOWN | ItemTouchHelper.UP | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
                return makeMovementFlags(dragFlags, 0);
            }

            @Override
            public long getAnimationDuration(@NonNull RecyclerView recyclerView, int animationType, float animateDx, float animateDy) {
                // Used as the release signal: it lets onChildDraw delete an item held over the
                // zone and restore the scale of one that is not.
                needScaleSmall = true;
                isUpward = true;
                return super.getAnimationDuration(recyclerView, animationType, animateDx, animateDy);
            }

            @Override
            public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
                //如果拖拽的Item不是自定义的“加号”item，那么进行拖拽效果处理
                if (viewHolder.getItemViewType() != 1) {
                    //重置
                    viewHolder.itemView.setAlpha(1.0f);
                    // The default clearView resets the translation that the helper applied to the
                    // dragged view.
                    super.clearView(recyclerView, viewHolder);
                    //刷新数据
                    selectGridImageApdapter.notifyDataSetChanged();
                    //重置
                    resetState();
                }
            }

            @Override
            public void onChildDraw(@NonNull Canvas c, @NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
                // The add tile is never drawn by the callback, so it does not follow the finger.
                if (viewHolder.getItemViewType() != 1) {
                    if (mDragListener == null) {
                        return;
                    }
                    if (needScaleBig) {
                        //需要执行放大动画
                        viewHolder.itemView.animate().scaleXBy(0.1f).scaleYBy(0.1f).setDuration(100);
                        needScaleBig = false;
                        needScaleSmall = false;
                    }

                    // Despite the variable name, this is the item's bottom Y within its parent.
                    int itemX = viewHolder.itemView.getBottom();//当前Item底部坐标
                    int deleteY = itemX + tvDeleteText.getHeight();
                    // The dY needed to reach the zone. For example, with an item bottom of 400, a
                    // label height of 100, a label bottom of 1800 and an edit box height of 300:
                    // deleteY is 500 and deleteMinY is 1800 - 500 - 300 = 1000, so dragging 1000px
                    // or more downward enters the delete state.
                    int deleteMinY = tvDeleteText.getBottom() - deleteY - mTextEdit.getHeight();//删除区域的拖动阈值

                    if (dY >= deleteMinY) {
                        mDragListener.deleteState(true);
                        // While the finger is still down only the label changes; removal waits for
                        // release.
                        if (isUpward) {
                            //如果拖动到删除处，则执行移除效果
                            viewHolder.itemView.setVisibility(View.INVISIBLE);
                            //移除图片
                            selectGridImageApdapter.delete(viewHolder.getAdapterPosition());
                            //重置拖拽状态
                            resetState();
                            // Skipping super.onChildDraw stops the hidden item from being
                            // translated any further.
                            return;
                        }
                    } else {

                        // An item already hidden by a delete hides the label again once it leaves
                        // the zone.
                        if (View.INVISIBLE == viewHolder.itemView.getVisibility()) {
                            //还原拖拽删除
                            mDragListener.dragState(false);
                        }

                        if (needScaleSmall) {
                            //需要还原大小
                            viewHolder.itemView.animate().scaleX(1.0f).scaleY(1.0f).setDuration(100);
                        }
                        mDragListener.deleteState(false);
                    }
                    super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
                }
            }

            @Override
            public void onSelectedChanged(@Nullable RecyclerView.ViewHolder viewHolder, int actionState) {

                // A null holder, sent when a drag ends, is treated like the add tile, so
                // super.onSelectedChanged is not called for it.
                int itemViewType = viewHolder != null ? viewHolder.getItemViewType() : 1;
                if (itemViewType != 1) {
                    //拖拽开始时显示删除区域
                    if (ItemTouchHelper.ACTION_STATE_DRAG == actionState) {
                        if (mDragListener != null) {
                            mDragListener.dragState(true);
                        }
                    }
                    super.onSelectedChanged(viewHolder, actionState);
                }
            }

            @Override
            public boolean isLongPressDragEnabled() {
                return true;
            }
        });
        //绑定拖拽事件
        mItemTouchHelper.attachToRecyclerView(mRecyclerView);
    }

    /**
     * Resets the scale flags for the new drag. While the list is below its cap any held item is
     * dragged; once the list is full, the holder at layout position dataSize - 1 is not.
     */
    public void handleSelectItemClick(RecyclerView.ViewHolder holder, int position, View v) {

        //重置拖拽事件效果
        needScaleBig = true;
        needScaleSmall = true;
        int dataSize = selectGridImageApdapter.getData().size();
        //判断是否拖拽事件
        if (dataSize != selectGridImageApdapter.getSelectMax()) {
            mItemTouchHelper.startDrag(holder);
        } else {
            if (holder.getLayoutPosition() != dataSize - 1) {
                mItemTouchHelper.startDrag(holder);
            }
        }
    }

    public void onFinishClick(View v) {
        mActivity.finish();
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void onActivityResult(final int requestCode, int resultCode, @Nullable final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 结果回调
        if (requestCode == REQUEST_CODE_SELECT_LOCATE && resultCode == RESULT_OK) {
            if (data != null) {
                // A missing extra leaves the coordinate at 0.
                latitude = data.getDoubleExtra("latitude", 0);
                longitude = data.getDoubleExtra("longitude", 0);
                address = data.getStringExtra("address");
                // The label changes only when an address is present; the coordinates are stored
                // either way.
                if (!TextUtils.isEmpty(address)) {
                    Log.e("zq", "纬度:" + latitude + "   经度：" + longitude + "   位置：" + address);
                    mTVLocation.setText(address);
                    mTVLocation.setTextColor(mActivity.getResources().getColor(R.color.colorPrimary));
                }
            }
        }

        // The settings screen's resultCode is not checked; GPS state is queried again directly.
        if (requestCode == RESULT_OPEN_GPS) {
            if (BaiduMapHelper.isOpenGps(mActivity)) {
                //定位已打开
                openLocationPicker();
            } else {
                //提示开启gps
                RingToast.show(getString(R.string.SendDynamicSayActivity2));
            }
        }
    }

    /**
     * Derives the cap from the first item only, for example [video] gives 1, while [image, image]
     * or an empty list gives 9. The grid is rebound only when the cap actually changes, and the
     * adapter's list-change listener calls this after every edit.
     */
    private void applyGridSelectMax() {
        List<LocalMedia> data = selectGridImageApdapter.getData();
        int selectMax = maxSelectNum;
        if (!data.isEmpty() && PictureMimeType.isHasVideo(data.get(0).getMimeType())) {
            selectMax = 1;
        }
        int previousMax = selectGridImageApdapter.getSelectMax();
        selectGridImageApdapter.setSelectMax(selectMax);
        if (previousMax != selectMax) {
            selectGridImageApdapter.notifyDataSetChanged();
        }
    }

    private GridImageAdapter.onAddPicClickListener onAddPicClickListener = new GridImageAdapter.onAddPicClickListener() {
        @SuppressLint("NotifyDataSetChanged")
        @Override
        public void onAddPicClick() {
            openPhotoAlbum();
        }

    };

    @OnClick({R.id.bb_rl_location, R.id.send_dynamic_say_title_bar_release_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bb_rl_location:  //地点
                // A tap that UiUtils.isNormalClick rejects does nothing.
                if (!UiUtils.isNormalClick(view)) {
                    return;
                }
                requestLocationPermissionAndOpenPicker();
                break;
            case R.id.send_dynamic_say_title_bar_release_btn:  //发布
                List<LocalMedia> selectList = selectGridImageApdapter.getData();
                // Cleared on every tap because completion is detected by comparing its size with
                // the selection; leftovers from a failed attempt would trigger the publish too
                // early.
                sendResourcesList.clear();
                if (selectList.size() > 0) {
                    DialogProgressUtils.getInstance().showProgressDialog(mActivity, false);
                    for (int i = 0; i < selectList.size(); i++) {
                        LocalMedia localMedia = selectList.get(i);
                        String realPath = "";
                        // The upload path is chosen in order: the real path if set; otherwise a
                        // cut, uncompressed item uses its cut path; any other uncompressed item
                        // uses its original path; a compressed one uses its compress path.
                        if (!TextUtils.isEmpty(localMedia.getRealPath())) {
                            realPath = localMedia.getRealPath();
                        } else {
                            if (localMedia.isCut() && !localMedia.isCompressed()) {
                                realPath = localMedia.getCutPath();
                            } else if (!localMedia.isCompressed() && !(localMedia.isCut() && localMedia.isCompressed())) {
                                realPath = localMedia.getPath();
                            } else {
                                realPath = localMedia.getCompressPath();
                            }

                        }
                        // Each file starts its own upload, and URLs are added to sendResourcesList
                        // in completion order.
                        uploadMedia(realPath, selectList);
                    }
                } else {
                    //发送文字动态
                    String trim = InputText.trimmed(mTextEdit);
                    if (!TextUtils.isEmpty(trim)) {
                        DialogProgressUtils.getInstance().showProgressDialog(mActivity, false);
                        sendSaySay(String.valueOf(1), trim, null);
                    } else {
                        RingToast.show(getString(R.string.SendDynamicSayActivity1));
                    }
                }
                break;
        }
    }

    /**
     * 上传选中的图片/视频，全部上传完成后发布动态
     */
    public void uploadMedia(String photoPath, List<LocalMedia> selectList) {
        // If no user is logged in, only the progress dialog is dismissed and the file is not
        // uploaded.
        LUserInfo loginUser = CurrentUser.getUserInfo();
        final File file = new File(photoPath);
        RingLog.i(TAG,
                "【SendPic】========================filePath="
                        + file.getAbsolutePath());
        if (loginUser != null) {
            RingLog.i("准备上传--");
            new SendImageHelper.ImageUploadAsync(mActivity) {


                @Override
                public void afterSucess(UploadResult uploadResult) {
                    UploadResourcesBean usersBean = new UploadResourcesBean();
                    usersBean.setResourceUrl(uploadResult.getFileUrl());
                    sendResourcesList.add(usersBean);
                    // Publishing fires on the success that brings the count up to the selection
                    // size; with three items, the third success posts. A failed upload never adds
                    // an entry, so the post is never sent.
                    if (sendResourcesList.size() == selectList.size()) {
                        // The content type comes from the first item; the text may be empty;
                        // resources go as a JSON array of the collected beans.
                        sendSaySay(String.valueOf(resolvePublishContentType(selectList)), mTextEdit.getText().toString().trim() + "", JSON.toJSONString(sendResourcesList));
                    }

                }

                @Override
                public void afterFaild() {
                    // Each failed upload shows its own toast and closes the dialog.
                    RingToast.show(getString(R.string.SendDynamicSayActivity3));
                    DialogProgressUtils.getInstance().dismissProgressDialog();

                }
            }.executeOnExecutor(UpPicThread, file.getName(),
                    loginUser.getUser_uid(), file.getAbsolutePath(),
                    ApiUrls.fileUploadUrl);
        } else {
            DialogProgressUtils.getInstance().dismissProgressDialog();
        }
    }

    /**
     * 预览已选图片/视频
     */
    public void previewSelectedMedia(View view, int position) {
        // Out-of-range or empty requests are ignored so the preview never opens on an invalid
        // index.
        List<LocalMedia> selectList = selectGridImageApdapter.getData();
        if (selectList == null || selectList.isEmpty() || position < 0 || position >= selectList.size()) {
            return;
        }

        PictureSelectorStyle selectorStyle = new PictureSelectorStyle();
        PictureSelector.create(mActivity)
                .openPreview()
                .setImageEngine(GlideEngine.createGlideEngine())
                .setSelectorUIStyle(selectorStyle)
                .setExternalPreviewEventListener(new OnExternalPreviewEventListener() {
                    @Override
                    public void onPreviewDelete(int position) {
                        // Deleting in the preview updates the grid and recomputes the cap, so
                        // removing the only video raises it back to 9.
                        if (position >= 0 && position < selectGridImageApdapter.getData().size()) {
                            selectGridImageApdapter.delete(position);
                            applyGridSelectMax();
                        }
                    }

                    @Override
                    public boolean onLongPressDownload(Context context, LocalMedia media) {
                        return false;
                    }
                })
                .startActivityPreview(position, true, new ArrayList<>(selectList));
    }

    /**
     * Refreshes the cap, then opens the picker with the current selection pre-checked; a non-empty
     * result replaces the whole grid list.
     */
    private void openPhotoAlbum() {
        if (mActivity == null) {
            return;
        }

        applyGridSelectMax();
        PictureSelectorStyle selectorStyle = new PictureSelectorStyle();
        ArrayList<LocalMedia> selectedList = new ArrayList<>(selectGridImageApdapter.getData());

        PictureSelector.create(mActivity)
                .openGallery(SelectMimeType.ofAll())
                .setImageEngine(GlideEngine.createGlideEngine())
                .setSelectorUIStyle(selectorStyle)
                .isWithSelectVideoImage(false)
                .setMaxSelectNum(maxSelectForPicker())
                .setMaxVideoSelectNum(1)
                .setSelectedData(selectedList)
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onCancel() {
                    }

                    public void onResult(List<LocalMedia> result) {
                    }

                    @Override
                    public void onResult(ArrayList<LocalMedia> result) {
                        // A null or empty result leaves the grid as it was.
                        if (result != null && !result.isEmpty()) {
                            selectGridImageApdapter.setList(result);
                            applyGridSelectMax();
                            selectGridImageApdapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    /**
     * Applies the same first-item rule as applyGridSelectMax but only returns the cap, leaving the
     * adapter untouched.
     */
    private int maxSelectForPicker() {
        List<LocalMedia> data = selectGridImageApdapter.getData();
        int selectMax = maxSelectNum;
        if (!data.isEmpty() && PictureMimeType.isHasVideo(data.get(0).getMimeType())) {
            selectMax = 1;
        }
        return selectMax;
    }

    private void requestLocationPermissionAndOpenPicker() {
        // openLocationPicker runs when PermissionManager notifies this observer.
        PermissionManager.requestLocationPermission(mActivity, new Observer() {
            @Override
            public void update(Observable o, Object arg) {
                openLocationPicker();
            }
        });
    }

    private void openLocationPicker() {
        // With GPS off, the settings screen is opened under RESULT_OPEN_GPS; if no activity
        // handles that intent, startActivityForResult throws and a toast is shown instead.
        if (!BaiduMapHelper.isOpenGps(mActivity)) {
            //请打开gps
            try {
                Intent intent_open_gps = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivityForResult(intent_open_gps, RESULT_OPEN_GPS);
            } catch (Exception e) {
                RingToast.show(getString(R.string.SendDynamicSayActivity2));
            }
        } else {
            Intent intent = new Intent(mActivity, MapPickerActivity.class);
            startActivityForResult(intent, REQUEST_CODE_SELECT_LOCATE);
        }
    }

    @Override
    public void onDestroy() {
        BottomViewHelper.closeContextSoftKeyboard(mActivity);
        if (UpPicThread != null) {
            // shutdown lets queued uploads finish but accepts no new tasks.
            UpPicThread.shutdown();
        }
        super.onDestroy();
    }

    @Override
    public void setListener() {
        super.setListener();
        // Tapping a grid item opens the preview at that position.
        selectGridImageApdapter.setOnItemClickListener((v, position) -> previewSelectedMedia(v, position));
    }

    public void usePhotoAlbum(int selectMax) {

    }

    /**
     * Hides the delete label, restores its normal text, and clears isUpward so the next drag
     * cannot delete until it is released.
     */
    private void resetState() {
        if (mDragListener != null) {
            mDragListener.deleteState(false);
            mDragListener.dragState(false);
        }
        isUpward = false;
    }

    /**
     * Filled by upload success callbacks and read by the completion check in uploadMedia.
     */
    ArrayList<UploadResourcesBean> sendResourcesList = new ArrayList<>();


    /**
     * Content type codes: "1" for no media, "4" when the first item is a video, "2" otherwise
     * (images).
     */
    private String resolvePublishContentType(List<LocalMedia> selectList) {
        if (selectList == null || selectList.isEmpty()) {
            return String.valueOf(1);
        }
        LocalMedia firstMedia = selectList.get(0);
        if (PictureMimeType.isHasVideo(firstMedia.getMimeType())) {
            return String.valueOf(4);
        }
        return String.valueOf(2);
    }

    /**
     * Hides the keyboard, returns result code 5558 with the "hhh" extra to the caller, and closes
     * the screen.
     */
    private void sendResult(String hhh) {
        Intent intent = new Intent();
        intent.putExtra("hhh", hhh);
        if (mTextEdit != null) {
            KeyboardUtil.hideKeyboard(mTextEdit);
        }
        mActivity.setResult(5558, intent);
        mActivity.finish();
    }

    private void sendSaySay(String type, String text, String urlJsonString) {

        // latitude and longitude are always sent, as "0.0" when no location was picked; "model" is
        // always empty; releasePosition is always present; releaseContent and resources are added
        // only when they are non-empty.
        AbstractMap<String, String> params = ParamMapFactory.createMap("contentType", type);

        params.put("latitude", "" + String.valueOf(latitude));
        params.put("longitude", "" + String.valueOf(longitude));

        params.put("model", "");

        if (!TextUtils.isEmpty(text)) {
            params.put("releaseContent", text);
        }

        if (!TextUtils.isEmpty(address)) {
            params.put("releasePosition", "" + address);
        } else {
            params.put("releasePosition", "");
        }

        if (!TextUtils.isEmpty(urlJsonString)) {
            params.put("resources", urlJsonString);
        }

        HttpUtil.addPostRequest(ApiUrls.DYNAMIC_RELEASE_URL, params, new DataCallBack<EmptyBean>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onResponse(EmptyBean data) {
                // On success: toast, return the result to the caller, then dismiss the dialog.
                RingToast.show(getString(R.string.SendDynamicSayActivity4));
                sendResult("");
                DialogProgressUtils.getInstance().dismissProgressDialog();
            }

            @Override
            public void onErrors(String message, boolean isNetError) {
                // On error the dialog closes and the screen stays open, so the user can tap
                // release again.
                DialogProgressUtils.getInstance().dismissProgressDialog();
            }
        }, mActivity);
    }

    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            TextUtils.isEmpty(intent.getAction());
        }
    };
}
