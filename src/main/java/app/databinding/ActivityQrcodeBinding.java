/*
 * Gathers the views of the QR code page into final fields so the page code can fill the card and
 * wire the save, share and scan actions without looking views up again. The constructor is the
 * only place the fields are set, and each field is declared @NonNull.
 */
package app.databinding;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Views of activity_qrcode: the QR card with avatar, name, gender and cert badges, and the save,
 * share and scan actions.
 */
public final class ActivityQrcodeBinding {
    @NonNull
    public final CircleImageView avatarImage;
    @NonNull
    public final LinearLayout cardLayout;
    @NonNull
    public final ImageView certImage;
    @NonNull
    public final ImageView genderImage;
    @NonNull
    public final TextView nameTextView;
    /**
     * The QR picture is a plain ImageView; only the avatar uses the round CircleImageView.
     */
    @NonNull
    public final ImageView qrImage;
    @NonNull
    public final TextView saveButton;
    @NonNull
    public final TextView scanText;
    @NonNull
    public final TextView shareButton;
    @NonNull
    public final CommonTitleBar titleBar;

    /**
     * The parameter order differs from the field order above (qrImage comes right after
     * cardLayout, and nameTextView after certImage), so a caller must follow this signature, not
     * the field list.
     */
    public ActivityQrcodeBinding(@NonNull LinearLayout root, @NonNull CircleImageView avatarImage,
                                 @NonNull LinearLayout cardLayout, @NonNull ImageView qrImage,
                                 @NonNull ImageView genderImage, @NonNull ImageView certImage,
                                 @NonNull TextView nameTextView, @NonNull TextView saveButton,
                                 @NonNull TextView scanText, @NonNull TextView shareButton,
                                 @NonNull CommonTitleBar titleBar) {
        this.avatarImage = avatarImage;
        this.cardLayout = cardLayout;
        this.qrImage = qrImage;
        this.genderImage = genderImage;
        this.certImage = certImage;
        this.nameTextView = nameTextView;
        this.saveButton = saveButton;
        this.scanText = scanText;
        this.shareButton = shareButton;
        this.titleBar = titleBar;
    }
}
