/*
 * The screen builds its own view binding in onCreate and sets it as the content view; initView
 * then reads the title bar and list from that binding, so onCreate must come first. A tap on the
 * current language only closes the screen. A tap on another language stores it through LocalUtil,
 * reloads the activity stack, then closes.
 */
package com.belvodex.im.logic.more;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.databinding.ChooseLanguageBinding;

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

    private ChooseLanguageBinding binding;

    @Override
    public int getLayoutId() {
        return R.layout.activity_choose_language;
    }

    @Override
    public void onCreate() {
        binding = ChooseLanguageBinding.inflate(getLayoutInflater());
        setContentView(binding.rootView);
    }

    @Override
    public void initView() {
        CommonTitleBar titleBar = binding.titleBar;
        titleBar.getCenterTextView().setText(R.string.choose_language_title);
        titleBar.getLeftCustomView().setOnClickListener(v -> finish());

        RecyclerView list = binding.recyclerView;
        list.setLayoutManager(new LinearLayoutManager(this));
        // The list comes from LocalUtil, and a row's position is the same index that setLanguage
        // takes, so the two must stay in the same order.
        ChooseLanguageAdapter adapter = new ChooseLanguageAdapter(LocalUtil.getDefaultlangList());
        adapter.setOnItemClickListener((a, view, position) -> {
            if (position != adapter.selectedLanguage) {
                // The language is set before the reload so that the reloaded screens pick it up.
                LocalUtil.setLanguage(position);
                AppActivityStack.getInstance().reload(this);
            }
            finish();
        });
        list.setAdapter(adapter);
    }
}
