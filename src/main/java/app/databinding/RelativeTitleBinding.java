/*
 * Holds two RelativeLayouts, a TextView and a title bar from one layout.
 */
package app.databinding;

import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

public final class RelativeTitleBinding {
    @NonNull
    public final RelativeLayout leftContainer;

    @NonNull
    public final RelativeLayout rightContainer;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final CommonTitleBar titleBar;

    /**
     * Fields are named by position: rlDel becomes leftContainer, rlAll rightContainer and tvCancel
     * titleText.
     */
    public RelativeTitleBinding(@NonNull LinearLayout linearLayout, @NonNull RelativeLayout rlDel,
                                 @NonNull RelativeLayout rlAll, @NonNull TextView tvCancel, @NonNull CommonTitleBar titleBar) {
        this.leftContainer = rlDel;
        this.rightContainer = rlAll;
        this.titleText = tvCancel;
        this.titleBar = titleBar;
    }
}
