/*
 * Lets the user pick a text scale for the app and save it. initView reads the saved scale stored
 * under "text_size", resizes the two hint labels, and moves the seek bar to the matching position.
 * While the user drags, onSeeking turns the thumb index into a scale through getTextScaleSize and
 * resizes the hints again, so the change is only a preview. Tapping the right title item stores
 * the scale and asks AppActivityStack to reload this activity.
 */
package com.belvodex.im.logic.more;

import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.selsatec.android.AppActivityStack;
import com.selsatec.android.widget.CustomStatus;
import com.selsatec.android.widget.HBaseActivity;
import com.gyf.immersionbar.ImmersionBar;
import com.belvodex.im.MyApplication;
import com.belvodex.im.R;
import com.belvodex.im.logic.alarm.ImmersionBarHelper;
import com.belvodex.im.utils.PreferenceUtils;
import com.warkiz.widget.IndicatorSeekBar;
import com.warkiz.widget.OnSeekChangeListener;
import com.warkiz.widget.SeekParams;

/**
 * 字体设置页面
 */
public class SettingTextSizeActivity extends HBaseActivity {

    @BindView(R.id.tv_title_center) TextView mTvTitleCenter;
    @BindView(R.id.iv_title_left) ImageView toolBarBack;
    @BindView(R.id.toolbar) CustomStatus customStatus;
    @BindView(R.id.tv_title_right) TextView tv_title_right;
    @BindView(R.id.bb_seekBar) IndicatorSeekBar seekBar;
    @BindView(R.id.bb_mTvHint1) TextView mTvHint1;
    @BindView(R.id.bb_mTvHint2) TextView mTvHint2;

    /**
     * Current scale, where 1.0f is normal size; changeSize applies it and the save click stores
     * it.
     */
    private float textScaleSize = 1.0f;

    @Override
    public void initView() {
        super.initView();

        mTvHint2.setText(getString(R.string.activity_text_size2));
        // If nothing has been saved yet the default is 1.0f, which getProgress maps to 12.5.
        textScaleSize = PreferenceUtils.getFloat(MyApplication.getInstance(), "text_size", 1.0f);
        changeSize();
        float progress = getProgress(textScaleSize);
        Log.e("getProgress", progress + "");
        // The progress is set before the seek listener is attached, so this initial jump does not
        // run onSeeking.
        seekBar.setProgress(progress);

        toolBarBack.setOnClickListener(view -> mActivity.finish());
        tv_title_right.setText(getString(R.string.video_call_out_over));
        mTvTitleCenter.setText(getString(R.string.SettingTextSizeActivity3));

        seekBar.setOnSeekChangeListener(new OnSeekChangeListener() {
            @Override
            public void onSeeking(SeekParams seekParams) {
                Log.e("getProgress", " seekParams.thumbPosition " + seekParams.thumbPosition);
                Log.e("getProgress", " seekParams.progressFloat " + seekParams.progressFloat);

                // thumbPosition is the thumb's tick index; for example index 3 becomes 1.3f and
                // the hints become 15.6dp.
                textScaleSize = getTextScaleSize(seekParams.thumbPosition);
                changeSize();
            }

            @Override
            public void onStartTrackingTouch(IndicatorSeekBar indicatorSeekBar) {

            }

            @Override
            public void onStopTrackingTouch(IndicatorSeekBar indicatorSeekBar) {

            }
        });
    }

    /**
     * Maps a stored scale back to a progress value, with nine scales spaced 12.5 apart from 0 to
     * 100; for example 1.3f gives 37.5. The float comparisons match because saved values come from
     * the same literals in getTextScaleSize. Any other value returns 1f.
     */
    public float getProgress(float progress) {
        if (progress == 0.8f) {
            return 0;
        } else if (progress == 1.0f) {
            return 12.5f;
        } else if (progress == 1.2f) {
            return 25f;
        } else if (progress == 1.3f) {
            return 37.5f;
        } else if (progress == 1.4f) {
            return 50f;
        } else if (progress == 1.5f) {
            return 62.5f;
        } else if (progress == 1.6f) {
            return 75f;
        } else if (progress == 1.8f) {
            return 87.5f;
        } else if (progress == 2.0f) {
            return 100f;
        } else {
            return 1f;
        }
    }

    /**
     * Maps a tick index from 0 to 8 to a scale and writes it into textScaleSize as well as
     * returning it. An index outside that range leaves the current scale unchanged.
     */
    private float getTextScaleSize(int index) {
        switch (index) {
            case 0:
                textScaleSize = 0.8f;
                break;
            case 1:
                textScaleSize = 1.0f;
                break;
            case 2:
                textScaleSize = 1.2f;
                break;
            case 3:
                textScaleSize = 1.3f;
                break;
            case 4:
                textScaleSize = 1.4f;
                break;
            case 5:
                textScaleSize = 1.5f;
                break;
            case 6:
                textScaleSize = 1.6f;
                break;
            case 7:
                textScaleSize = 1.8f;
                break;
            case 8:
                textScaleSize = 2.0f;
                break;
        }
        return textScaleSize;
    }

    /**
     * Uses a 12dp base times the scale; for example 1.5f gives 18dp. Only the two hint labels are
     * resized here.
     */
    private void changeSize() {
        mTvHint1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f * textScaleSize);
        mTvHint2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f * textScaleSize);
    }

    @Override
    public void initImmersionBar() {
        super.initImmersionBar();
        // 处理标题栏
        ImmersionBarHelper.setupStatusBar(ImmersionBar.with(this), customStatus);
    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_text_size;
    }

    @Override
    public void setListener() {
        super.setListener();
    }

    /**
     * The scale is written before the reload call, so it is already stored by the time reload
     * runs.
     */
    @OnClick({R.id.tv_title_right}) public void onClick(View view) {
        if (view.getId() == R.id.tv_title_right) {
            PreferenceUtils.putFloat(MyApplication.getInstance(), "text_size", textScaleSize);
            AppActivityStack.getInstance().reload(SettingTextSizeActivity.this);
        }
    }
}
