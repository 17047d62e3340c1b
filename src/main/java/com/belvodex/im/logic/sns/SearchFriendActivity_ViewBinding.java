/*
 * Binds ten views of SearchFriendActivity by id. The constructor looks each one up under source
 * and stores it in a field of target. Utils.findRequiredViewAsType fails with an exception naming
 * the field if a view is missing or has another type. unbind clears every field once, and a second
 * call throws.
 */
package com.belvodex.im.logic.sns;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvodex.im.R;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

public class SearchFriendActivity_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and nulled by unbind. That null is what marks the binding as cleared.
     */
    public SearchFriendActivity target;

    @UiThread
    public SearchFriendActivity_ViewBinding(SearchFriendActivity target, View source) {
        this.target = target;

        target.normalTitleBar = Utils.findRequiredViewAsType(source, R.id.add_friend_page_title_bar, "field 'normalTitleBar'", CommonTitleBar.class);
        target.searchTitleBar = Utils.findRequiredViewAsType(source, R.id.add_friend_search_title_bar, "field 'searchTitleBar'", CommonTitleBar.class);
        target.searchPlaceholderLayout = Utils.findRequiredViewAsType(source, R.id.bb_mLinSearch, "field 'searchPlaceholderLayout'", LinearLayout.class);
        target.keywordText = Utils.findRequiredViewAsType(source, R.id.bb_keyword_text, "field 'keywordText'", TextView.class);
        target.accountHintLayout = Utils.findRequiredViewAsType(source, R.id.bb_mLinHint, "field 'accountHintLayout'", LinearLayout.class);
        target.accountInfoText = Utils.findRequiredViewAsType(source, R.id.bb_mTvAccountInfo, "field 'accountInfoText'", TextView.class);
        target.emptyText = Utils.findRequiredViewAsType(source, R.id.bb_mTvEmpty, "field 'emptyText'", TextView.class);
        target.clearInputBtn = Utils.findRequiredViewAsType(source, R.id.bb_mImgDelete, "field 'clearInputBtn'", ImageView.class);
        target.qrCodeIcon = Utils.findRequiredViewAsType(source, R.id.add_friend_page_qr_code, "field 'qrCodeIcon'", ImageView.class);
        target.cancelBtn = Utils.findRequiredViewAsType(source, R.id.bb_mTvCancel, "field 'cancelBtn'", TextView.class);
    }

    @Override
    @CallSuper
    public final void unbind() {
        SearchFriendActivity target = this.target;
        // A second unbind finds target already null and fails instead of clearing the fields
        // twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The binding's own reference is dropped before the activity's fields are cleared, so the
        // activity is no longer held through this object.
        this.target = null;

        target.normalTitleBar = null;
        target.searchTitleBar = null;
        target.searchPlaceholderLayout = null;
        target.keywordText = null;
        target.accountHintLayout = null;
        target.accountInfoText = null;
        target.emptyText = null;
        target.clearInputBtn = null;
        target.qrCodeIcon = null;
        target.cancelBtn = null;
    }
}
