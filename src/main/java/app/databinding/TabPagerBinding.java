/*
 * Keeps a TabLayout, a ViewPager and an empty-state TextView of one layout.
 */
package app.databinding;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

public final class TabPagerBinding {
    @NonNull
    public final TabLayout tabLayout;

    @NonNull
    public final ViewPager viewPager;

    @NonNull
    public final TextView emptyText;

    /**
     * vpGroupMessage is stored as viewPager and mEmptyTipView as emptyText.
     */
    public TabPagerBinding(@NonNull LinearLayout linearLayout, @NonNull TabLayout tabLayout,
                            @NonNull ViewPager vpGroupMessage, @NonNull TextView mEmptyTipView) {
        this.tabLayout = tabLayout;
        this.viewPager = vpGroupMessage;
        this.emptyText = mEmptyTipView;
    }
}
