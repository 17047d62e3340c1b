package com.belvodex.im.logic.launch;

import com.belvodex.im.permission.PermissionManager;

/**
 * Forwards the return from the permission settings screen to AppStart.
 */
public final class PermissionSettingsReturn implements PermissionManager.OnPermissionSettingsResult {
    public final AppStart appStart;

    public PermissionSettingsReturn(
            AppStart appStart) {
        this.appStart = appStart;
    }

    @Override
    public final void onReturnFromSettings() {
        AppStart.requestStoragePermissionAgain(appStart);
    }
}
