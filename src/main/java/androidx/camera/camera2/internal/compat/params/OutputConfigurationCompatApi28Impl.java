/*
 * Wraps a platform OutputConfiguration for API 28 and up, forwarding the shared-surface count,
 * surface removal and physical camera ID setting to the object that getOutputConfiguration reads
 * from the inherited field a. Each forwarding call gets that object through
 * getOutputConfiguration, which checks its type first. The physical camera ID getter returns null
 * whatever the setter was given.
 */
package androidx.camera.camera2.internal.compat.params;

import android.hardware.camera2.params.OutputConfiguration;
import android.view.Surface;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.util.Preconditions;

@RequiresApi(28)
public final class OutputConfigurationCompatApi28Impl extends OutputConfigurationCompatApi26Impl {
    public OutputConfigurationCompatApi28Impl(@NonNull OutputConfiguration obj) {
        super(obj);
    }
    /**
     * 得到最大的共享Surface数量
     */
    @Override
    public final int getMaxSharedSurfaceCount() {
        // The cast cannot fail here, because getOutputConfiguration has already checked the type.
        return ((OutputConfiguration) getOutputConfiguration()).getMaxSharedSurfaceCount();
    }
    /**
     * 返回底层的OutputConfiguration
     */
    @Override
    public final Object getOutputConfiguration() {
        Object obj = this.a;
        // Throws IllegalArgumentException if the field holds anything else, including null, since
        // instanceof is false for null.
        Preconditions.checkArgument(obj instanceof OutputConfiguration);
        return obj;
    }
    /**
     * 得到物理相机ID
     */
    @Override
    @Nullable
    public final String getPhysicalCameraId() {
        return null;
    }
    /**
     * 删除Surface
     */
    @Override
    public final void removeSurface(@NonNull Surface surface) {
        ((OutputConfiguration) getOutputConfiguration()).removeSurface(surface);
    }
    /**
     * 设置物理相机ID
     */
    @Override
    public final void setPhysicalCameraId(@Nullable String str) {
        ((OutputConfiguration) getOutputConfiguration()).setPhysicalCameraId(str);
    }
}
