/*
 * Displays the raw text of a scanned code, passed in through the EXTRA_TEXT Intent extra; start
 * builds that Intent, so callers only supply the text.
 */
package com.belvodex.im.logic.alarm;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.belvodex.im.R;
import com.selsatec.android.widget.HBaseActivity;

/**
 * Shows the text of a scanned code that is neither an app code nor a link.
 */
public class ScanTextActivity extends HBaseActivity {

    /**
     * Key under which start stores the text and from which initView reads it back.
     */
    public static final String EXTRA_TEXT = "scan_text";

    public static void start(Activity activity, String content) {
        Intent intent = new Intent(activity, ScanTextActivity.class);
        intent.putExtra(EXTRA_TEXT, content);
        activity.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_scan_text;
    }

    @Override
    public void initView() {
        ((TextView) findViewById(R.id.scan_text_content)).setText(getIntent().getStringExtra(EXTRA_TEXT));
        findViewById(R.id.scan_text_back).setOnClickListener(new ScanOrRedPacketClickListener(this, 0));
    }

    /**
     * Closes the given screen; the view argument is not used.
     */
    public static void handleClick(ScanTextActivity activity, View view) {
        activity.finish();
    }
}
