// Stand-in for the DevRing framework's base-activity contract (com.jalletia.devring): what the
// framework asks each activity while it follows its lifecycle.
package com.jalletia.devring.base.activity;

public interface IBaseActivity {
    /**
     * True registers the activity with the event bus for its lifetime.
     */
    boolean isUseEventBus();

    /**
     * True makes the framework follow the lifecycles of the activity's fragments.
     */
    boolean isUseFragment();
}
