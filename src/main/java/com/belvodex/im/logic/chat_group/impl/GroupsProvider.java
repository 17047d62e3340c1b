package com.belvodex.im.logic.chat_group.impl;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.belvodex.im.MyApplication;
import com.belvodex.im.manager.ResultCallback;
import com.belvodex.im.manager.UserInforManager;
import com.belvodex.im.network.http.async.RefreshGroupsPresenter;
import com.belvodex.im.room.DbSingleton;
import com.belvodex.im.room.GroupAvatarFactory;
import com.belvodex.im.room.dao.GroupDao;
import com.belvodex.im.room.entity.Group;
import com.belvodex.im.room.thread.GroupSingleThread;
import com.selsatec.android.DataObservable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The groups the current account belongs to, keyed by gId, kept in memory and in the groups
 * table. A screen that lists groups sets groupObservable and hears of every change.
 */
public class GroupsProvider {
    private static final String TAG = "GroupsProvider";

    public final ConcurrentHashMap<String, Group> groupsMap = new ConcurrentHashMap<>();

    public DataObservable<Group> groupObservable = null;

    public GroupsProvider() {
    }

    /** A group with no data, standing for a chat that has no local group row. */
    public static Group createEmptyGroup() {
        return new Group();
    }

    public static boolean isCurrentUser(String uid) {
        return uid != null && TextUtils.equals(uid, UserInforManager.getInstance().getUserUid());
    }

    public Group getGroup(String gId) {
        return gId == null ? null : groupsMap.get(gId);
    }

    public ArrayList<Group> getAllGroups() {
        return new ArrayList<>(groupsMap.values());
    }

    /**
     * Reads the stored groups of the current account into memory, then reports 0.
     */
    public void queryAllMapOnce(Context context, final ResultCallback callback) {
        final String uid = UserInforManager.getInstance().getUserUid();
        final Context ctx = context.getApplicationContext();
        new GroupSingleThread<List<Group>>() {
            @Override
            public List<Group> doInBackground() {
                if (TextUtils.isEmpty(uid)) {
                    return new ArrayList<>();
                }
                return DbSingleton.getInstance(ctx).getDb().getGroupsDao().queryAllList(uid);
            }

            @Override
            public void onPostExecute(List<Group> result) {
                groupsMap.clear();
                putAll(result);
                notifyChanged();
                if (callback != null) {
                    callback.onResult(0, null);
                }
            }
        }.execute();
    }

    /**
     * Stores the downloaded groups, dropping stored groups the account no longer belongs to.
     */
    public void saveGroups(Context context, final List<Group> groups) {
        final String uid = UserInforManager.getInstance().getUserUid();
        final Context ctx = context.getApplicationContext();
        if (TextUtils.isEmpty(uid) || groups == null) {
            return;
        }
        new GroupSingleThread<Object>() {
            @Override
            public Object doInBackground() {
                GroupDao dao = DbSingleton.getInstance(ctx).getDb().getGroupsDao();
                ArrayList<String> kept = new ArrayList<>();
                for (Group g : groups) {
                    if (g != null) {
                        kept.add(g.getGId());
                        save(dao, uid, g);
                    }
                }
                for (Group old : dao.queryAllList(uid)) {
                    if (!kept.contains(old.getGId())) {
                        dao.delete(old);
                    }
                }
                return null;
            }
        }.execute();
    }

    /**
     * Makes the downloaded groups the groups in memory, then reports 0.
     */
    public void updateGroups(List<Group> groups, ResultCallback callback) {
        groupsMap.clear();
        putAll(groups);
        notifyChanged();
        if (callback != null) {
            callback.onResult(0, null);
        }
    }

    /**
     * Fetches the group list from the server and stores it.
     */
    public void refreshGroupsAsync(final Context context) {
        new RefreshGroupsPresenter(context) {
            @Override
            public void postData(ArrayList<Group> groupList) {
                if (groupList != null) {
                    saveGroups(context, groupList);
                    updateGroups(groupList, null);
                }
            }
        }.getGroupsList();
    }

    /**
     * Puts the group into the list (replacing the one with its gId) and stores it.
     */
    public void addGroup(Context context, final Group group) {
        if (group == null || group.getGId() == null) {
            return;
        }
        groupsMap.put(group.getGId(), group);
        notifyChanged();
        saveAsync(group);
    }

    /**
     * Stores one group in the database without touching the list in memory.
     */
    public void saveGroup(Context context, final Group group) {
        if (group == null || group.getGId() == null) {
            return;
        }
        saveAsync(group);
    }

    /**
     * Stores the changed info of a group still in the list, with its avatar version, and refreshes
     * the screens that list groups.
     */
    public void updateGroupAvatar(Context context, final Group group) {
        if (group != null && group.getGId() != null && groupsMap.containsKey(group.getGId())) {
            groupsMap.put(group.getGId(), group);
            saveAsync(group);
            final String uid = UserInforManager.getInstance().getUserUid();
            if (!TextUtils.isEmpty(uid)) {
                new GroupSingleThread<Object>() {
                    @Override
                    public Object doInBackground() {
                        DbSingleton.getInstance(MyApplication.getInstance()).getDb().getGroupAvatarDao()
                                .insertGroupAvatar(GroupAvatarFactory.createLoginMessage(group.getGroupAvatarVersion(), group.getGId()));
                        return null;
                    }
                }.execute();
            }
        }
        notifyChanged();
    }

    public void removeGroup(final String gId) {
        if (gId == null) {
            return;
        }
        groupsMap.remove(gId);
        notifyChanged();
        final String uid = UserInforManager.getInstance().getUserUid();
        if (TextUtils.isEmpty(uid)) {
            return;
        }
        new GroupSingleThread<Object>() {
            @Override
            public Object doInBackground() {
                GroupDao dao = DbSingleton.getInstance(MyApplication.getInstance()).getDb().getGroupsDao();
                Group stored = dao.getGroupByGId(uid, gId);
                if (stored != null) {
                    dao.delete(stored);
                }
                return null;
            }
        }.execute();
    }

    private void saveAsync(final Group group) {
        final String uid = UserInforManager.getInstance().getUserUid();
        if (TextUtils.isEmpty(uid)) {
            return;
        }
        new GroupSingleThread<Object>() {
            @Override
            public Object doInBackground() {
                save(DbSingleton.getInstance(MyApplication.getInstance()).getDb().getGroupsDao(), uid, group);
                return null;
            }
        }.execute();
    }

    private void putAll(List<Group> groups) {
        if (groups == null) {
            return;
        }
        for (Group g : groups) {
            if (g != null && g.getGId() != null) {
                groupsMap.put(g.getGId(), g);
            }
        }
    }

    // The groups table allows one row per account and gId: an existing row is updated in place.
    private static void save(GroupDao dao, String accountUid, Group group) {
        try {
            group.setAccountId(accountUid);
            Group stored = dao.getGroupByGId(accountUid, group.getGId());
            if (stored == null) {
                group.setId(null);
                dao.insert(group);
            } else {
                group.setId(stored.getId());
                dao.update(group);
            }
        } catch (Exception e) {
            Log.w(TAG, e);
        }
    }

    private void notifyChanged() {
        if (groupObservable != null) {
            groupObservable.notifyObservers(new DataObservable.UpdateDataToObserver<Group>(DataObservable.UpdateTypeToObserver.unknow, null));
        }
    }
}
