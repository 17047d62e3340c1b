/*
 * Shows a four-column grid of emoji packets for one category and opens a packet's detail screen
 * when one is tapped. A fragment starts it through startActivityM, which passes the "name" and
 * "type" extras. initData reads them, sets the title and posts the type to
 * ApiUrls.MORE_EMOTION_URL. The reply replaces the contents of the adapter's list. The adapter
 * binds each packet's set image with Glide and stores the packet on the image view, so its click
 * listener can hand it to EmotionPacketDetailsActivity.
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
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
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
import com.belvodex.im.utils.HttpUtil;
import com.luck.picture.lib.decoration.GridSpacingItemDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * 表情更多
 * */
public class EmotionPacketMoreActivity extends HBaseActivity {
    /**
     * Request code used by startActivityM, so this screen's result returns to the launching
     * fragment's onActivityResult under this value.
     */
    public static final int DetailRequestCode = 10000;
    public static final int DetailResultCode = 10001;

    @BindView(R.id.tv_title_center)
    TextView mTvTitleCenter;
    @BindView(R.id.iv_title_left)
    ImageView toolBarBack;
    @BindView(R.id.toolbar)
    CustomStatus customStatus;
    @BindView(R.id.bb_recyclerview)
    RecyclerView recyclerView;

    private ItemEmotionMoreItemAdapter itemEmotionMoreItemAdapter;

    /**
     * Static accessor the anonymous network callback uses to reach the adapter; it returns the
     * field as is, which is null until initView assigns it.
     */
    public static ItemEmotionMoreItemAdapter getAdapter(EmotionPacketMoreActivity a) {
        return a.itemEmotionMoreItemAdapter;
    }

    private String name;
    private String type;

    /**
     * Posts the category type and fills the grid from the reply. With a null or empty type no
     * request is made and the grid stays empty. onStart and onErrors do nothing, so a failed
     * request leaves whatever the list already held.
     */
    private void requestMoreEmotion() {
        if (TextUtils.isEmpty(type)) return;
        ParamMap paramMap = new ParamMap();
        paramMap.putEncode("type", type);

        HttpUtil.addPostRequest(ApiUrls.MORE_EMOTION_URL, paramMap
                , new DataCallBack<List<EmotionSinglePacketBean>>() {
                    @Override
                    public void onResponse(List<EmotionSinglePacketBean> packets) {
                        // Skips the update when the activity reference is gone or the server gave
                        // no list; an empty list still passes and clears the grid.
                        if (mActivity == null || packets == null) return;
                        // getData returns the adapter's own backing list, so clearing it,
                        // refilling it in place and then notifying replaces every shown item at
                        // once.
                        EmotionPacketMoreActivity.getAdapter(EmotionPacketMoreActivity.this).getData().clear();
                        EmotionPacketMoreActivity.getAdapter(EmotionPacketMoreActivity.this).getData().addAll(packets);
                        EmotionPacketMoreActivity.getAdapter(EmotionPacketMoreActivity.this).notifyDataSetChanged();

                    }

                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onErrors(String message, boolean hideToast) {
                    }


                },mActivity);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_emotion_packet_more;
    }

    @Override
    public void initData() {
        super.initData();
        // Both extras come from startActivityM; a non-empty name becomes the title, otherwise the
        // title view is left untouched here.
        name = getIntent().getStringExtra("name");
        if(!TextUtils.isEmpty(name)){
            mTvTitleCenter.setText(name);
        }
        type = getIntent().getStringExtra("type");
        requestMoreEmotion();
    }

    @Override
    public void initImmersionBar() {
        super.initImmersionBar();
        ImmersionBarHelper.setupStatusBar(ImmersionBar.with(this), customStatus);
    }

    @Override
    public void initView() {
        super.initView();
        // Fixed title text from resources; initData also writes to this view when a name extra is
        // present.
        mTvTitleCenter.setText(getString(R.string.EmotionPacketMoreActivity1));
        // Four columns; the decoration below must use the same span count, so its 8dp gaps,
        // converted to pixels for the screen density, line up with the columns.
        FullyGridLayoutManager fullyGridLayoutManager = new FullyGridLayoutManager(mActivity, 4, 1, false);
        recyclerView.setLayoutManager(fullyGridLayoutManager);
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(4, ToolKits.dip2px(mActivity, 8), false));
        itemEmotionMoreItemAdapter = new ItemEmotionMoreItemAdapter(mActivity);
        recyclerView.setAdapter(itemEmotionMoreItemAdapter);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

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
    }

    /**
     * Adapter over a mutable list of packets; the activity edits that list through getData and
     * then calls notifyDataSetChanged itself.
     */
    public static class ItemEmotionMoreItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private Context mContext;
        /**
         * Starts as an empty list so getItemCount returns 0 before any response; the second
         * constructor replaces it with the caller's list reference, not a copy.
         */
        private List<EmotionSinglePacketBean> mDatas = new ArrayList<>();
        /**
         * Shared Glide options for every cell; both constructors set them to cache the original
         * fetched image data on disk.
         */
        private RequestOptions requestOptions = new RequestOptions();

        public static Context getContext(ItemEmotionMoreItemAdapter a) {
            return a.mContext;
        }

        // 提供在activity中可以修改数据的方法
        public List<EmotionSinglePacketBean> getData(){
            return mDatas;
        }


        public ItemEmotionMoreItemAdapter(Context context) {
            mContext = context;
            requestOptions.diskCacheStrategy(DiskCacheStrategy.DATA);
        }

        public ItemEmotionMoreItemAdapter(Context context, List<EmotionSinglePacketBean> datas) {
            mContext = context;
            mDatas = datas;
            requestOptions.diskCacheStrategy(DiskCacheStrategy.DATA);
        }

        @Override
        public int getItemCount() {
            return mDatas.size();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_item_emotion_more_set, parent, false);
            return new ItemItemEmotionHolder(view);
        }


        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof ItemItemEmotionHolder){
                ItemItemEmotionHolder itemHolder = (ItemItemEmotionHolder) holder;
                EmotionSinglePacketBean data  = mDatas.get(position);

                Glide.with(mContext)
                        .load(data.getEmojiSetImage())
                        .apply(requestOptions)
                        .into(itemHolder.itemItemFiv);

                // The packet is kept on the view itself, so the click listener reads whatever item
                // was bound last to this recycled holder instead of a value fixed at an earlier
                // position.
                itemHolder.itemItemFiv.setTag(R.id.tag_1,data);
                itemHolder.itemItemFiv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EmotionSinglePacketBean data = (EmotionSinglePacketBean) v.getTag(R.id.tag_1);
                        EmotionPacketDetailsActivity.startActivityM(ItemEmotionMoreItemAdapter.getContext(ItemEmotionMoreItemAdapter.this),data);
                    }
                });

            }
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
     * Launches this screen from a fragment with the title and category that initData reads back;
     * the fragment, not its activity, receives the result under DetailRequestCode.
     */
    public static void startActivityM(Fragment mFragment, String name,String type) {
        Intent intent = new Intent(mFragment.getContext(),EmotionPacketMoreActivity.class);
        intent.putExtra("name", name);
        intent.putExtra("type", type);
        mFragment.startActivityForResult(intent,DetailRequestCode);
    }
}
