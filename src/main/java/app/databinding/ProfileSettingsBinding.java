/*
 * Holds the views of a settings layout: its root LinearLayout, eight RelativeLayout rows, a round
 * avatar, two TextViews and a title bar, each assigned once by the constructor.
 */
package app.databinding;

import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import de.hdodenhof.circleimageview.CircleImageView;

public final class ProfileSettingsBinding {
    @NonNull
    public final LinearLayout root;

    @NonNull
    public final RelativeLayout rowOne;

    @NonNull
    public final RelativeLayout rowTwo;

    @NonNull
    public final RelativeLayout rowThree;

    @NonNull
    public final RelativeLayout rowFour;

    @NonNull
    public final CircleImageView avatar;

    @NonNull
    public final TextView nameText;

    @NonNull
    public final TextView idText;

    @NonNull
    public final RelativeLayout rowFive;

    @NonNull
    public final RelativeLayout rowSix;

    @NonNull
    public final RelativeLayout rowSeven;

    @NonNull
    public final RelativeLayout rowEight;

    @NonNull
    public final CommonTitleBar titleBar;

    /**
     * Rows are numbered by argument order, not by meaning: the four RelativeLayouts before
     * ivAvatar become rowOne to rowFour, and the four after tvPassword become rowFive to rowEight.
     * tvPassword itself is stored as idText. Swapping two RelativeLayout arguments compiles
     * silently, so keep this order when editing callers.
     */
    public ProfileSettingsBinding(@NonNull LinearLayout linearLayout, @NonNull RelativeLayout rlChat,
                                   @NonNull RelativeLayout rlNotify, @NonNull RelativeLayout rlBeauty,
                                   @NonNull RelativeLayout rlAgora, @NonNull CircleImageView ivAvatar,
                                   @NonNull TextView tvName, @NonNull TextView tvPassword, @NonNull RelativeLayout rlRedPacket,
                                   @NonNull RelativeLayout rlMember,
                                   @NonNull RelativeLayout rlMessage, @NonNull RelativeLayout rlEncryption,
                                   @NonNull CommonTitleBar titleBar) {
        this.root = linearLayout;
        this.rowOne = rlChat;
        this.rowTwo = rlNotify;
        this.rowThree = rlBeauty;
        this.rowFour = rlAgora;
        this.avatar = ivAvatar;
        this.nameText = tvName;
        this.idText = tvPassword;
        this.rowFive = rlRedPacket;
        this.rowSix = rlMember;
        this.rowSeven = rlMessage;
        this.rowEight = rlEncryption;
        this.titleBar = titleBar;
    }
}
