/*
 * Lists theme modes, shows each one's icon and title, and checks the row whose mode equals the
 * currently stored theme mode.
 */
package com.belvodex.im.adapter;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseViewHolder;
import com.belvodex.im.MyApplication;
import com.belvodex.im.R;
import com.belvodex.im.bean.ThemeModeItem;
import styling.ImageViewStyler;

import java.util.List;

public class ChooseThemeAdapter extends BaseQuickEmptyViewAdapter<ThemeModeItem, BaseViewHolder> {

    public ChooseThemeAdapter(@Nullable List<ThemeModeItem> data) {
        super(R.layout.layout_theme_item, data);
    }

    @Override
    public final void convert(BaseViewHolder helper, ThemeModeItem item) {
        ImageView mImgLan = helper.getView(R.id.mImgLan);
        mImgLan.setImageResource(item.getIconResId());
        // The styler is applied after the image is set, so it works on the theme icon just loaded.
        ImageViewStyler.applyStyle(mImgLan);
        helper.setText(R.id.mTvLan,item.getTitle());
        // The current mode is read on every bind, so rows rebound after a theme change show the
        // new check state.
        String currentMode = com.github.promeg.pinyinhelper.ThemeAndFingerprint.getThemeMode(MyApplication.getInstance());
        // getMode() is called first, so every item needs a non-null mode.
        if(item.getMode().equals(currentMode))
            helper.setGone(R.id.mImgChecked,true);
        else
            helper.setGone(R.id.mImgChecked,false);
    }
}
