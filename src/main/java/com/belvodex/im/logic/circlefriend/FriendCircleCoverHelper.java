/*
 * Loads the friend-circle cover into an ImageView, from a URL or from the default drawable.
 * loadCachedCover uses the URL saved on the cached user info. fetchCoverFromServer asks the server
 * for the current user's cover and writes a non-empty URL back into the user cache before showing
 * it. On an error or null data it falls back to the cached cover. All display goes through
 * loadCover, which shows the default image when there is no context or URL.
 */
package com.belvodex.im.logic.circlefriend;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.belvodex.im.R;
import com.belvodex.im.bean.CircleCoverBean;
import com.belvodex.im.configure.ApiUrls;
import com.belvodex.im.custom.components.net.DataCallBack;
import com.belvodex.im.custom.components.net.ParamMap;
import com.belvodex.im.manager.UserInforManager;
import com.belvodex.im.utils.HttpUtil;

/**
 * 朋友圈封面展示与远程拉取辅助类。
 */
public final class FriendCircleCoverHelper {
    public static final int DEFAULT_COVER_RES = R.mipmap.discover_page_moment_default_bg;

    private FriendCircleCoverHelper() {
    }

    /**
     * 仅从本地缓存加载封面（缓存为空时展示默认图）。
     */
    public static void loadCachedCover(Context context, ImageView imageView) {
        String url = null;
        // Without cached user info, url stays null and the default image is shown.
        if (UserInforManager.getInstance().getUserInfo() != null) {
            url = UserInforManager.getInstance().getUserInfo().getFriendCircleCoverUrl();
        }
        loadCover(context, imageView, url);
    }

    /**
     * 根据封面 URL 加载图片，为空时展示默认图。
     */
    public static void loadCover(Context context, ImageView imageView, String coverUrl) {
        if (imageView == null) {
            return;
        }
        if (context == null || TextUtils.isEmpty(coverUrl)) {
            showDefault(imageView);
            return;
        }

        // The default image serves both as the placeholder while loading and as the image on
        // failure. DATA disk caching keeps the downloaded original.
        RequestOptions options = new RequestOptions()
                .placeholder(DEFAULT_COVER_RES)
                .error(DEFAULT_COVER_RES)
                .diskCacheStrategy(DiskCacheStrategy.DATA);

        Glide.with(context).load(coverUrl).apply(options).into(imageView);
    }

    public static void showDefault(ImageView imageView) {
        if (imageView != null) {
            imageView.setImageResource(DEFAULT_COVER_RES);
        }
    }

    public static void fetchCoverFromServer(Context context, ImageView imageView) {
        // A null openUid counts as the current user, so this always tries the remote fetch.
        fetchCoverFromServer(context, imageView, null);
    }

    /**
     * 调用远程接口获取封面并更新展示；成功后同步写入用户缓存。
     *
     * @param openUid 当前正在查看的用户 uid；为空或与本人 uid 一致则拉取远程封面，否则保留已展示的封面。
     */
    public static void fetchCoverFromServer(Context context, ImageView imageView, String openUid) {
        if (context == null || imageView == null) {
            return;
        }

        String myUid = UserInforManager.getInstance().getUserUid();
        // openUid null, empty or equal to myUid fetches. Another user's uid returns at once and
        // leaves the image as it is.
        boolean isSelf = TextUtils.isEmpty(openUid) || TextUtils.equals(openUid, myUid);
        if (!isSelf) {
            return;
        }

        // The request sends an empty parameter map.
        ParamMap map = new ParamMap();
        HttpUtil.addPostRequest(ApiUrls.FRIEND_CIRCLE_COVER, map, new DataCallBack<CircleCoverBean>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onErrors(String description, boolean isEncrypt) {
                loadCachedCover(context, imageView);
            }

            @Override
            public void onResponse(CircleCoverBean data) {
                if (data == null) {
                    loadCachedCover(context, imageView);
                    return;
                }
                String url = data.getBackgroundAddress();
                // An empty URL from the server is not cached, and loadCover then shows the default
                // image rather than the cached cover.
                if (!TextUtils.isEmpty(url) && UserInforManager.getInstance().getUserInfo() != null) {
                    UserInforManager.getInstance().getUserInfo().setFriendCircleCoverUrl(url);
                    UserInforManager.getInstance().saveUserToCache(UserInforManager.getInstance().getUserInfo());
                }
                loadCover(context, imageView, url);
            }
        }, context);
    }

}
