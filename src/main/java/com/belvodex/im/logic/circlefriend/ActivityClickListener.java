/*
 * Routes a view click to one of three activities, picking the method by an integer type and
 * casting the stored activity to the class that type implies.
 */
package com.belvodex.im.logic.circlefriend;

import android.view.View;

import com.selsatec.android.widget.HBaseActivity;
import com.belvodex.im.logic.more.AccountAndSafeActivity;
import com.belvodex.im.logic.more.IPActivity;

public final class ActivityClickListener implements View.OnClickListener {
    public final int type;
    public final HBaseActivity activity;

    public ActivityClickListener(HBaseActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        int i = this.type;
        // Type 0 goes to SendDynamicSayActivity, 1 to AccountAndSafeActivity and any other value
        // to IPActivity. A type that does not match the activity's real class fails with
        // ClassCastException at click time, not at construction.
        if (i == 0) {
            ((SendDynamicSayActivity) this.activity).onFinishClick(view);
        } else if (i == 1) {
            ((AccountAndSafeActivity) this.activity).onBackClick(view);
        } else {
            ((IPActivity) this.activity).submitIpConfig(view);
        }
    }
}
