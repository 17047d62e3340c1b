package styling;

import android.content.res.ColorStateList;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.widget.ImageViewCompat;

import com.belvodex.im.R;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

/**
 * Applies the current theme (day or night resources) to icons, title bars and page containers.
 */
public final class ImageViewStyler {

    private ImageViewStyler() {
    }

    /**
     * An ImageView gets the theme's icon tint; a title bar gets it on its side icons and the
     * theme's title colour on its centre text; any other view that has no background of its own
     * gets the theme's page background.
     */
    public static void applyStyle(View view) {
        if (view == null) {
            return;
        }
        int iconColor = ContextCompat.getColor(view.getContext(), R.color.styler_icon_tint);
        if (view instanceof ImageView) {
            ImageViewCompat.setImageTintList((ImageView) view, ColorStateList.valueOf(iconColor));
        } else if (view instanceof CommonTitleBar) {
            CommonTitleBar titleBar = (CommonTitleBar) view;
            View left = titleBar.getLeftCustomView();
            if (left instanceof ImageView) {
                ImageViewCompat.setImageTintList((ImageView) left, ColorStateList.valueOf(iconColor));
            }
            View right = titleBar.getRightCustomView();
            if (right instanceof ImageView) {
                ImageViewCompat.setImageTintList((ImageView) right, ColorStateList.valueOf(iconColor));
            }
            TextView center = titleBar.getCenterTextView();
            if (center != null) {
                center.setTextColor(ContextCompat.getColor(view.getContext(), R.color.styler_title_text));
            }
        } else if (view.getBackground() == null) {
            view.setBackgroundColor(ContextCompat.getColor(view.getContext(), R.color.styler_page_background));
        }
    }
}
