/*
 * Shows a friend's album pictures, loading each item's resource URL into the row image with Glide.
 */
package com.belvodex.im.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belvodex.im.R;
import com.belvodex.im.bean.CircleAlbumBean;

import java.util.ArrayList;

/**
 * 好友信息图片显示
 */
public class FriendInfoPIcAdapter extends BaseQuickAdapter<CircleAlbumBean, BaseViewHolder> {

    public FriendInfoPIcAdapter(@Nullable ArrayList<CircleAlbumBean> data) {
        super(R.layout.itme_friend_info_pic, data);
    }

    @Override
    public final void convert(BaseViewHolder helper, CircleAlbumBean item) {

        ImageView imageView  = helper.getView(R.id.mImg);
        // Null items or empty URLs skip the load, so a recycled row can keep the image from its
        // previous item.
        if (item != null && !TextUtils.isEmpty(item.getResourceUrl())) {
            // Glide with a gray placeholder while loading. DATA caches the fetched source on disk,
            // and SIZE_ORIGINAL keeps the image at its full pixel size instead of scaling it to
            // the view.
            Glide.with(imageView)
                    .load(item.getResourceUrl())
                    .apply(new RequestOptions().placeholder(R.mipmap.default_gray)
                            .diskCacheStrategy(DiskCacheStrategy.DATA)
                            .override(Target.SIZE_ORIGINAL))
                    .into(imageView);
        }
    }
}
