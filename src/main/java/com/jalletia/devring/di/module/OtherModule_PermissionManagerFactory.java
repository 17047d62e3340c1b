/*
 * Provides PermissionManager from OtherModule.permissionManager(), calling it afresh on every
 * get() and rejecting a null result with a NullPointerException.
 */
package com.jalletia.devring.di.module;

import com.jalletia.devring.other.PermissionManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class OtherModule_PermissionManagerFactory implements Factory<PermissionManager> {
    /**
     * Set by the constructor, which create(...) merely wraps; it is final, so one factory always
     * asks the same module.
     */
    private final OtherModule module;

    public OtherModule_PermissionManagerFactory(OtherModule module) {
        this.module = module;
    }

    public static OtherModule_PermissionManagerFactory create(OtherModule module) {
        return new OtherModule_PermissionManagerFactory(module);
    }

    /**
     * Static route to the same null-checked result for callers that hold a module but no factory.
     */
    public static PermissionManager proxyPermissionManager(OtherModule otherModule) {
        PermissionManager instance = otherModule.permissionManager();
        Preconditions.checkNotNull(instance);
        return instance;
    }

    @Override
    public PermissionManager get() {
        PermissionManager instance = module.permissionManager();
        Preconditions.checkNotNull(instance);
        return instance;
    }
}
