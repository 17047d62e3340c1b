/*
 * Shows one sticker pack passed in through the intent: its name, a four-column grid of its
 * stickers fetched from the server, and a button whose label follows the pack's whether flag.
 * Tapping the button posts the pack id to the add-or-delete endpoint. The reply's flag is then
 * written into dataBean and launchedPacket, StickerManager is told to reload, and refreshView
 * relabels the button. Tapping a sticker opens a LookEmotionDialog that is shared by the whole
 * grid and can post that sticker's image to the favorites endpoint. Both launch helpers record the
 * launched bean in the static launchedPacket.
 */
package com.belvodex.im.logic.more;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.ixlefen.StickerManager;
import com.ixlefen.bean.StickerBean;
import com.selsatec.android.widget.CustomStatus;
import com.selsatec.android.widget.HBaseActivity;
import com.gyf.immersionbar.ImmersionBar;
import com.belvodex.im.R;
import com.belvodex.im.bean.EmotionSinglePacketBean;
import com.belvodex.im.configure.ApiUrls;
import com.belvodex.im.custom.components.net.DataCallBack;
import com.belvodex.im.custom.components.net.ParamMap;
import com.belvodex.im.logic.alarm.ImmersionBarHelper;
import com.belvodex.im.logic.circlefriend.FullyGridLayoutManager;
import com.belvodex.im.utils.ToolKits;
import com.belvodex.im.utils.DialogProgressUtils;
import com.belvodex.im.utils.HttpUtil;
import com.belvodex.im.utils.LookEmotionDialog;
import com.jalletia.devring.other.toast.RingToast;
import com.luck.picture.lib.decoration.GridSpacingItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class EmotionPacketDetailsActivity extends HBaseActivity {
    @BindView(R.id.toolbar)
    CustomStatus customStatus;
    @BindView(R.id.tv_title_center)
    TextView mTvTitleCenter;
    @BindView(R.id.iv_title_left)
    ImageView toolBarBack;
    /**
     * Pack shown by this screen, read from the "emotionpacket" extra in initData; its whether flag
     * drives the button label and its id keys both server requests.
     */
    private EmotionSinglePacketBean dataBean;
    @BindView(R.id.bb_recyclerview)
    RecyclerView recyclerView;
    private ItemEmotionMoreItemAdapter itemEmotionMoreItemAdapter;
    @BindView(R.id.bb_emotion_packet_name)
    TextView mEmotionPacketName;
    @BindView(R.id.bb_emotion_packet_select_btn)
    TextView mEmotionPacketSelectBtn;
    /**
     * Static, so it is shared by every instance and outlives this activity; it is set by the
     * startActivityM helpers and nothing here clears it.
     */
    public static EmotionSinglePacketBean launchedPacket;

    @Override
    public int getLayoutId() {
        return R.layout.activity_emotion_packet_detail;
    }

    @Override
    public void initData() {
        super.initData();
        // The extra must be present and of this type, because the next line reads the bean without
        // a null check.
        dataBean = (EmotionSinglePacketBean) getIntent().getSerializableExtra("emotionpacket");
        // A null or empty name leaves both title views with whatever text the layout gives them.
        if (!TextUtils.isEmpty(dataBean.getEmojiSetName())) {
            mTvTitleCenter.setText(dataBean.getEmojiSetName());
            mEmotionPacketName.setText(dataBean.getEmojiSetName());
        }
        // refreshView labels the button from the flag passed in; requestMoreEmotion then loads the
        // sticker list asynchronously into the adapter built in initView.
        refreshView();
        requestMoreEmotion();
    }

    @Override
    public void initImmersionBar() {
        super.initImmersionBar();
        ImmersionBarHelper.setupStatusBar(ImmersionBar.with(this),
                customStatus);
    }

    //刷新视图
    private void refreshView() {
        // Only the values 0 and 1 change the label, and any other flag keeps the button's current
        // text; for example, after a request whose reply carries 1, the label switches to the
        // EmotionPacketDetailsActivity1 string.
        if (dataBean.getWhether() == 0) {
            mEmotionPacketSelectBtn.setText(getString(R.string.general_add));
        }
        if (dataBean.getWhether() == 1) {
            mEmotionPacketSelectBtn.setText(getString(R.string.EmotionPacketDetailsActivity1));
        }
    }

    @Override
    public void initView() {
        super.initView();
        // Four columns, vertical, not reversed; the spacing decoration below is also given 4
        // columns, so its gap math lines up with this grid.
        FullyGridLayoutManager gridLayoutManager = new FullyGridLayoutManager(mActivity, 4, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(gridLayoutManager);
        // The 8 is passed through ToolKits.dip2px before use as spacing, and false leaves no
        // spacing on the outer edges.
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(4, ToolKits.dip2px(mActivity, 8f), false));
        // Built with the one-argument constructor, so the adapter starts with its own empty list,
        // which requestMoreEmotion fills later.
        itemEmotionMoreItemAdapter = new ItemEmotionMoreItemAdapter(mActivity);
        recyclerView.setAdapter(itemEmotionMoreItemAdapter);
    }

    @Override
    public void setListener() {
        super.setListener();
        toolBarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.finish();
            }
        });
        mEmotionPacketSelectBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestAddEmotionSet();
            }
        });
    }

    //请求添加表情包
    private void requestAddEmotionSet() {
        // Both guards return silently before the button is disabled, so a missing pack or id
        // leaves the button usable.
        if (dataBean == null) {
            return;
        }
        if (TextUtils.isEmpty(dataBean.getId())) {
            return;
        }
        // Disabled while the request is in flight so repeated taps do not post again; onErrors and
        // a non-null onResponse enable it again.
        mEmotionPacketSelectBtn.setEnabled(false);
        ParamMap mParamMap = new ParamMap();
        mParamMap.putEncode("emojiSetId", dataBean.getId());
        HttpUtil.addPostRequest(ApiUrls.EMOJI_SET_ADD_OR_DELETE, mParamMap, new DataCallBack<EmoPacketAddOrDeleteBean>() {

            @Override
            public void onErrors(String msg, boolean isSystemError) {
                // The callback can arrive after the screen is gone; this check skips the UI work
                // in that case.
                if (mActivity == null) {
                    return;
                }
                mEmotionPacketSelectBtn.setEnabled(true);
                RingToast.show(msg);
                DialogProgressUtils.getInstance().dismissProgressDialog();
            }

            @Override
            public void onStart() {
                // Shows the progress dialog; onErrors and a non-null onResponse both dismiss it.
                DialogProgressUtils.getInstance().showProgressDialog(mActivity);
            }

            @Override
            public void onResponse(EmoPacketAddOrDeleteBean emoPacketAddOrDeleteBean) {
                if (mActivity == null) {
                    return;
                }
                if (emoPacketAddOrDeleteBean == null) {
                    return;
                }
                mEmotionPacketSelectBtn.setEnabled(true);
                DialogProgressUtils.getInstance().dismissProgressDialog();
                //请求成功
                dataBean.setWhether(emoPacketAddOrDeleteBean.getWhether());
                // The intent extra is what dataBean holds, so the new state is also written to the
                // bean given to startActivityM, which the launching screen still holds. launchedPacket
                // is static and keeps the bean from the most recent launch.
                if (launchedPacket != null) {//跳转过来的默认赋值
                    launchedPacket.setWhether(emoPacketAddOrDeleteBean.getWhether());
                }
                // Marks StickerManager's packs stale, then asks it to fetch them again so its data
                // reflects the change just made.
                StickerManager.getInstance().picsStale = true;
                StickerManager.getInstance().requestStickerPacks();//手动刷新数据
                // Relabels the button from the flag just stored, for example from the add label to
                // the other one when the flag goes from 0 to 1.
                callRefreshView(EmotionPacketDetailsActivity.this);
            }
        }, mActivity);
    }


    /**
     * Fetches the stickers of this pack by id and replaces the adapter's list with the result; a
     * null list leaves the grid as it was.
     */
    private void requestMoreEmotion() {
        if (dataBean == null) {
            return;
        }
        if (TextUtils.isEmpty(dataBean.getId())) {
            return;
        }
        ParamMap mParamMap = new ParamMap();
        mParamMap.putEncode("emojiSetId", dataBean.getId());
        HttpUtil.addPostRequest(ApiUrls.EMOJI_SET_STICKER_LIST, mParamMap, new DataCallBack<List<StickerBean>>() {

            @Override
            public void onErrors(String msg, boolean isSystemError) {
                // Only a toast is shown, and the grid keeps its current contents.
                RingToast.show(msg);
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onResponse(List<StickerBean> stickerBeanList) {
                if (mActivity == null) {
                    return;
                }
                if (stickerBeanList == null) {
                    return;
                }
                // Clearing and adding in place keeps the same list object the adapter holds, and
                // one full notify then redraws the grid.
                itemEmotionMoreItemAdapter.getData().clear();
                itemEmotionMoreItemAdapter.getData().addAll(stickerBeanList);
                itemEmotionMoreItemAdapter.notifyDataSetChanged();
            }
        }, mActivity);
    }

    /**
     * For callers without a result channel; the pack is passed as a Serializable extra under
     * "emotionpacket", the key initData reads.
     */
    public static void startActivityM(Context context, EmotionSinglePacketBean dataBean) {
        Intent intent = new Intent(context, EmotionPacketDetailsActivity.class);
        intent.putExtra("emotionpacket", dataBean);
        context.startActivity(intent);
        // launchedPacket is overwritten on every launch, after the start call.
        launchedPacket = dataBean;
    }

    /**
     * Starts the screen for a result with EmotionPacketMoreActivity.DetailRequestCode, so the
     * fragment's result callback receives it under that code.
     */
    public static void startActivityM(Fragment fragment, EmotionSinglePacketBean dataBean) {
        Intent intent = new Intent(fragment.getContext(), EmotionPacketDetailsActivity.class);
        intent.putExtra("emotionpacket", dataBean);
        fragment.startActivityForResult(intent, EmotionPacketMoreActivity.DetailRequestCode);
        launchedPacket = dataBean;
    }

    /**
     * Grid adapter for the stickers of one pack; each cell loads its image with Glide, and a tap
     * opens a LookEmotionDialog, kept per adapter, for previewing and favoriting.
     */
    public static class ItemEmotionMoreItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private List<StickerBean> mDatas = new ArrayList<>();
        private Context mContext;
        /**
         * Shared by the grid cells and the dialog preview; DiskCacheStrategy.DATA caches the
         * downloaded source data on disk rather than transformed results.
         */
        private RequestOptions requestOptions = new RequestOptions();
        private LookEmotionDialog lookEmotionDialog;

        public ItemEmotionMoreItemAdapter(Context mContext) {
            this.mContext = mContext;
            requestOptions.diskCacheStrategy(DiskCacheStrategy.DATA);
        }

        /**
         * Uses the caller's list itself as the backing data, so getData and later changes act on
         * that same list.
         */
        public ItemEmotionMoreItemAdapter(Context mContext, List<StickerBean> emotionListBeans) {
            this.mContext = mContext;
            this.mDatas = emotionListBeans;
            requestOptions.diskCacheStrategy(DiskCacheStrategy.DATA);
        }

        /**
         * These static accessors let outside code reach the adapter's private fields and its
         * request method.
         */
        public static LookEmotionDialog getLookEmotionDialog(ItemEmotionMoreItemAdapter adapter) {
            return adapter.lookEmotionDialog;
        }

        public static Context getContext(ItemEmotionMoreItemAdapter adapter) {
            return adapter.mContext;
        }

        public static RequestOptions getRequestOptions(ItemEmotionMoreItemAdapter adapter) {
            return adapter.requestOptions;
        }

        public static void setLookEmotionDialog(ItemEmotionMoreItemAdapter adapter, LookEmotionDialog lookEmotionDialog) {
            adapter.lookEmotionDialog = lookEmotionDialog;
        }

        public static void callRequestAddSticker(ItemEmotionMoreItemAdapter adapter, StickerBean stickerBean, Context context) {
            adapter.requestAddSticker(stickerBean, context);
        }

        /**
         * Returns the live backing list, not a copy; a caller that changes it must call a notify
         * method itself, as requestMoreEmotion does.
         */
        public List<StickerBean> getData() {
            return mDatas;
        }

        @Override
        public int getItemCount() {
            return mDatas.size();
        }

        public class ItemItemEmotionHolder extends RecyclerView.ViewHolder {
            ImageView itemItemFiv;

            public ItemItemEmotionHolder(@NonNull View itemView) {
                super(itemView);
                itemItemFiv = itemView.findViewById(R.id.item_item_fiv);
            }
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof ItemItemEmotionHolder) {
                ItemItemEmotionHolder itemItemEmotionHolder = (ItemItemEmotionHolder) holder;
                StickerBean stickerBean = mDatas.get(position);
                Glide.with(mContext)
                        .load(stickerBean.getImage())
                        .apply(requestOptions)
                        .into(itemItemEmotionHolder.itemItemFiv);
                // The bound bean is stored on the view so that a click reads the sticker of the
                // current binding, since holders are recycled across positions.
                itemItemEmotionHolder.itemItemFiv.setTag(R.id.tag_1, stickerBean);
                itemItemEmotionHolder.itemItemFiv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        StickerBean stickerBean = (StickerBean) v.getTag(R.id.tag_1);
                        // The dialog is created on the first tap and then reused; later taps show
                        // it again only if it is hidden.
                        if (lookEmotionDialog == null) {
                            lookEmotionDialog = new LookEmotionDialog(mContext);
                            lookEmotionDialog.show();
                            lookEmotionDialog.mSure.setText(mContext.getString(R.string.EmotionPacketDetailsActivity2));
                            lookEmotionDialog.mCancel.setText(mContext.getString(R.string.general_no));
                        } else {
                            if (!lookEmotionDialog.isShowing()) {
                                lookEmotionDialog.show();
                            }
                        }
                        Glide.with(mContext)
                                .load(stickerBean.getImage())
                                .apply(requestOptions)
                                .into(lookEmotionDialog.centerImage);
                        // Listeners are replaced on every tap, so Sure favorites the sticker
                        // tapped last, not the one shown first.
                        lookEmotionDialog.mSure.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                //请求表情收藏
                                requestAddSticker(stickerBean, mContext);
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
        }

        /**
         * Posts the sticker image URL as favoriteUrl with a fixed favoriteType; httpRequest and
         * mContext are both cast to HBaseActivity, so the adapter must be built with an activity
         * context.
         */
        private void requestAddSticker(StickerBean stickerBean, Context httpRequest) {
            ParamMap mParamMap = new ParamMap();
            mParamMap.putEncode("favoriteType", "0");
            mParamMap.putEncode("favoriteUrl", stickerBean.getImage());
            HttpUtil.addPostRequest(ApiUrls.ADD_FAVORITE_STICKER_URL, mParamMap, new DataCallBack<StickerBean>() {

                @Override
                public void onErrors(String msg, boolean isSystemError) {
                    RingToast.show(msg);
                    DialogProgressUtils.getInstance().dismissProgressDialog();
                }

                @Override
                public void onStart() {
                    DialogProgressUtils.getInstance().showProgressDialog((HBaseActivity) httpRequest);
                }

                @Override
                public void onResponse(StickerBean stickerBean) {
                    if (mContext == null) {
                        return;
                    }
                    if (stickerBean == null) {
                        return;
                    }
                    // Copies favoriteUrl into image before the bean joins StickerManager's
                    // collected list, so anything reading getImage gets the stored URL.
                    stickerBean.setImage(stickerBean.getFavoriteUrl());
                    DialogProgressUtils.getInstance().dismissProgressDialog();
                    RingToast.show(mContext.getString(R.string.EmotionPacketDetailsActivity3));
                    StickerManager.getInstance().collectedEmotions.add(stickerBean);
                }
            }, (HBaseActivity) mContext);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflates with the parent only for layout params and without attaching; RecyclerView
            // attaches the view itself.
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_item_emotion_more_set, parent, false);
            return new ItemItemEmotionHolder(view);
        }
    }

    /**
     * These static accessors let outside code reach the private state and methods of a given
     * instance.
     */
    public static EmotionSinglePacketBean getDataBean(EmotionPacketDetailsActivity emotionPacketDetailsActivity) {
        return emotionPacketDetailsActivity.dataBean;
    }

    public static ItemEmotionMoreItemAdapter getItemEmotionMoreItemAdapter(EmotionPacketDetailsActivity emotionPacketDetailsActivity) {
        return emotionPacketDetailsActivity.itemEmotionMoreItemAdapter;
    }

    /**
     * 调用刷新样式
     */
    public static void callRefreshView(EmotionPacketDetailsActivity emotionPacketDetailsActivity) {
        emotionPacketDetailsActivity.refreshView();
    }

    /**
     * 调用添加表情包
     */
    public static void callRequestAddEmotionSet(EmotionPacketDetailsActivity emotionPacketDetailsActivity) {
        emotionPacketDetailsActivity.requestAddEmotionSet();
    }
}
