package com.belvodex.im.logic.circlefriend;

import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.belvodex.im.logic.more.MoreFragment;

/**
 * Serves two unrelated callbacks. Item clicks need a SendDynamicSayActivity target and activity
 * results need a MoreFragment, so the wrong one fails with ClassCastException.
 */
public final class GridItemClickListener implements GridImageAdapter.OnItemClickListener, ActivityResultCallback {
    public final Object target;

    public GridItemClickListener(Object obj) {
        this.target = obj;
    }

    @Override // com.belvodex.im.logic.circlefriend.GridImageAdapter.OnItemClickListener
    public final void onItemClick(View view, int i) {
        ((SendDynamicSayActivity) this.target).previewSelectedMedia(view, i);
    }

    @Override // androidx.activity.result.ActivityResultCallback
    public final void onActivityResult(Object obj) {
        ((MoreFragment) this.target).onAvatarResult((ActivityResult) obj);
    }
}
