/*
 * A screen that lists the user's bank cards in a RecyclerView, adds cards through
 * AddBankCardDetailDialog, and unbinds them after confirmation in a VerifyDialog. The card list is
 * shared through UserInforManager: initView shows the cached list, requestUserBankList replaces
 * both the cache and the adapter data with the server's list, and a confirmed removal deletes the
 * card from that shared list. setListener dereferences the adapter created in initView, so
 * initView has to run first.
 */
package com.belvodex.im.logic.more;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.CurrentUserChecks;

import butterknife.BindView;
import butterknife.OnClick;

import com.selsatec.android.widget.CustomStatus;
import com.selsatec.android.widget.HBaseActivity;
import com.gyf.immersionbar.ImmersionBar;
import com.belvodex.im.R;
import com.belvodex.im.bean.BankCardBean;
import com.belvodex.im.configure.ApiUrls;
import com.belvodex.im.custom.components.net.DataCallBack;
import com.belvodex.im.custom.components.net.ParamMap;
import com.belvodex.im.logic.alarm.ImmersionBarHelper;
import com.belvodex.im.logic.more.adapter.CardListAdapter;
import com.belvodex.im.manager.UserInforManager;
import com.belvodex.im.utils.BankCardUtil;
import com.belvodex.im.utils.DialogProgressUtils;
import com.belvodex.im.utils.HttpUtil;
import com.belvodex.im.utils.VerifyDialog;
import com.jalletia.devring.other.toast.RingToast;

import java.util.AbstractMap;
import java.util.List;

public class BankCardActivity extends HBaseActivity {

    @BindView(R.id.tv_title_center)
    TextView mTvTitleCenter;
    @BindView(R.id.toolbar)
    CustomStatus customStatus;
    @BindView(R.id.iv_title_left)
    ImageView toolBarBack;
    @BindView(R.id.bb_bank_card_recycler)
    RecyclerView bb_recyclerView;
    /**
     * Both dialogs are created lazily on first use and reused for the rest of the activity's life.
     */
    AddBankCardDetailDialog addBankCardDetailDialog;
    VerifyDialog verifyDialog;
    private CardListAdapter bankCardListAdapter;

    /**
     * Static accessors that take the activity explicitly. The anonymous callbacks below reach the
     * adapter and the removal request through them.
     */
    public static CardListAdapter getBankCardListAdapter(BankCardActivity activity) {
        return activity.bankCardListAdapter;
    }

    public static void removeBankCard(BankCardActivity activity, BankCardBean bankCardBean) {
        activity.requestRemoveBankCard(bankCardBean);
    }

    @Override
    public int getLayoutId() {

        return R.layout.activity_bank_card;
    }

    @Override
    public void initData() {
        super.initData();
        // The server list overwrites whatever initView showed from the cache.
        requestUserBankList();
    }

    @Override
    public void initImmersionBar() {
        super.initImmersionBar();
        ImmersionBarHelper.setupStatusBar(ImmersionBar.with(this), customStatus);
    }


    @Override
    public void initView() {
        super.initView();
        mTvTitleCenter.setText(mActivity.getResources().getString(R.string.bank_card_title));
        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity, RecyclerView.VERTICAL, false);
        bankCardListAdapter = new CardListAdapter(mActivity);
        bb_recyclerView.setLayoutManager(layoutManager);
        bb_recyclerView.setAdapter(bankCardListAdapter);
        // Cached cards are shown at once, so the list is filled before the server request answers.
        bankCardListAdapter.setData(UserInforManager.getInstance().getBankCards());
    }


    @Override
    public void onCreate() {
        super.onCreate();
        BankCardUtil.getInstance().getBankNameList();
    }

    @OnClick({R.id.bb_bankcard_add, R.id.iv_title_left})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_title_left:
                finish();
                break;
            case R.id.bb_bankcard_add:
                // The add dialog and its listener are built once. The listener only calls
                // notifyDataSetChanged; it does not insert the added card itself.
                if (addBankCardDetailDialog == null) {
                    addBankCardDetailDialog = new AddBankCardDetailDialog();
                    addBankCardDetailDialog.setAddCardListern(new AddBankCardDetailDialog.AddCardSucessListern() {
                        @Override
                        public void addCardStatus(BankCardBean bankCardBean) {
                            // Nothing happens when mActivity is null.
                            if (mActivity == null) {
                                return;
                            }
                            bankCardListAdapter.notifyDataSetChanged();
                            addBankCardDetailDialog.getDialog().dismiss();
                        }
                    });
                }
                // Tapping add while the dialog is visible dismisses it, so the button toggles the
                // dialog.
                if (addBankCardDetailDialog != null && addBankCardDetailDialog.isVisible()) {
                    addBankCardDetailDialog.dismiss();
                } else {
                    addBankCardDetailDialog.show(getSupportFragmentManager(), "AddBankCardDetailDialog");//弹窗

                }
                break;
        }
    }

    @Override
    public void setListener() {
        super.setListener();
        // Returning false leaves long clicks unconsumed.
        bankCardListAdapter.setOnItemLongClickListener(new CardListAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(RecyclerView.Adapter<RecyclerView.ViewHolder> adapter, View view, int position) {
                return false;
            }
        });
        bankCardListAdapter.setOnItemClickListener(new CardListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.Adapter<RecyclerView.ViewHolder> adapter, View view, int position) {
                // Only a click on the unbind_card child opens the confirmation; clicks on the rest
                // of the row are ignored.
                if (view.getId() == R.id.unbind_card) {

                    // On the first unbind, the dialog is created, shown, labelled and given both
                    // listeners. On later taps, only the confirm listener is replaced, so it
                    // captures the new position, while the cancel listener from the first time is
                    // kept.
                    if (verifyDialog == null) {
                        verifyDialog = new VerifyDialog(mActivity);
                        verifyDialog.show();
                        verifyDialog.mSure.setText(getString(R.string.BankCardActivity1));
                        verifyDialog.mCancel.setText(getString(R.string.BankCardActivity2));
                        verifyDialog.alertTitle.setText(getString(R.string.BankCardActivity3));
                        verifyDialog.mTipTv.setText(getString(R.string.BankCardActivity4));
                        verifyDialog.mSure.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                verifyDialog.dismiss();
                                // The card is looked up in the adapter data at the captured
                                // position only when confirm is pressed.
                                removeBankCard(BankCardActivity.this, getBankCardListAdapter(BankCardActivity.this).getData().get(position));
                            }
                        });

                        verifyDialog.mCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                verifyDialog.dismiss();

                            }
                        });
                    } else {
                        // A tap while the confirmation is already showing does nothing.
                        if (!verifyDialog.isShowing()) {
                            verifyDialog.mSure.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    verifyDialog.dismiss();
                                    removeBankCard(BankCardActivity.this, getBankCardListAdapter(BankCardActivity.this).getData().get(position));
                                }
                            });
                            verifyDialog.show();
                        }
                    }
                }
            }
        });
    }


    private void requestUserBankList() {
        // An empty ParamMap: the request carries no parameters of its own. Errors and start are
        // silently ignored.
        AbstractMap<String, String> map = new ParamMap();
        HttpUtil.addPostRequest(ApiUrls.USER_BANK_LIST, map, new DataCallBack<List<BankCardBean>>() {
            @Override
            public void onErrors(String errorMessage, boolean isShowDifUserLoginDialog) {

            }

            @Override
            public void onStart() {
            }

            @Override
            public void onResponse(List<BankCardBean> bankCardBeans) {
                // The new list is stored in the shared manager first and then handed to the
                // adapter.
                UserInforManager.getInstance().setBankCards(bankCardBeans);
                getBankCardListAdapter(BankCardActivity.this).setData(bankCardBeans);

            }
        }, mActivity);
    }







    private void requestRemoveBankCard(BankCardBean bankCardBean) {
        AbstractMap<String, String> map = new ParamMap();
        // The card number is the only parameter sent to identify the card to remove.
        map.put("bankCardNumber", bankCardBean.getBankCardNumber());
        HttpUtil.addPostRequest(ApiUrls.removeBankCardUrl, map, new DataCallBack<BankCardBean>() {
            @Override
            public void onErrors(String errorMessage, boolean isShowDifUserLoginDialog) {
                // The progress dialog opened in onStart is closed on both the error path and the
                // response path.
                DialogProgressUtils.getInstance().dismissProgressDialog();
                CurrentUserChecks.showError(errorMessage);
            }

            @Override
            public void onStart() {
                DialogProgressUtils.getInstance().showProgressDialog(mActivity);
            }

            @Override
            public void onResponse(BankCardBean bankCardBean1) {
                DialogProgressUtils.getInstance().dismissProgressDialog();
                // A null response leaves the list unchanged and shows no toast.
                if (bankCardBean1 != null) {
                    // contains and remove match through List equality, that is
                    // BankCardBean.equals. The shortened list is then written back through
                    // setBankCards.
                    if (UserInforManager.getInstance().getBankCards().contains(bankCardBean)) {
                        UserInforManager.getInstance().getBankCards().remove(bankCardBean);
                        UserInforManager.getInstance().setBankCards(UserInforManager.getInstance().getBankCards());
                        getBankCardListAdapter(BankCardActivity.this).notifyDataSetChanged();
                        RingToast.show(getString(R.string.BankCardActivity5));
                    } else {
                        // Shown when the server answered but the card is no longer in the local
                        // list.
                        RingToast.show(getString(R.string.BankCardActivity6));
                    }
                }
            }
        }, mActivity);
    }
}
