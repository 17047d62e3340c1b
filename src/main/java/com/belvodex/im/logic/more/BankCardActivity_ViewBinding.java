/*
 * Binds BankCardActivity's toolbar, title, back button and card list to views found under a root
 * view, and wires two click targets that both forward to the activity's single onClick. That
 * method must therefore tell the back button and the add-card view apart by the view it receives.
 * The binding keeps the activity and both clickable views until unbind runs once, at which point
 * it releases all of them.
 */
package com.belvodex.im.logic.more;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selsatec.android.widget.CustomStatus;
import com.belvodex.im.R;

public class BankCardActivity_ViewBinding implements Unbinder {
    /**
     * Stays non-null from construction until unbind, which clears it first and treats an
     * already-null value as a second unbind.
     */
    private BankCardActivity target;

    private View viewTitleLeft;
    private View viewBankCardAdd;

    @UiThread
    public BankCardActivity_ViewBinding(BankCardActivity target) {
        // Searches from the window's decor view, so the activity's layout must already be set when
        // this constructor runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BankCardActivity_ViewBinding(final BankCardActivity target, View source) {
        this.target = target;

        View view;
        target.customStatus = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'customStatus'", CustomStatus.class);
        target.mTvTitleCenter = Utils.findRequiredViewAsType(source, R.id.tv_title_center, "field 'mTvTitleCenter'", TextView.class);
        // Throws if the id is absent, and the message names both the field and the click method
        // that depend on it; the same view then serves as the field and as a click source.
        view = Utils.findRequiredView(source, R.id.iv_title_left, "field 'toolBarBack' and method 'onClick'");
        target.toolBarBack = Utils.castView(view, R.id.iv_title_left, "field 'toolBarBack'", ImageView.class);
        viewTitleLeft = view;
        // The debouncing listener drops rapid repeat clicks before they reach the activity's
        // onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.bb_recyclerView = Utils.findRequiredViewAsType(source, R.id.bb_bank_card_recycler, "field 'bb_recyclerView'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.bb_bankcard_add, "method 'onClick'");
        viewBankCardAdd = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        BankCardActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.customStatus = null;
        target.mTvTitleCenter = null;
        target.toolBarBack = null;
        target.bb_recyclerView = null;

        // Removing the listeners stops the views from keeping the activity reachable through the
        // anonymous classes that capture target.
        viewTitleLeft.setOnClickListener(null);
        viewTitleLeft = null;
        viewBankCardAdd.setOnClickListener(null);
        viewBankCardAdd = null;
    }
}
