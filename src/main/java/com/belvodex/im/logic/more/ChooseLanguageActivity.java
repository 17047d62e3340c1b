package com.belvodex.im.logic.more;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belvodex.im.R;
import com.belvodex.im.adapter.ChooseLanguageAdapter;
import com.belvodex.im.utils.language.LocalUtil;
import com.selsatec.android.AppActivityStack;
import com.selsatec.android.widget.HBaseActivity;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

/**
 * Settings > language: follow the system, English or Chinese. Choosing one applies it and
 * restarts the screens so every text shows in it.
 */
public class ChooseLanguageActivity extends HBaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_choose_list;
    }

    @Override
    public void initView() {
        CommonTitleBar titleBar = findViewById(R.id.choose_list_title_bar);
        titleBar.getCenterTextView().setText(R.string.choose_language_title);
        titleBar.getLeftCustomView().setOnClickListener(v -> finish());

        RecyclerView list = findViewById(R.id.choose_list_recycler);
        list.setLayoutManager(new LinearLayoutManager(this));
        ChooseLanguageAdapter adapter = new ChooseLanguageAdapter(LocalUtil.getDefaultlangList());
        adapter.setOnItemClickListener((a, view, position) -> {
            if (position != adapter.selectedLanguage) {
                LocalUtil.setLanguage(position);
                AppActivityStack.getInstance().reload(this);
            }
            finish();
        });
        list.setAdapter(adapter);
    }
}
