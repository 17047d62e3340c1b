/*
 * Stores an image, a CustomStatus and a label TextView passed to the constructor; it does no
 * lookup or checking of its own.
 */
package app.databinding;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.selsatec.android.widget.CustomStatus;

public final class StatusItemBinding {
    public StatusItemBinding(@NonNull ImageView avatar, @NonNull CustomStatus status,
                              @NonNull TextView label) {
        this.avatar = avatar;
        this.status = status;
        this.label = label;
    }

    @NonNull
    public final ImageView avatar;

    @NonNull
    public final CustomStatus status;

    @NonNull
    public final TextView label;
}
