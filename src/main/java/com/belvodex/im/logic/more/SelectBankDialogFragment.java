/*
 * Shows the user's bank cards in a dialog fragment pinned to the bottom of the screen and reports
 * the tapped card to an observer. initView builds a vertical list and fills it once from the user
 * manager's current cards. setListener relies on the adapter that initView created and forwards
 * each clicked card to the observer registered through setObserver. onStart and configuration
 * changes size the window to full width and half of the stored height.
 */
package com.belvodex.im.logic.more;

import android.content.res.Configuration;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.gyf.immersionbar.ImmersionBar;
import com.belvodex.im.R;
import com.belvodex.im.base.BaseDialogFragment;
import com.belvodex.im.bean.BankCardBean;
import com.belvodex.im.logic.more.adapter.SelectBankCardAdapter;
import com.belvodex.im.manager.UserInforManager;

import java.util.Observer;

public class SelectBankDialogFragment extends BaseDialogFragment {
  @BindView(R.id.select_card_recyclerView)
  RecyclerView recyclerView;
  private SelectBankCardAdapter bankCardListAdapter;
  private Observer observer;

  @Override
  public void initView() {
    super.initView();
    mRootView.setBackgroundResource(R.drawable.select_bankcard_bg);
    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity, RecyclerView.VERTICAL, false);
    bankCardListAdapter = new SelectBankCardAdapter(mActivity);
    recyclerView.setLayoutManager(linearLayoutManager);
    recyclerView.setAdapter(bankCardListAdapter);

    // 第一次进入初始化
    bankCardListAdapter.setData(UserInforManager.getInstance().getBankCards());

  }
  @Override
  public void initImmersionBar() {
    super.initImmersionBar();
    ImmersionBar immersionBar = ImmersionBar.with(this);
    immersionBar.transparentStatusBar();
    immersionBar.init();
  }
  @Override
  public void setListener() {
    super.setListener();
    bankCardListAdapter.setOnItemClickListener(new SelectBankCardAdapter.OnItemClickListener() {
      @Override
      public void onItemClick(RecyclerView.Adapter adapter, View view, int position) {
        // The card is read from the adapter's own list at the clicked position, so it matches the
        // row the user tapped.
        BankCardBean bankCardBean = bankCardListAdapter.getData().get(position);
        if (observer!=null) {
          // No Observable is involved, so that argument is null and the card goes as the update
          // argument; a click with no observer set is ignored.
          observer.update(null,bankCardBean);
        }
      }
    });
  }

  @Override
  public void onStart() {
    super.onStart();
    mWindow.setGravity(Gravity.BOTTOM);
    mWindow.setWindowAnimations(R.style.BottomAnimation);
    // The height is half of mWidthAndHeight[1]; for example, 1920 gives a window 960 pixels tall.
    mWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, mWidthAndHeight[1]/2);// 设置弹窗的宽高

  }
  @Override
  public void initData() {
    super.initData();

  }

  @Override
  public int setLayoutId() {
    return R.layout.select_bank_card_dialog;
  }

  @Override
  public void onConfigurationChanged(@NonNull Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    // Applied again on a configuration change, because the window otherwise keeps the size that
    // onStart set.
    mWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, mWidthAndHeight[1]/2);// 设置弹窗的宽高
  }

  public void setObserver(Observer observer) {
    // Only one observer is held, so a later call replaces the previous one.
    this.observer = observer;
  }
}
