/*
 * One object serving two roles: a grid image item click handler and an activity-result callback.
 */
package com.belvodex.im.logic.circlefriend;

import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.belvodex.im.logic.more.MoreFragment;

public final class GridItemClickListener implements GridImageAdapter.OnItemClickListener, ActivityResultCallback {
    public final Object target;

    public GridItemClickListener(Object target) {
        this.target = target;
    }

    /**
     * Forwards the tapped view and its grid position to the media preview.
     */
    @Override // com.belvodex.im.logic.circlefriend.GridImageAdapter.OnItemClickListener
    public final void onItemClick(View view, int position) {
        ((SendDynamicSayActivity) this.target).previewSelectedMedia(view, position);
    }

    /**
     * The raw result is cast to ActivityResult for the avatar handler. Each method casts the same
     * target to a different class, so only one role works per instance.
     */
    @Override // androidx.activity.result.ActivityResultCallback
    public final void onActivityResult(Object result) {
        ((MoreFragment) this.target).onAvatarResult((ActivityResult) result);
    }
}
