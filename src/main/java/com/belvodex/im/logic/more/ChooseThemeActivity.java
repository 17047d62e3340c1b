/*
 * The three rows are built in a fixed order. Tapping row i saves that row's mode string under
 * ThemeAndFingerprint.KEY_THEME_MODE, maps it to an AppCompatDelegate night mode, applies it for
 * the whole app, and closes the screen. The back arrow goes through DelegatingClickListener to
 * handleClick, which also finishes.
 */
package com.belvodex.im.logic.more;

import android.view.View;
import com.belvodex.im.logic.DelegatingClickListener;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belvodex.im.R;
import com.belvodex.im.adapter.ChooseThemeAdapter;
import com.belvodex.im.bean.ThemeModeItem;
import com.belvodex.im.utils.PreferenceUtils;
import com.github.promeg.pinyinhelper.ThemeAndFingerprint;
import com.selsatec.android.widget.HBaseActivity;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import java.util.Arrays;
import java.util.List;

/**
 * Settings > theme: light, dark or follow the system. The choice is saved (the app applies it at
 * every start) and applied at once.
 */
public class ChooseThemeActivity extends HBaseActivity {

    /** Title bar back tapped (DelegatingClickListener 2). */
    public static void handleClick(ChooseThemeActivity activity, View v) {
        activity.finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_choose_list;
    }

    @Override
    public void initView() {
        CommonTitleBar titleBar = findViewById(R.id.choose_list_title_bar);
        titleBar.getCenterTextView().setText(R.string.choose_theme_title);
        titleBar.getLeftCustomView().setOnClickListener(new DelegatingClickListener(2, this));

        // Arrays.asList gives a fixed-size list whose order is the row order. The mode strings
        // "light", "dark" and "system" are the values that get saved, so changing them changes
        // what the start-up code reads.
        final List<ThemeModeItem> items = Arrays.asList(
                new ThemeModeItem("light", getString(R.string.theme_mode_light), R.drawable.ic_theme_light),
                new ThemeModeItem("dark", getString(R.string.theme_mode_dark), R.drawable.ic_theme_dark),
                new ThemeModeItem("system", getString(R.string.theme_mode_follow_system), R.drawable.ic_theme_system));
        RecyclerView list = findViewById(R.id.choose_list_recycler);
        list.setLayoutManager(new LinearLayoutManager(this));
        ChooseThemeAdapter adapter = new ChooseThemeAdapter(items);
        adapter.setOnItemClickListener((a, view, position) -> {
            String mode = items.get(position).getMode();
            // Saved before the mode is applied, so the stored preference matches the applied mode
            // even though applying may recreate activities.
            PreferenceUtils.putString(this, ThemeAndFingerprint.KEY_THEME_MODE, mode);
            // "light" maps to MODE_NIGHT_NO and "dark" to MODE_NIGHT_YES. Any other string,
            // including "system", falls through to MODE_NIGHT_FOLLOW_SYSTEM.
            AppCompatDelegate.setDefaultNightMode("light".equals(mode) ? AppCompatDelegate.MODE_NIGHT_NO
                    : "dark".equals(mode) ? AppCompatDelegate.MODE_NIGHT_YES
                    : AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
            finish();
        });
        list.setAdapter(adapter);
    }
}
