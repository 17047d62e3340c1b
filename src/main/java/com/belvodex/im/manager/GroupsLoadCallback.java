/*
 * Middle step of the login data chain: once groups have loaded, it calls checkInitLoaded() for
 * result codes 1 or 0 and then starts the alarms load. It passes itself on, so AlarmsLoadCallback
 * reaches the loader and the outer callback through roster.
 */
package com.belvodex.im.manager;

import android.util.Log;

import com.belvodex.im.MyApplication;

class GroupsLoadCallback implements ResultCallback {
    final RosterLoadCallback roster;

    public GroupsLoadCallback(RosterLoadCallback roster){
        this.roster=roster;
    }

    @Override
    public void onResult(int resultCode, Object data) {
        Log.e("queryAllMapOnce", " getGroupsProvider().queryAllMapOnce ");
        if (resultCode == 1) {
            roster.loader.checkInitLoaded();
        } else if (resultCode == 0) {
            roster.loader.checkInitLoaded();
        }
        // The alarms load starts for every resultCode, so a failed groups load does not stop the
        // chain.
        MyApplication.getInstance().getIMClientManager().alarmsProvider.loadDataOnce(new AlarmsLoadCallback(this));
    }

    @Override
    public void onProgress(int count) {

    }
}
