/*
 * Keeps each user's latest avatar timestamp in the static map userAvatarMap, keyed by user uid,
 * and backs it with the UserAvatarVersion table for the current account. queryAllMap loads that
 * table on the DbSingleThread pool and merges it into the map on the main thread.
 * dealWithAvatarTime raises or creates entries as new timestamps arrive and writes them to the
 * table. getAvatarTimeVersion reads the map and falls back to defaultAvatarTimeVersion.
 */
package com.belvodex.im.room.utils;

import android.content.Context;
import android.support.v4.media.CurrentUser;
import android.text.TextUtils;
import android.util.Log;

import com.belvodex.im.MyApplication;
import com.belvodex.im.http.logic.dto.LUserInfo;
import com.belvodex.im.room.DbSingleton;
import com.belvodex.im.room.entity.UserAvatarVersion;
import com.belvodex.im.room.thread.DbSingleThread;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * @description: 用於處理user最新更新頭像時間的工具類
 */
public class UserAvatarUtil {
    private static final String TAG = "UserAvatarUtil";
    public static String getLogTag() {
        return TAG;
    }

    /**
     * 默認頭像
     */
    public static final String defaultAvatarTagKey = "timestamp";

    private static String COLUMN_KEY_UID = "uid";

    /**
     * 用户map
     */
    public static ConcurrentHashMap<String, UserAvatarVersion> userAvatarMap = new ConcurrentHashMap<>();

    /**
     * 标记是否已从数据库查询并放到userAvatarMap供程序使用
     * 此对象初始化为 false, queryAllMap方法中执行一次map组装操作后，会把这个属性设置为true
     */
    private static boolean isHadQueryAllData = false;

    /**
     * queryAllMap calls this only after a non-empty load, so an empty table leaves the flag false.
     */
    public static void markAllDataQueried() {
        isHadQueryAllData = true;
    }

    /**
     * 使用一个默认的头像时间
     */
    public static long defaultAvatarTimeVersion = 1589530066000L;

    /**
     * 将头像的时间加入到map（和服务器对比，以免显示旧头像），如果没有则写入数据库
     *
     * @param tagTime
     * @param nickname
     * @param userUid
     */
    public static void dealWithAvatarTime(String tagTime, String nickname, String userUid) {
        // Null or empty tagTime returns before the map or database is touched, so the checks below
        // always see a non-empty tagTime.
        if(TextUtils.isEmpty(tagTime)) {
            return;
        }
        UserAvatarVersion cacheUserAvatarVersion = userAvatarMap.get(userUid);
        // Non-numeric text throws NumberFormatException here, and it is not caught, so it reaches
        // the caller.
        long lastTime = Long.valueOf(tagTime);
        //有这个用户，且下发的头像时间新于缓存中的头像时间
        if(cacheUserAvatarVersion != null && lastTime > cacheUserAvatarVersion.getTagTime()) {
            // The cached object is changed in place, so getAvatarTimeVersion sees the new time at
            // once. The DAO update then runs on the caller's thread. An equal or older time
            // changes nothing.
            cacheUserAvatarVersion.setNickname(nickname);
            cacheUserAvatarVersion.setTagTime(lastTime);
            DbSingleton.getInstance(MyApplication.getInstance()).getDb().getUserAvatarVersionDao().update(cacheUserAvatarVersion);
        }

        // An unknown user is stored only when the time is newer than the default. For example,
        // tagTime "1589530066000" stores nothing, and getAvatarTimeVersion still returns that same
        // default for the user.
        if(cacheUserAvatarVersion == null &&  lastTime > defaultAvatarTimeVersion){
            LUserInfo currentUser = CurrentUser.getUserInfo();
            UserAvatarVersion userAvatarVersion = new UserAvatarVersion();
            userAvatarVersion.setNickname(nickname);
            userAvatarVersion.setUserUid(userUid);
            // Rows are tied to the logged-in account's uid, which queryAllMap later uses to filter
            // the load.
            userAvatarVersion.setAccountId(currentUser.getUser_uid());
            if(!TextUtils.isEmpty(tagTime)) {
                userAvatarVersion.setTagTime(Long.valueOf(lastTime));
            }
            else {
                userAvatarVersion.setTagTime(defaultAvatarTimeVersion); //没有头像时间时使用默认值
            }

            // The map is updated before the insert, so the cache holds the new time even if the
            // insert throws.
            userAvatarMap.put(userUid, userAvatarVersion);
            DbSingleton.getInstance(MyApplication.getInstance()).getDb().getUserAvatarVersionDao().insert(userAvatarVersion);
        }
    }


    /**
     * 获取头像标签
     *
     * @param userUid
     * @return
     */
    public static long getAvatarTimeVersion(String userUid) {
        // Empty uids and users not yet cached both get the default time, so callers always receive
        // a usable value.
        long tagTime = defaultAvatarTimeVersion;
        if (TextUtils.isEmpty(userUid)) {
            return tagTime;
        }
        UserAvatarVersion userAvatarVersion = userAvatarMap.get(userUid);
        return userAvatarVersion != null ? userAvatarVersion.getTagTime() : tagTime;
    }

    /**
     * 查询表中的所有数据，并组装为map，提升内存查找效率
     *
     */
    public static void queryAllMap(final Context context) {
        new DbSingleThread<ConcurrentHashMap<String, UserAvatarVersion>>() {
            @Override
            public ConcurrentHashMap<String, UserAvatarVersion> doInBackground() {
                // Any exception is logged and yields null, so onPostExecute leaves the map as it
                // is. Examples are no current user, or a row with a null uid, which
                // ConcurrentHashMap rejects as a key.
                try {
                    LUserInfo currentUser = MyApplication.getInstance().getIMClientManager().getCurrentUser();
                    ConcurrentHashMap<String, UserAvatarVersion> dataMap = new ConcurrentHashMap<>();
                    List<UserAvatarVersion> userAvatarVersionList = DbSingleton.getInstance(context).getDb().getUserAvatarVersionDao().queryAllList(currentUser.getUser_uid());
                    // If two rows share a uid, the later one in the list replaces the earlier one.
                    userAvatarVersionList.forEach(user -> dataMap.put(user.getUserUid(), user));
                    return dataMap;
                } catch (Exception e) {
                    Log.w(getLogTag(), e);
                    return null;
                }
            }

            @Override
            public void onPostExecute(ConcurrentHashMap<String, UserAvatarVersion> userAvatarVersionMap) {
                // A null or empty result leaves userAvatarMap unchanged and the loaded flag unset.
                if (userAvatarVersionMap != null && userAvatarVersionMap.size() > 0) {
                    // Entries already in the map are kept, so later additions and updates stay.
                    userAvatarVersionMap.forEach((uid, version) -> userAvatarMap.putIfAbsent(uid, version));
                    markAllDataQueried(); //标注map已经从数据库组装完成
                }
                super.onPostExecute(userAvatarVersionMap);
            }
        }.execute();
    }
}
