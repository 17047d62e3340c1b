/*
 * Lists language choices and marks the one stored as selected with a check icon.
 */
package com.belvodex.im.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseViewHolder;
import com.belvodex.im.MyApplication;
import com.belvodex.im.R;
import com.belvodex.im.utils.language.LangSPUtil;
import com.belvodex.im.utils.language.LanguageItem;

import java.util.List;

public class ChooseLanguageAdapter extends BaseQuickEmptyViewAdapter<LanguageItem,BaseViewHolder> {

    /**
     * Read once at construction, so a later change of the stored language is not reflected until a
     * new adapter is built.
     */
    public final int selectedLanguage;

    public ChooseLanguageAdapter(@Nullable List<LanguageItem> data) {
        super(R.layout.layout_language_item,data);
        selectedLanguage = LangSPUtil.getInstance(MyApplication.getInstance()).getSelectLanguage();
    }

    @Override
    public final void convert(BaseViewHolder helper, LanguageItem item) {
        helper.setImageResource(R.id.mImgLan,item.getResId());
        helper.setText(R.id.mTvLan,item.getLanguageStr());
        // The stored value is compared with the row position, so it acts as a list index and the
        // list order must match it.
        if(helper.getAdapterPosition()==selectedLanguage)
            helper.setGone(R.id.mImgChecked,true);
        else
            helper.setGone(R.id.mImgChecked,false);
    }
}
