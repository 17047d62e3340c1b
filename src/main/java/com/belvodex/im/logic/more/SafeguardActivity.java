/*
 * Shows a static safeguard screen. initView joins two string resources into the body text, sets
 * the title and makes the back icon finish the activity. initImmersionBar adapts the status bar to
 * the custom status view. setListener and initData add nothing beyond the base class.
 */
package com.belvodex.im.logic.more;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.selsatec.android.widget.CustomStatus;
import com.selsatec.android.widget.HBaseActivity;
import com.gyf.immersionbar.ImmersionBar;
import com.belvodex.im.R;
import com.belvodex.im.logic.alarm.ImmersionBarHelper;

public class SafeguardActivity extends HBaseActivity {
  @BindView(R.id.bb_mTvSafe)
  TextView bb_mTvSafe;
  @BindView(R.id.tv_title_center)
  TextView mTvTitleCenter;
  @BindView(R.id.iv_title_left)
  ImageView toolBarBack;
  @BindView(R.id.toolbar)
  CustomStatus customStatus;
  @Override
  public int getLayoutId() {
    return R.layout.activity_safeguard;
  }

  @Override
  public void initView() {
    super.initView();

    // The two resources are joined with no separator, so any spacing has to be part of the strings
    // themselves.
    bb_mTvSafe.setText(getString(R.string.app_name2)+getString(R.string.SafeguardActivity1));

    // 设置标题内容
    mTvTitleCenter.setText(mActivity.getResources().getString(R.string.safeguard));
    // 设置左边的点击事件
    toolBarBack.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // finish closes only this screen and returns to whichever activity started it.
        finish();
      }
    });
  }

  @Override
  public void setListener() {
    super.setListener();
  }

  @Override
  public void initData() {
    super.initData();
  }

  @Override
  public void initImmersionBar() {
    super.initImmersionBar();
    // 对于有自定义状态栏的页面，调用此方法来配置状态栏
    ImmersionBarHelper.setupStatusBar(ImmersionBar.with(this), customStatus);
  }
}
