package com.selsatec.android;

/**
 * App-wide state of the signed-in session that must not outlive a logout.
 */
public final class AppStateManager {

    private static AppStateManager instance;

    private AppStateManager() {
    }

    public static synchronized AppStateManager getInstance() {
        if (instance == null) {
            instance = new AppStateManager();
        }
        return instance;
    }

    /**
     * Called on logout: the activities of the old session are finished, so nothing from it stays
     * reachable.
     */
    public void reset() {
        AppActivityStack.getInstance().exitApp();
    }
}
