/*
 * Loads user, own and group avatars into image views through the DevRing image manager. Each URL
 * is a base URL, the id twice as folder and file name, and a timestamp query holding an avatar
 * version; the same version is set as the load signature, so a changed version gets a new cache
 * key instead of the old image. defaultLoadOption supplies the shared placeholder, error image,
 * rounding and cache flags.
 */
package com.belvodex.im.configure;

import android.util.Log;
import android.widget.ImageView;

import com.belvodex.im.MyApplication;
import com.belvodex.im.R;
import com.belvodex.im.manager.UserInforManager;
import com.belvodex.im.room.DbSingleton;
import com.belvodex.im.room.entity.GroupAvatar;
import com.belvodex.im.room.utils.UserAvatarUtil;
import com.jalletia.devring.DevRing;
import com.jalletia.devring.image.support.ImageConfig;
import com.jalletia.devring.image.support.LoadOption;

public final class AvatarLoader {
    public static LoadOption defaultLoadOption() {
        ImageConfig config = DevRing.ringComponent().imageConfig();
        LoadOption option = new LoadOption();
        option.setErrorResId(R.mipmap.avatar_img);
        option.setLoadingResId(R.mipmap.avatar_img);
        option.setIsUseMemoryCache(config.isUseMemoryCache());
        option.setIsUseDiskCache(config.isUseDiskCache());
        option.setRoundRadius(10);
        option.setIsShowTransition(false);
        return option;
    }

    public static void loadUserAvatar(ImageView imageView, String userId) {
        // For userId "u1" with version 7 the URL becomes ApiUrls.userUrl +
        // "u1/u1.png?timestamp=7".
        long avatarVersion = UserAvatarUtil.getAvatarTimeVersion(userId);
        String url = new StringBuffer()
                .append(ApiUrls.userUrl)
                .append(userId).append("/").append(userId)
                .append(".png?")
                .append("timestamp=")
                .append(avatarVersion)
                .toString();
        LoadOption option = defaultLoadOption();
        option.setSignature(avatarVersion);
        Log.e("pFromServer", "url " + url);
        DevRing.imageManager().loadNet(url, imageView, option);
    }

    public static void loadOwnAvatar(ImageView imageView) {
        // Takes both version and id from the signed-in user's info rather than from
        // UserAvatarUtil.
        long avatarVersion = UserInforManager.getInstance().getUserInfo().getAvatarVersion();
        String userId = UserInforManager.getInstance().getUserInfo().getUser_uid();
        String url = new StringBuffer()
                .append(ApiUrls.userUrl)
                .append(userId).append("/").append(userId)
                .append(".png?")
                .append("timestamp=")
                .append(avatarVersion)
                .toString();
        LoadOption option = defaultLoadOption();
        option.setSignature(avatarVersion);
        // Unlike the other avatars, one's own avatar never comes from a disk copy; only memory
        // caching, as set by the global config, still applies.
        option.setIsUseDiskCache(false);
        DevRing.imageManager().loadNet(url, imageView, option);
    }

    public static void loadGroupAvatar(ImageView imageView, String groupId) {
        // Looks up the avatar version stored for this group under the current user; without a row
        // the version stays empty, giving a URL ending in "timestamp=" and an empty signature.
        GroupAvatar groupAvatar = DbSingleton.getInstance(MyApplication.getInstance()).getDb().getGroupAvatarDao().queryGroupAvatar(UserInforManager.getInstance().getUserUid(), groupId);
        String avatarVersion = "";
        if (groupAvatar != null) {
            avatarVersion = groupAvatar.getAvatarVersion();
        }
        String url = new StringBuffer()
                .append(ApiUrls.groupUrl)
                .append(groupId).append("/").append(groupId)
                .append(".png?")
                .append("timestamp=")
                .append(avatarVersion)
                .toString();
        // Builds the same options as defaultLoadOption, except that the signature here is the
        // string version from the database rather than a number.
        ImageConfig config = DevRing.ringComponent().imageConfig();
        LoadOption option = new LoadOption();
        option.setErrorResId(R.mipmap.avatar_img);
        option.setLoadingResId(R.mipmap.avatar_img);
        option.setIsUseMemoryCache(config.isUseMemoryCache());
        option.setIsUseDiskCache(config.isUseDiskCache());
        option.setRoundRadius(10);
        option.setIsShowTransition(false);
        option.setSignature(avatarVersion);
        DevRing.imageManager().loadNet(url, imageView, option);
    }
}
