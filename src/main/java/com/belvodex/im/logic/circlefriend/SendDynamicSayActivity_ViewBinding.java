/*
 * Binds the send-dynamic screen's list, text, title bar and location views into the activity's
 * fields and attaches click handlers to the release button and the location row. The views
 * carrying listeners are kept so unbind can detach them and break the references back to the
 * activity.
 */
package com.belvodex.im.logic.circlefriend;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvodex.im.R;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

public class SendDynamicSayActivity_ViewBinding implements Unbinder {
    private SendDynamicSayActivity target;
    /**
     * Held only so unbind can remove the listeners set in the constructor.
     */
    private View releaseBtnView, locationView;

    @UiThread
    public SendDynamicSayActivity_ViewBinding(SendDynamicSayActivity target) {
        // Searching from the decor view lets ids anywhere in the activity window be found.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SendDynamicSayActivity_ViewBinding(final SendDynamicSayActivity target, View source) {
        this.target = target;

        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.bb_recyclerview, "field 'mRecyclerView'", RecyclerView.class);
        target.tvDeleteText = Utils.findRequiredViewAsType(source, R.id.bb_tv_delete_text, "field 'tvDeleteText'", TextView.class);
        target.sendDynamicSayTitleBar = Utils.findRequiredViewAsType(source, R.id.send_dynamic_say_title_bar, "field 'sendDynamicSayTitleBar'", CommonTitleBar.class);
        target.mTextEdit = Utils.findRequiredViewAsType(source, R.id.bb_text_edit, "field 'mTextEdit'", EditText.class);
        target.mTVLocation = Utils.findRequiredViewAsType(source, R.id.bb_tv_location, "field 'mTVLocation'", TextView.class);
        // The release button and the location row both call the same target.onClick. That method
        // must tell them apart by the view it receives.
        releaseBtnView = Utils.findRequiredView(source, R.id.send_dynamic_say_title_bar_release_btn, "method 'onClick'");
        // DebouncingOnClickListener filters out repeat clicks arriving in quick succession, so a
        // double tap on release is not delivered twice.
        releaseBtnView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        locationView = Utils.findRequiredView(source, R.id.bb_rl_location, "method 'onClick'");
        locationView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        SendDynamicSayActivity target = this.target;
        // Calling unbind a second time throws, since target was cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
        target.tvDeleteText = null;
        target.sendDynamicSayTitleBar = null;
        target.mTextEdit = null;
        target.mTVLocation = null;

        // The anonymous listeners capture the final target. Clearing them stops the views from
        // keeping the activity reachable after unbind.
        releaseBtnView.setOnClickListener(null);
        releaseBtnView = null;
        locationView.setOnClickListener(null);
        locationView = null;
    }
}
