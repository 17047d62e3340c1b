// Stand-in for the DevRing framework's base-fragment contract (com.jalletia.devring).
package com.jalletia.devring.base.fragment;

import android.os.Bundle;

public interface IBaseFragment {
    /**
     * True registers the fragment with the event bus while it exists.
     */
    boolean isUseEventBus();

    void onSaveState(Bundle outState);

    void onRestoreState(Bundle savedInstanceState);
}
