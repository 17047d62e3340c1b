/*
 * Keeps the current account's friends in a concurrent map keyed by friend uid for synchronous
 * reads, and mirrors changes into the friend table on RosterSingleThread background work. Each
 * change updates the map first and notifies observers, then writes the database, so listeners see
 * the new list before rows are stored. queryAllMapOnce fills the map from the table, while
 * refreshRosterAsync fetches from the server and hands the list to dbInsertOrReplace. That method
 * deletes rows whose uid is no longer in the map and saves the rest through save. Database writes
 * are skipped when no account uid is known.
 */
package com.belvodex.im.logic.chat_friend.impl;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.belvodex.im.MyApplication;
import com.belvodex.im.manager.ResultCallback;
import com.belvodex.im.manager.UserInforManager;
import com.belvodex.im.network.http.async.RefreshRosterPresenter;
import com.belvodex.im.room.DbSingleton;
import com.belvodex.im.room.dao.FriendsDao;
import com.belvodex.im.room.entity.Friend;
import com.belvodex.im.room.thread.RosterSingleThread;
import com.selsatec.android.DataObservable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The friend list ("roster") of the current account, keyed by the friend's uid, kept in memory
 * and in the friend table. Observers of getRosterOberv() hear of every change.
 */
public class RosterProvider {
    private static final String TAG = "RosterProvider";

    /**
     * Entries with a null uid are never stored, since putAll and putFriend skip them; the
     * concurrent map lets the background deletion loop read it while other code writes.
     */
    private final ConcurrentHashMap<String, Friend> rosterMap = new ConcurrentHashMap<>();

    private final DataObservable<Friend> rosterObservable = new DataObservable<>();

    public RosterProvider() {
    }

    public DataObservable<Friend> getRosterOberv() {
        return rosterObservable;
    }

    public ArrayList<Friend> getRosterList() {
        // A fresh list each call, in the map's hash order rather than insertion order; the Friend
        // objects themselves are shared with the map.
        return new ArrayList<>(rosterMap.values());
    }

    public Friend getFriendInfoByUid(String uid) {
        // ConcurrentHashMap rejects null keys, hence the guard.
        return uid == null ? null : rosterMap.get(uid);
    }

    /**
     * The friend as stored in the friend table for the current account, or null: for a friend the
     * in-memory list does not hold, as before the stored friends are read back.
     */
    public Friend getFriendInfo(String uid) {
        // Runs the query on the calling thread and ignores the in-memory map.
        return DbSingleton.getInstance(MyApplication.getInstance()).getDb().getFriendsDao().getFriendByUuid(UserInforManager.getInstance().getUserUid(), uid);
    }

    public boolean isUserInRoster(String uid) {
        return uid != null && rosterMap.containsKey(uid);
    }

    /**
     * Reads the stored friends of the current account into memory, then reports 0.
     */
    public void queryAllMapOnce(Context context, final ResultCallback callback) {
        // The account uid is read before the background work starts, so the load uses the account
        // current at call time.
        final String uid = UserInforManager.getInstance().getUserUid();
        // The application context keeps the background task from holding an Activity.
        final Context ctx = context.getApplicationContext();
        new RosterSingleThread<List<Friend>>() {
            @Override
            public List<Friend> doInBackground() {
                // With no account the result is an empty list, which still clears the map below
                // and reports 0.
                if (TextUtils.isEmpty(uid)) {
                    return new ArrayList<>();
                }
                return DbSingleton.getInstance(ctx).getDb().getFriendsDao().queryAllList(uid);
            }

            @Override
            public void onPostExecute(List<Friend> result) {
                // Clearing first means friends deleted from the table since the last load do not
                // linger in memory.
                rosterMap.clear();
                putAll(result);
                notifyChanged();
                if (callback != null) {
                    callback.onResult(0, null);
                }
            }
        }.execute();
    }

    /**
     * Replaces the friends with the downloaded list, in memory and in the database, then reports 0.
     */
    public void dbInsertOrReplace(Context context, final List<Friend> friends, final ResultCallback callback) {
        final String uid = UserInforManager.getInstance().getUserUid();
        final Context ctx = context.getApplicationContext();
        // The map is replaced before the database work, so the deletion loop's isUserInRoster
        // check sees only the new list: stored A and B with downloaded B and C deletes A, updates
        // B and inserts C.
        rosterMap.clear();
        putAll(friends);
        notifyChanged();
        new RosterSingleThread<Object>() {
            @Override
            public Object doInBackground() {
                if (!TextUtils.isEmpty(uid)) {
                    FriendsDao dao = DbSingleton.getInstance(ctx).getDb().getFriendsDao();
                    for (Friend old : dao.queryAllList(uid)) {
                        if (!isUserInRoster(old.getUserUid())) {
                            dao.delete(old);
                        }
                    }
                    // A null list leaves the map empty, so the loop above has already deleted
                    // every stored row.
                    if (friends != null) {
                        for (Friend f : friends) {
                            save(dao, uid, f);
                        }
                    }
                }
                return null;
            }

            @Override
            public void onPostExecute(Object result) {
                if (callback != null) {
                    callback.onResult(0, null);
                }
            }
        }.execute();
    }

    /**
     * Fetches the friend list from the server and stores it.
     */
    public void refreshRosterAsync(final Context context) {
        new RefreshRosterPresenter(context) {
            @Override
            public void postData(ArrayList<Friend> response) {
                // A null response leaves the roster untouched, whereas an empty list would clear
                // it.
                if (response != null) {
                    dbInsertOrReplace(context, response, null);
                }
            }
        }.getFriendList();
    }

    public void putFriend(final Friend friend) {
        if (friend == null || friend.getUserUid() == null) {
            return;
        }
        rosterMap.put(friend.getUserUid(), friend);
        notifyChanged();
        final String uid = UserInforManager.getInstance().getUserUid();
        // Without an account uid the friend stays in memory only.
        if (TextUtils.isEmpty(uid)) {
            return;
        }
        new RosterSingleThread<Object>() {
            @Override
            public Object doInBackground() {
                save(DbSingleton.getInstance(MyApplication.getInstance()).getDb().getFriendsDao(), uid, friend);
                return null;
            }
        }.execute();
    }

    /**
     * Drops the friend from the list; with removeFromDb the stored row goes too.
     */
    public void remove(final Friend friend, boolean removeFromDb) {
        if (friend == null || friend.getUserUid() == null) {
            return;
        }
        rosterMap.remove(friend.getUserUid());
        notifyChanged();
        final String uid = UserInforManager.getInstance().getUserUid();
        // With removeFromDb false only memory changes, so the friend returns on the next
        // queryAllMapOnce.
        if (!removeFromDb || TextUtils.isEmpty(uid)) {
            return;
        }
        new RosterSingleThread<Object>() {
            @Override
            public Object doInBackground() {
                FriendsDao dao = DbSingleton.getInstance(MyApplication.getInstance()).getDb().getFriendsDao();
                // The stored row is looked up by account and friend uid because the caller's
                // Friend may carry no row id.
                Friend stored = dao.getFriendByUuid(uid, friend.getUserUid());
                if (stored != null) {
                    dao.delete(stored);
                }
                return null;
            }
        }.execute();
    }

    private void putAll(List<Friend> friends) {
        if (friends == null) {
            return;
        }
        for (Friend f : friends) {
            if (f != null && f.getUserUid() != null) {
                rosterMap.put(f.getUserUid(), f);
            }
        }
    }

    // The friend table allows one row per account and uid: an existing row is updated in place.
    private static void save(FriendsDao dao, String accountUid, Friend friend) {
        try {
            // Stamps the row with the current account so lookups by account and uid find it.
            friend.setAccountId(accountUid);
            Friend stored = dao.getFriendByUuid(accountUid, friend.getUserUid());
            if (stored == null) {
                // The id is cleared so the insert gets a newly assigned id instead of any id the
                // object carried.
                friend.setId(null);
                dao.insert(friend);
            } else {
                // Copying the stored id makes update target the existing row.
                friend.setId(stored.getId());
                dao.update(friend);
            }
        } catch (Exception e) {
            // Failures are logged and swallowed, so one bad friend does not stop the loop in
            // dbInsertOrReplace.
            Log.w(TAG, e);
        }
    }

    private void notifyChanged() {
        // Every change posts the same update of type unknow with no item, so observers must
        // re-read the whole list.
        rosterObservable.notifyObservers(new DataObservable.UpdateDataToObserver<Friend>(DataObservable.UpdateTypeToObserver.unknow, null));
    }
}
