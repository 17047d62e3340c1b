package com.selsatec.android;

import android.os.AsyncTask;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.selsatec.android.widget.BaseActivity;
import com.selsatec.android.widget.WidgetUtils;
import com.selsatec.android.widget.cropimage.WebCustomeTitleBar;
import com.selsatec.framework.dto.DataFromServer;

/**
 * A screen that reads its intent, builds its views, then loads its data off the main thread:
 * queryData runs in the background and refreshToView gets its value (or null when there was no
 * query). A failed answer shows its message instead.
 */
public abstract class DataLoadableActivity extends BaseActivity {

    /** Id of the screen's WebCustomeTitleBar in its layout, or 0 when it has none. */
    protected int customeTitleBarResId = 0;
    private boolean loadDataOnCreate = true;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initDataFromIntent();
        initViews();
        initListeners();
        if (loadDataOnCreate) {
            loadData();
        }
    }

    public void initDataFromIntent() {
    }

    public abstract void initViews();

    public abstract void initListeners();

    public abstract DataFromServer queryData(String... params);

    public abstract void refreshToView(Object result);

    public void setLoadDataOnCreate(boolean loadDataOnCreate) {
        this.loadDataOnCreate = loadDataOnCreate;
    }

    public WebCustomeTitleBar getCustomeTitleBar() {
        return customeTitleBarResId == 0 ? null : (WebCustomeTitleBar) findViewById(customeTitleBarResId);
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        WebCustomeTitleBar titleBar = getCustomeTitleBar();
        if (titleBar != null && titleBar.titleView != null) {
            titleBar.titleView.setText(title);
        }
    }

    public void loadData(String... params) {
        new AsyncTask<String, Integer, DataFromServer>() {
            @Override
            protected DataFromServer doInBackground(String... args) {
                return queryData(args);
            }

            @Override
            protected void onPostExecute(DataFromServer result) {
                if (isFinishing()) {
                    return;
                }
                if (result == null || result.isSuccess()) {
                    refreshToView(result == null ? null : result.getReturnValue());
                } else {
                    WidgetUtils.showToast(String.valueOf(result.getReturnValue()), WidgetUtils.ToastType.ERROR);
                }
            }
        }.execute(params);
    }
}
