/*
 * First step of the login data chain: it holds the LoginDataLoader and the caller's final
 * ResultCallback, which later steps reach through their roster field. Once the roster result
 * arrives it calls checkInitLoaded() for codes 1 or 0, then starts the groups query with the
 * application context and a GroupsLoadCallback wrapping this object.
 */
package com.belvodex.im.manager;

import android.util.Log;

import com.belvodex.im.MyApplication;

class RosterLoadCallback implements ResultCallback {
    final LoginDataLoader loader;
    final ResultCallback callback;

    public RosterLoadCallback(LoginDataLoader loader, ResultCallback callback) {
        this.loader = loader;
        this.callback = callback;
    }

    @Override
    public void onResult(int resultCode, Object data) {
        Log.e("queryAllMapOnce", " getRosterProvider().queryAllMapOnce ");
        if (resultCode == 1) {
            loader.checkInitLoaded();
        } else if (resultCode == 0) {
            loader.checkInitLoaded();
        }
        // The groups query starts for every resultCode, so every roster result moves the chain on.
        MyApplication.getInstance().getIMClientManager().groupsProvider.queryAllMapOnce(MyApplication.getInstance().getApplicationContext(), new GroupsLoadCallback(this));
    }

    @Override
    public void onProgress(int count) {

    }
}
