/*
 * Binds a title-bar layout whose root view is itself a CustomStatus, checking that every expected
 * child is present before it returns a binding. bind looks up nine children by id in a fixed order
 * and stops at the first one that comes back null. It keeps four views, one of them the root, and
 * the other lookups act only as presence checks. The constructor just stores what bind found.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.selsatec.android.widget.CustomStatus;
import com.belvodex.im.R;

public final class CustomTitleBinding {
    public CustomTitleBinding(@NonNull ImageView ivTitleLeft, @NonNull CustomStatus text,
                               @NonNull TextView tvTitleCenter, @NonNull TextView tvTitleLeft) {
        this.avatar = ivTitleLeft;
        this.status = text;
        this.titleCenter = tvTitleCenter;
        this.titleLeft = tvTitleLeft;
    }

    /**
     * i is assigned before each lookup, so when a lookup returns null the fall-through after the
     * nested ifs reports exactly that id. Example: if every view up to iv_title_right_right2
     * exists but tv_title_center is null, i is R.id.tv_title_center and the exception message ends
     * with that id's resource name.
     */
    @NonNull
    public static CustomTitleBinding bind(@NonNull View view) {
        int i = R.id.btn_title_right;
        if (((Button) views.ViewFinder.findChildViewById(R.id.btn_title_right, view)) != null) {
            i = R.id.iv_title_left;
            ImageView ivTitleLeft = (ImageView) views.ViewFinder.findChildViewById(R.id.iv_title_left, view);
            if (ivTitleLeft != null) {
                i = R.id.iv_title_right;
                if (((ImageView) views.ViewFinder.findChildViewById(R.id.iv_title_right, view)) != null) {
                    i = R.id.iv_title_right_right;
                    if (((ImageView) views.ViewFinder.findChildViewById(R.id.iv_title_right_right, view)) != null) {
                        i = R.id.iv_title_right_right2;
                        if (((ImageView) views.ViewFinder.findChildViewById(R.id.iv_title_right_right2, view)) != null) {
                            // The root view itself is cast, so bind must be given a CustomStatus;
                            // any other view type throws ClassCastException instead of the
                            // missing-view error.
                            CustomStatus text = (CustomStatus) view;
                            i = R.id.tv_title_center;
                            TextView tvTitleCenter = (TextView) views.ViewFinder.findChildViewById(R.id.tv_title_center, view);
                            if (tvTitleCenter != null) {
                                i = R.id.tv_title_left;
                                TextView tvTitleLeft = (TextView) views.ViewFinder.findChildViewById(R.id.tv_title_left, view);
                                if (tvTitleLeft != null) {
                                    i = R.id.tv_title_right;
                                    if (((TextView) views.ViewFinder.findChildViewById(R.id.tv_title_right, view)) != null) {
                                        i = R.id.widget_title_left_closeBtn;
                                        if (((ImageView) views.ViewFinder.findChildViewById(R.id.widget_title_left_closeBtn, view)) != null) {
                                            return new CustomTitleBinding(ivTitleLeft, text, tvTitleCenter, tvTitleLeft);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName returns the full package:type/entry name, so the message identifies the
        // exact layout id that is missing.
        String missingId = view.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public final ImageView avatar;

    @NonNull
    public final CustomStatus status;

    @NonNull
    public final TextView titleCenter;

    @NonNull
    public final TextView titleLeft;
}
