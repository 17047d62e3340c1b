/*
 * Last step of the login data chain (roster, then groups, then alarms): when the alarms result
 * arrives it calls checkInitLoaded() on the shared loader and reports 0 with null data to the
 * chain's original callback.
 */
package com.belvodex.im.manager;

import android.util.Log;

class AlarmsLoadCallback implements ResultCallback {
    final GroupsLoadCallback groups;

    public AlarmsLoadCallback(GroupsLoadCallback groups){
        this.groups=groups;
    }

    @Override
    public void onResult(int resultCode, Object data) {
        Log.e("queryAllMapOnce", " getAlarmsProviders().queryAllMapOnce ");
        // Codes 1 and 0 run checkInitLoaded() twice, here and again below; any other code runs it
        // once.
        if (resultCode == 1) {
            groups.roster.loader.checkInitLoaded();
        } else if (resultCode == 0) {
            groups.roster.loader.checkInitLoaded();
        }
        groups.roster.loader.checkInitLoaded();
        // The outer callback always gets code 0, whatever resultCode the alarms load reported.
        groups.roster.callback.onResult(0, null);
    }

    @Override
    public void onProgress(int count) {

    }
}
