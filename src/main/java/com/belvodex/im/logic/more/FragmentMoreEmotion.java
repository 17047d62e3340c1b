/*
 * Shows a vertical list of emotion sets, each with a name, a "more" link and a four-column grid of
 * its packets. On creation the list is first filled from a cached JSON file and then refreshed
 * from the server. A non-empty server response replaces the rows and rewrites that cache, while a
 * failed request falls back to the cache again. The outer adapter builds one inner grid adapter
 * per bound row from that set's packet list. Tapping "more" opens a set screen started from this
 * fragment, and its result triggers a new fetch; tapping a packet opens its details.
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
import androidx.lifecycle.viewmodel.CreationExtras;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.selsatec.android.status.DensityHolder;
import com.google.gson.reflect.TypeToken;
import com.belvodex.im.R;
import com.belvodex.im.base.BBClsEmptyAdapter;
import com.belvodex.im.base.BaseFragment;
import com.belvodex.im.bean.EmotionSetMainBean;
import com.belvodex.im.bean.EmotionSinglePacketBean;
import com.belvodex.im.configure.ApiUrls;
import com.belvodex.im.custom.WalletEmptyView;
import com.belvodex.im.custom.components.net.DataCallBack;
import com.belvodex.im.custom.components.net.ParamMap;
import com.belvodex.im.logic.circlefriend.FullyGridLayoutManager;
import com.belvodex.im.utils.ToolKits;
import com.belvodex.im.utils.HttpUtil;
import com.jalletia.devring.other.RingLog;
import com.luck.picture.lib.decoration.GridSpacingItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class FragmentMoreEmotion extends BaseFragment {
    /**
     * Created in initView and shared by the cache path and the network path, which both replace
     * its rows.
     */
    EmotionMoreSetAdapter emotionMoreSetAdapter;

    @BindView(R.id.recyclerview)
    RecyclerView recyclerView;

    /**
     * Returns empty creation extras, so default view-model factories get no arguments or saved
     * state from this fragment.
     */
    @NonNull
    @Override
    public CreationExtras getDefaultViewModelCreationExtras() {
        return CreationExtras.Empty.INSTANCE;
    }

    @Override
    public int getInflateView() {
        return R.layout.fragment_more_emotion;
    }

    @Override
    public void initCreate() {
        // initView must run first because initData writes rows into emotionMoreSetAdapter, which
        // initView creates; the reverse order would dereference a null adapter.
        initView();
        initData();
        setListener();
    }

    public void initData() {
        // A read or parse failure deletes the cache file, so a corrupt cache is not retried on the
        // next open.
        try {
            String customerContent = DensityHolder.readCache(mActivity, getCustomerCacheFileName());
            showCacheData(customerContent);
        } catch (Exception e) {
            e.printStackTrace();
            DensityHolder.deleteCache(mActivity, getCustomerCacheFileName());
        }
        // The request runs whether or not cached rows were shown, so the cached list is always
        // followed by a refresh attempt.
        requestMoreEmotion();
    }

    public void initView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity);
        recyclerView.setLayoutManager(linearLayoutManager);
        emotionMoreSetAdapter = new EmotionMoreSetAdapter(mActivity, FragmentMoreEmotion.this);
        emotionMoreSetAdapter.setEmptyView(new WalletEmptyView(mActivity));
        recyclerView.setAdapter(emotionMoreSetAdapter);
    }

    public void setListener() {

    }

    private void requestMoreEmotion() {
        // An empty parameter map, so the request carries no fields.
        ParamMap paramMap = new ParamMap();
        HttpUtil.addPostRequest(ApiUrls.EMOTION_MORE_SET_URL, paramMap, new DataCallBack<List<EmotionSetMainBean>>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onErrors(String errorMsg, boolean fromGlobal) {
                // Re-reads the same cache that initData used and replaces the adapter rows with it
                // again.
                try {
                    String customerContent = DensityHolder.readCache(mActivity, getCustomerCacheFileName());
                    showCacheData(customerContent);
                } catch (Exception e) {
                    e.printStackTrace();
                    DensityHolder.deleteCache(mActivity, getCustomerCacheFileName());
                }
            }

            @Override
            public void onResponse(List<EmotionSetMainBean> data) {
                // Skips all work when the host activity reference is null, so the adapter and the
                // cache are not touched without a context.
                if (null != mActivity) {
                    // A null or empty list leaves the current rows, possibly from the cache, and
                    // the cache file unchanged.
                    if (null != data && data.size() > 0) {
                        emotionMoreSetAdapter.getData().clear();
                        emotionMoreSetAdapter.getData().addAll(data);
                        emotionMoreSetAdapter.notifyDataSetChanged();
                        // Saved as fastjson text, the same format showCacheData parses back.
                        DensityHolder.saveCache(mActivity, JSON.toJSONString(data), getCustomerCacheFileName());
                    }
                }
            }
        }, mActivity);
    }

    private void showCacheData(String customerContent) {
        // A missing or empty cache returns without touching the adapter.
        if (TextUtils.isEmpty(customerContent)) {
            return;
        }
        RingLog.d("lhq", "FragmentMoreEmotion showCacheData data:" + customerContent);
        // The anonymous TypeToken subclass keeps the generic ArrayList<EmotionSetMainBean> type
        // for fastjson; malformed text throws, and the callers catch that and delete the file.
        List<EmotionSetMainBean> data = JSON.parseObject(customerContent, new TypeToken<ArrayList<EmotionSetMainBean>>() {
        }.getType());
        if (data != null && !data.isEmpty()) {
            emotionMoreSetAdapter.getData().clear();
            emotionMoreSetAdapter.getData().addAll(data);
            emotionMoreSetAdapter.notifyDataSetChanged();
        }
    }

    /**
     * A fixed name, so every instance of this fragment reads and writes the same cache file.
     */
    public static String getCustomerCacheFileName() {
        return "FragmentMoreEmotion.txt";
    }

    public static class EmotionMoreSetAdapter extends BBClsEmptyAdapter<EmotionSetMainBean> {
        private Context mContext;
        Fragment fragment;

        public EmotionMoreSetAdapter(Context mContext, Fragment fragment) {
            super(mContext);
            this.mContext = mContext;
            this.fragment = fragment;
        }

        public EmotionMoreSetAdapter(List<EmotionSetMainBean> list, Context mContext, Fragment fragment) {
            super(list, mContext);
            this.mContext = mContext;
            this.fragment = fragment;
        }

        @Override
        public RecyclerView.ViewHolder createMyViewHolder(ViewGroup viewGroup, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_emotion_main_more_set, viewGroup, false);
            EmotionMoreSetHolder emotionMoreSetHolder = new EmotionMoreSetHolder(view);
            // Layout manager and spacing are set once per holder at creation; adding the
            // decoration during bind would stack extra spacing on each recycled holder.
            FullyGridLayoutManager fullyGridLayoutManager = new FullyGridLayoutManager(mContext, 4, LinearLayoutManager.VERTICAL, false);
            emotionMoreSetHolder.recyclerView.setLayoutManager(fullyGridLayoutManager);
            emotionMoreSetHolder.recyclerView.addItemDecoration(new GridSpacingItemDecoration(4, ToolKits.dip2px(mContext, 8), false));
            return emotionMoreSetHolder;
        }

        @Override
        public void bindMyViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            if (viewHolder instanceof EmotionMoreSetHolder) {
                EmotionMoreSetHolder emotionMoreSetHolder = (EmotionMoreSetHolder) viewHolder;
                EmotionSetMainBean emotionSetMainBean = mData.get(position);
                emotionMoreSetHolder.mainItemName.setText(emotionSetMainBean.getName() + "");
                // The bean is kept on the view, so a click reads whichever set the row holds at
                // that moment.
                emotionMoreSetHolder.mainItemMore.setTag(R.id.tag_1, emotionSetMainBean);
                emotionMoreSetHolder.mainItemMore.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        EmotionSetMainBean clickedSet = (EmotionSetMainBean) view.getTag(R.id.tag_1);
                        // Started through the fragment so the result returns to this fragment's
                        // onActivityResult; the type is passed as a string, e.g. type 3 becomes
                        // "3".
                        EmotionPacketMoreActivity.startActivityM(fragment, clickedSet.getName(), "" + clickedSet.getType());
                    }
                });
                // Each bind creates a fresh inner adapter over that set's packet list, replacing
                // the one from the holder's previous row.
                ItemEmotionMoreItemAdapter itemEmotionMoreItemAdapter = new ItemEmotionMoreItemAdapter(mContext, emotionSetMainBean.getData(), fragment);
                emotionMoreSetHolder.recyclerView.setAdapter(itemEmotionMoreItemAdapter);
            }
        }

        public class EmotionMoreSetHolder extends RecyclerView.ViewHolder {
            TextView mainItemName;
            TextView mainItemMore;
            RecyclerView recyclerView;

            public EmotionMoreSetHolder(@NonNull View itemView) {
                super(itemView);
                mainItemName = itemView.findViewById(R.id.main_item_name);
                mainItemMore = itemView.findViewById(R.id.main_item_more);
                recyclerView = itemView.findViewById(R.id.recyclerview);
            }
        }
    }

    public static class ItemEmotionMoreItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private RequestOptions requestOptions = new RequestOptions();
        private Context mContext;
        private List<EmotionSinglePacketBean> mDatas = new ArrayList<>();
        private Fragment fragment;

        public ItemEmotionMoreItemAdapter(Context mContext, List<EmotionSinglePacketBean> mDatas, Fragment fragment) {
            this.mContext = mContext;
            this.mDatas = mDatas;
            this.fragment = fragment;
            // DATA makes Glide keep the originally fetched image on disk rather than the
            // transformed results.
            requestOptions.diskCacheStrategy(DiskCacheStrategy.DATA);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_item_emotion_more_set, parent, false);
            return new ItemItemEmotionHolder(view);
        }

        public List<EmotionSinglePacketBean> getData() {
            return mDatas;
        }

        @Override
        public int getItemCount() {
            return mDatas.size();
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof ItemItemEmotionHolder) {
                ItemItemEmotionHolder emotionHolder = (ItemItemEmotionHolder) holder;
                EmotionSinglePacketBean item = mDatas.get(position);
                Glide.with(mContext).load(item.getEmojiSetImage()).apply(requestOptions).into(emotionHolder.itemItemFiv);
                emotionHolder.itemItemFiv.setTag(R.id.tag_1, item);
                emotionHolder.itemItemFiv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        EmotionSinglePacketBean emotionSinglePacketBean = (EmotionSinglePacketBean) view.getTag(R.id.tag_1);
                        // Started with the context, not the fragment, so no result comes back to
                        // this fragment.
                        EmotionPacketDetailsActivity.startActivityM(mContext, emotionSinglePacketBean);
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

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the request code is checked; resultCode is ignored, so any return from the set
        // screen refreshes the list.
        if (requestCode == EmotionPacketMoreActivity.DetailRequestCode) {
            requestMoreEmotion();
        }
    }
}
