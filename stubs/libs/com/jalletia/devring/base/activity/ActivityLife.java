// Stand-in for the DevRing framework's per-activity lifecycle handler (com.jalletia.devring): keeps
// the activity stack and the event-bus registration of one activity.
package com.jalletia.devring.base.activity;

import android.app.Activity;
import android.os.Bundle;

import com.jalletia.devring.DevRing;

public class ActivityLife implements IActivityLife {

    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        DevRing.activityListManager().addActivity(activity);
        if (activity instanceof IBaseActivity && ((IBaseActivity) activity).isUseEventBus()) {
            DevRing.busManager().register(activity);
        }
    }

    @Override
    public void onSaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onDestroy(Activity activity) {
        DevRing.activityListManager().removeActivity(activity);
        if (activity instanceof IBaseActivity && ((IBaseActivity) activity).isUseEventBus()) {
            DevRing.busManager().unregister(activity);
        }
    }
}
