// Stand-in for the DevRing framework's per-activity lifecycle handler type (com.jalletia.devring).
package com.jalletia.devring.base.activity;

import android.app.Activity;
import android.os.Bundle;

public interface IActivityLife {
    void onCreate(Activity activity, Bundle savedInstanceState);

    void onSaveInstanceState(Activity activity, Bundle outState);

    void onDestroy(Activity activity);
}
