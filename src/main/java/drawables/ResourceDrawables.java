/*
 * Fetches a drawable by resource id through AppCompat's ResourceManagerInternal singleton, whose
 * get() is restricted library API. The result may be null, as the annotation states.
 */
package drawables;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.ResourceManagerInternal;

@SuppressLint("RestrictedAPI")
public final class ResourceDrawables {
    @Nullable
    public static Drawable loadDrawable(@NonNull Context context, @DrawableRes int i) {
        return ResourceManagerInternal.get().getDrawable(context, i);
    }
}
