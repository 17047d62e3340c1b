/*
 * Runs a withdrawal screen: the user enters an amount, picks or adds a bank card, sees the fee,
 * confirms with a payment password, and a POST sends the withdrawal. On start it shows the cached
 * fee-rate and minimum settings, then fetches fresh ones and the card list over HTTP and redraws
 * when they arrive. The fee is worked out on the device when both a rate and a minimum are cached;
 * otherwise the server is asked with the amount. Either way the result reaches
 * showConfirmPassword, whose dialog triggers requestWithdraw. defaultCardBean is the state that
 * the picker, the add-card dialog, the list refresh and the request all read or replace.
 */
package com.belvodex.im.logic.more;

import android.content.Intent;
import android.support.v4.media.NetworkChecks;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.CurrentUserChecks;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.selsatec.android.widget.CustomStatus;
import com.selsatec.android.widget.HBaseActivity;
import com.selsatec.android.widget.dialog.ColorHelper;
import com.gyf.immersionbar.ImmersionBar;
import com.belvodex.im.MyApplication;
import com.belvodex.im.R;
import com.belvodex.im.bean.BankCardBean;
import com.belvodex.im.bean.WithdrawRateInfoBean;
import com.belvodex.im.bean.WithdrawSucessBean;
import com.belvodex.im.configure.ApiUrls;
import com.belvodex.im.configure.AppConfigManager;
import com.belvodex.im.custom.components.net.DataCallBack;
import com.belvodex.im.custom.components.net.ParamMap;
import com.belvodex.im.http.logic.dto.LUserInfo;
import com.belvodex.im.logic.alarm.ParamMapFactory;
import com.belvodex.im.logic.chat_friend.RedPacket.ChangePayPasswordActivity;
import com.belvodex.im.logic.chat_friend.utils.Md5Util;
import com.belvodex.im.manager.UserInforManager;
import com.belvodex.im.utils.DialogProgressUtils;
import com.belvodex.im.utils.HttpUtil;
import com.jalletia.devring.DevRing;
import com.jalletia.devring.image.support.GlideApp;
import com.jalletia.devring.other.toast.RingToast;
import com.jalletia.devring.util.KeyboardUtil;

import java.math.BigDecimal;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * 提现
 */
public class WithdrawActivity extends HBaseActivity {

    @BindView(R.id.bb_mImgBank)
    ImageView bb_mImgBank;
    @BindView(R.id.bb_bank_name_num)
    TextView bb_mBankNameNum;
    @BindView(R.id.bb_withdraw_edit_num)
    EditText bb_mEditNum;
    @BindView(R.id.bb_withdraw_min)
    TextView bb_mWithdrawMin;

    //可提现金额
    @BindView(R.id.bb_amount_num)
    TextView bb_mAmountNum;
    @BindView(R.id.bb_all_withdraw)
    TextView bb_mAllWithdraw;
    @BindView(R.id.bb_withdraw_rate)
    TextView bb_mWithdrawRate;

    @BindView(R.id.tv_title_center)
    TextView mTvTitleCenter;
    @BindView(R.id.toolbar)
    CustomStatus customStatus;
    @BindView(R.id.iv_title_left)
    ImageView toolBarBack;


    /**
     * Created lazily on first use and then reused; each tap on the card row shows it, or dismisses
     * it if it is already visible.
     */
    SelectBankDialogFragment selectBankDialogFragment;
    AddBankCardDetailDialog addBankCardDetailDialog;
    /**
     * Unlike the other two dialogs, a new instance replaces this one each time a confirmation is
     * shown.
     */
    WithdrawPasswordVerifyDialog withdrawPasswordVerifyDialog;

    /**
     * Card the withdrawal goes to. Null means no card yet, which sends both the card row and the
     * withdraw button to the add-card dialog. Nothing in this class sets it back to null once a
     * card is known.
     */
    private BankCardBean defaultCardBean;


    @Override
    public int getLayoutId() {
        return R.layout.activity_withdraw11;
    }

    @Override
    public void initData() {
        super.initData();

        // Both HTTP requests here are asynchronous, so the following lines first work from cached
        // config and cached cards, and each callback redraws when fresh data arrives.
        requestDefaultWithdrawRate();

        refreshTipText();

        requestUserBankList();

        // Balance comes from the IM client's current user and is only displayed; a successful
        // requestWithdraw overwrites this text with the figure the server returns.
        bb_mAmountNum.setText(mActivity.getResources().getString(R.string.withdraw_amount_num_first) + MyApplication.getInstance().getIMClientManager().getCurrentUser().getBalance() + mActivity.getResources().getString(R.string.withdraw_amount_num_second));

        initDefaultCardInfo();

        // Can open the password-setup screen at once when no payment password is stored.
        checkHasPayPassword();
    }


    @Override
    public void initImmersionBar() {
        super.initImmersionBar();
        customStatus.setBackgroundResource(R.color.white);
        // The toolbar is registered as the title bar so that it sits below a transparent status
        // bar on a white background.
        ImmersionBar bar = ImmersionBar.with(this);
        bar.titleBar(customStatus);
        bar.statusBarColorInt(ContextCompat.getColor(this, R.color.white));
        bar.transparentStatusBar();
        bar.init();
    }

    @Override
    public void initView() {
        super.initView();
        mTvTitleCenter.setText(mActivity.getResources().getString(R.string.withdraw_title));
        mTvTitleCenter.setTextColor(ColorHelper.getColor(R.color.gray_dark_for_title));
    }

    @Override
    public void setListener() {
        super.setListener();

        // The back icon is replaced by a close icon, and tapping it just finishes the screen.
        toolBarBack.setImageResource(R.drawable.ic_close_withdraw);
        toolBarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // 限制输入长度
        bb_mEditNum.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        // Two filters run in order, the custom one below and then a cap of 10 characters on the
        // whole text, so at most two decimals and ten characters can be entered.
        bb_mEditNum.setFilters(new InputFilter[]{new InputFilter() {

            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // A "." typed into an empty field becomes "0.", so the amount never starts with a
                // bare point.
                if (".".equals(source) && dest.toString().length() == 0) {
                    return "0.";
                }
                // Once two digits follow the point, further input after it is rejected. For
                // example, with "12.34" the point is at index 2 and ".34" has length 3, so a digit
                // typed at position 5 returns "" and is dropped. Input before the point is still
                // allowed.
                if (dest.toString().contains(".")) {
                    int index = dest.toString().indexOf(".");
                    int mlength = dest.toString().substring(index).length();
                    if (mlength == 3 && dstart > index) {
                        return "";
                    }
                }
                // null keeps the typed text unchanged.
                return null;
            }
        }, new InputFilter.LengthFilter(10)});

        bb_mEditNum.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard's Done key submits exactly as the withdraw button does.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    goWithDraw();
                    return true;
                }
                return false;
            }
        });

        bb_mEditNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every change, including setText calls made in code, so clearing the
                // field also resets both hints through refreshTipText.
                String amount = s.toString();
                if (TextUtils.isEmpty(amount)) {
                    refreshTipText();
                    return;
                }

                String amountWithdrawRate = AppConfigManager.getInstance().getReleaseWithdrawRate();
                if (TextUtils.isEmpty(amountWithdrawRate)) {
                    refreshTipText();
                } else {

                    // The amount is parsed through Double, multiplied by the percentage rate and
                    // divided by 100 to two places, rounding half up. With amount 200 and rate 0.6
                    // that is 120 / 100 = 1.20.
                    BigDecimal mScale = new BigDecimal(100);

                    BigDecimal currentAmount = BigDecimal.valueOf(Double.valueOf(amount));

                    BigDecimal miscount = currentAmount.multiply(BigDecimal.valueOf(Double.valueOf(amountWithdrawRate)));

                    BigDecimal realAmount = miscount.divide(mScale, 2, BigDecimal.ROUND_HALF_UP);

                    // Shows the fee for the typed amount in place of the plain rate hint.
                    bb_mWithdrawRate.setText(getString(R.string.WithdrawActivity5) + realAmount.toString() + getString(R.string.WithdrawActivity6));
                    bb_mWithdrawRate.setTextColor(mActivity.getResources().getColor(R.color.colorPrimary));
                }

                String mInputMinimum = AppConfigManager.getInstance().getReleaseWithdrawLimit();
                if (!TextUtils.isEmpty(mInputMinimum)) {
                    // Only recolours the minimum hint while typing; it is goWithDraw that actually
                    // blocks an amount below the limit.
                    if (Float.valueOf(amount) < Float.valueOf(mInputMinimum)) {
                        //低于最小提现，显示警示
                        bb_mWithdrawMin.setTextColor(mActivity.getResources().getColor(R.color.red_for_text));
                    } else {
                        bb_mWithdrawMin.setTextColor(mActivity.getResources().getColor(R.color.common_title_bar_slave));
                    }
                }

            }
        });
    }


    @OnClick({R.id.bb_choice_bank, R.id.bb_all_withdraw, R.id.bb_withdraw_btn_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            // With no card yet the row opens the add-card dialog instead of the picker.
            case R.id.bb_choice_bank:
                if(defaultCardBean == null){
                    userAddBankCardDialog();
                }else{
                    if (selectBankDialogFragment == null) {
                        selectBankDialogFragment = new SelectBankDialogFragment();
                        // The observer is attached once, when the picker is created; the picker
                        // hands the chosen BankCardBean over as arg.
                        selectBankDialogFragment.setObserver(new Observer() {
                            @Override
                            public void update(Observable o, Object arg) {
                                if (arg != null) {
                                    BankCardBean bankCardCurrent = (BankCardBean) arg;
                                    selectBankDialogFragment.dismiss();
                                    //切换了银行卡
                                    if (!defaultCardBean.getBankCardNumber().equals(bankCardCurrent.getBankCardNumber())) {
                                        defaultCardBean = bankCardCurrent;
                                        String bankName = defaultCardBean.getBankName();
                                        String bankEncode = defaultCardBean.getBankCardTailNumber();
                                        bb_mBankNameNum.setText(bankName + "(" + bankEncode + ")");
                                    }
                                }
                            }
                        });
                    }

                    // A second tap while the picker is visible closes it rather than showing it
                    // again.
                    if (selectBankDialogFragment != null && selectBankDialogFragment.isVisible()) {
                        selectBankDialogFragment.dismiss();
                    } else {
                        selectBankDialogFragment.show(getSupportFragmentManager(), "SelectBankDialogFragment");
                    }
                }
                break;
            case R.id.bb_all_withdraw:
                // Both setText calls fire the text watcher: the empty one resets the hints and the
                // second shows the fee for the whole balance. The balance text also passes through
                // the field's filters, including the 10-character cap.
                bb_mEditNum.setText("");
                bb_mEditNum.setText("" + MyApplication.getInstance().getIMClientManager().getCurrentUser().getBalance());
                break;
            case R.id.bb_withdraw_btn_btn:
                goWithDraw();
                break;
        }
    }

    /**
     * 弹出添加银行卡窗口
     */
    private void userAddBankCardDialog(){
        // Created once and reused. After a successful add the dialog closes and the card row is
        // rebuilt from UserInforManager's cached cards.
        if(addBankCardDetailDialog == null){
            addBankCardDetailDialog = new AddBankCardDetailDialog();
            addBankCardDetailDialog.setAddCardListern(new AddBankCardDetailDialog.AddCardSucessListern() {
                @Override
                public void addCardStatus(BankCardBean detail) {
                    // A null mActivity means the screen is gone, so no views are touched.
                    if (mActivity == null) {
                        return;
                    }

                    addBankCardDetailDialog.getDialog().dismiss();
                    initDefaultCardInfo();
                }
            });
        }

        // Tapping again while the dialog is visible dismisses it.
        if (addBankCardDetailDialog != null && addBankCardDetailDialog.isVisible()) {
            addBankCardDetailDialog.dismiss();
        } else {
            addBankCardDetailDialog.show(getSupportFragmentManager(),"AddBankCardDetailDialog");
        }
    }

    /**
     * 刷新两个提示语
     */
    private void refreshTipText() {
        // Reads only the values AppConfigManager holds. This runs at start, whenever the field
        // becomes empty, and after requestDefaultWithdrawRate stores fresh values.
        String amountWithdrawRate = AppConfigManager.getInstance().getReleaseWithdrawRate();
        String mInputMinimum = AppConfigManager.getInstance().getReleaseWithdrawLimit();

        Log.e("amountWithdrawRate", amountWithdrawRate + " " + mInputMinimum);

        // An empty or "0" limit hides the minimum hint. Otherwise the hint is shown in the neutral
        // colour, which also clears a red warning left behind by the text watcher.
        if (TextUtils.isEmpty(mInputMinimum) || TextUtils.equals(mInputMinimum, "0")) {
            bb_mWithdrawMin.setVisibility(View.GONE);
        } else {
            bb_mWithdrawMin.setVisibility(View.VISIBLE);
            bb_mWithdrawMin.setText("(" + getString(R.string.WithdrawActivity2) + mInputMinimum + ")");
            bb_mWithdrawMin.setTextColor(mActivity.getResources().getColor(R.color.common_title_bar_slave));
        }

        // The rate follows the same rule: empty or "0" hides it, and otherwise the rate is shown
        // with a percent sign instead of a computed fee.
        if (TextUtils.isEmpty(amountWithdrawRate) || TextUtils.equals(amountWithdrawRate, "0")) {
            bb_mWithdrawRate.setVisibility(View.GONE);
        } else {
            bb_mWithdrawRate.setVisibility(View.VISIBLE);
            bb_mWithdrawRate.setText(getString(R.string.WithdrawActivity3) + amountWithdrawRate + "%");
            bb_mWithdrawRate.setTextColor(mActivity.getResources().getColor(R.color.common_title_bar_slave));
        }
    }

    /**
     * Checks run in order: empty amount, then a missing card, which also opens the add-card
     * dialog, then the minimum. The fee is computed locally only when both limit and rate are
     * cached; otherwise requestWithdrawRate asks the server.
     */
    private void goWithDraw() {

        String amount = bb_mEditNum.getText().toString();
        if (TextUtils.isEmpty(amount)) {
            RingToast.show(getString(R.string.WithdrawActivity7));
            return;
        }

        if(defaultCardBean == null){
            RingToast.show(getString(R.string.WithdrawActivity4));
            //请先添加银行卡
            userAddBankCardDialog();
            return;
        }

        String mInputMinimum = AppConfigManager.getInstance().getReleaseWithdrawLimit();
        if (!TextUtils.isEmpty(mInputMinimum)) {
            // Amount and limit are compared as floats. With limit "100", an amount of "99.99"
            // stops here with a toast that names the limit.
            if (Float.valueOf(amount) < Float.valueOf(mInputMinimum)) {
                //低于最小提现，显示警示
                bb_mWithdrawMin.setTextColor(mActivity.getResources().getColor(R.color.red_for_text));
                RingToast.show(getString(R.string.WithdrawActivity8) + mInputMinimum + getString(R.string.WithdrawActivity6));
                return;
            } else {
                bb_mWithdrawMin.setTextColor(mActivity.getResources().getColor(R.color.common_title_bar_slave));
            }

            //在不跟服务器通信情况下本地计算手续费
            BigDecimal mScale = new BigDecimal(100);
            BigDecimal currentAmount = BigDecimal.valueOf(Double.valueOf(amount));

            String amountWithdrawRate = AppConfigManager.getInstance().getReleaseWithdrawRate();
            if (TextUtils.isEmpty(amountWithdrawRate)) {
                // A cached limit without a cached rate still hands the pricing to the server.
                requestWithdrawRate(amount);
                return;
            }
            BigDecimal miscount = currentAmount.multiply(BigDecimal.valueOf(Double.valueOf(amountWithdrawRate)));
            BigDecimal realMiscount = miscount.divide(mScale, 2, BigDecimal.ROUND_HALF_UP);

            // Net amount is the entered amount minus the rounded fee. For 200 at rate 0.6 the fee
            // is 1.20 and the net is 198.80, and these strings fill the bean that the confirm
            // dialog reads.
            BigDecimal realAmount = currentAmount.subtract(realMiscount);

            WithdrawRateInfoBean bean = new WithdrawRateInfoBean();
            bean.setWithdrawRate(amountWithdrawRate);
            bean.setWithdrawMinAmount(mInputMinimum);
            bean.setHandlingFee(realMiscount.toString());
            bean.setAmountNetAmount(realAmount.toString());

            showConfirmPassword(bean);

        } else {
            // With no cached limit, the server both checks and prices the amount.
            requestWithdrawRate(amount);
        }
    }

    private void initDefaultCardInfo() {

        // The first cached card always becomes the default, replacing any card chosen in the
        // picker. With no cards the row shows the add-card prompt, and defaultCardBean keeps
        // whatever value it had.
        List<BankCardBean> cardsList = UserInforManager.getInstance().getBankCards();
        if (cardsList == null || cardsList.size() <= 0) {
            //没有银行卡显示添加银行卡
            bb_mBankNameNum.setText(getString(R.string.WithdrawActivity4));
        } else {
            defaultCardBean = cardsList.get(0);

            String bankName = defaultCardBean.getBankName();
            String bankEncode = defaultCardBean.getBankCardTailNumber();
            bb_mBankNameNum.setText(bankName + "(" + bankEncode + ")");

            // Shows a placeholder while loading and a failure image on error, and caches the
            // fetched source data on disk.
            RequestOptions options = new RequestOptions().placeholder(R.drawable.chatting_send_pic_defalt).error(R.drawable.chatting_send_pic_faild).diskCacheStrategy(DiskCacheStrategy.DATA);
            GlideApp.with(this).load(defaultCardBean.getBankCardAvatar()).apply(options).into(bb_mImgBank);
        }

    }

    /**
     * 没有设置过交易密码就强制设置交易密码
     */
    private void checkHasPayPassword() {
        // Without a network connection the check is skipped.
        if (!NetworkChecks.isNetworkAvailable()) {
            return;
        }
        // An empty stored pay password counts as none set: the user sees a toast and is sent to
        // set one, while this screen stays underneath.
        if(TextUtils.isEmpty(UserInforManager.getInstance().getUserInfo().getPayPassword())){
            RingToast.show(getString(R.string.WithdrawActivity1));
            startActivity(new Intent(this, ChangePayPasswordActivity.class));
        }

    }

    /**
     * 拉取银行卡列表
     */
    private void requestUserBankList() {
        ParamMap params = new ParamMap();
        // Errors are ignored, so the cached list stays on screen.
        HttpUtil.addPostRequest(ApiUrls.USER_BANK_LIST, params, new DataCallBack<List<BankCardBean>>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onErrors(String errMessage, boolean isIgnoreMsg) {
            }

            @Override
            public void onResponse(List<BankCardBean> data) {
                // The fresh list replaces the cache before initDefaultCardInfo reads it back, and
                // that call resets the default to the first card.
                UserInforManager.getInstance().setBankCards(data);
                if (defaultCardBean == null) {
                    if (UserInforManager.getInstance().getBankCards() != null && UserInforManager.getInstance().getBankCards().size() > 0) {
                        defaultCardBean = UserInforManager.getInstance().getBankCards().get(0);
                    }
                }
                initDefaultCardInfo();
            }
        }, mActivity);
    }

    /**
     * 拉取当前提现费率
     */
    private void requestDefaultWithdrawRate() {
        ParamMap params = new ParamMap();
        // Same endpoint as requestWithdrawRate but sent without an amount, and its errors are
        // ignored.
        HttpUtil.addPostRequest(ApiUrls.WITHDRAW_RATE, params, new DataCallBack<WithdrawRateInfoBean>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onErrors(String errMessage, boolean isIgnoreMsg) {
            }

            @Override
            public void onResponse(WithdrawRateInfoBean bean) {
                if (mActivity == null) {
                    return;
                }
                if (bean == null) {
                    return;
                }

                // Only non-empty fields overwrite the stored config keys, so an empty field in the
                // reply keeps the earlier setting. refreshTipText then redraws the hints from
                // AppConfigManager.
                if(!TextUtils.isEmpty(bean.getWithdrawRate())){
                    DevRing.cacheManager().spCache("app_config").put("app_release_amount_withdraw_rate", bean.getWithdrawRate());
                }
                if(!TextUtils.isEmpty(bean.getWithdrawMinAmount())){
                    DevRing.cacheManager().spCache("app_config").put("app_release_amount_withdraw_limit", bean.getWithdrawMinAmount());
                }
                refreshTipText();

            }
        }, mActivity);
    }

    /**
     * 按提现金额拉取费率，再确认提现
     */
    private void requestWithdrawRate(final String amount) {

        // The amount goes out as withdrawAmount, and the reply, which carries the fee and the net
        // amount, is passed straight to the confirm dialog.
        ParamMap params = ParamMapFactory.createMap("withdrawAmount", amount);
        HttpUtil.addPostRequest(ApiUrls.WITHDRAW_RATE, params, new DataCallBack<WithdrawRateInfoBean>() {
            @Override
            public void onStart() {
                // The progress dialog is shown at start and dismissed on either outcome.
                DialogProgressUtils.getInstance().showProgressDialog(mActivity);
            }

            @Override
            public void onErrors(String errMessage, boolean isIgnoreMsg) {
                RingToast.show(errMessage);
                DialogProgressUtils.getInstance().dismissProgressDialog();
            }

            @Override
            public void onResponse(WithdrawRateInfoBean bean) {
                DialogProgressUtils.getInstance().dismissProgressDialog();

                showConfirmPassword(bean);

            }
        }, mActivity);

    }

    /**
     * 显示手续费、到账金额并输入交易密码
     *
     * @param bean 费率信息
     */
    private void showConfirmPassword(WithdrawRateInfoBean bean) {

        // The keyboard is hidden before the password dialog opens over the field.
        KeyboardUtil.hideKeyboard(bb_mEditNum);
        withdrawPasswordVerifyDialog = new WithdrawPasswordVerifyDialog(mActivity);
        withdrawPasswordVerifyDialog.setOnInputFinishListener(new WithdrawPasswordVerifyDialog.OnInputFinishListener() {
            @Override
            public void onInputFinish(String mPassword) {
                // Without a network connection, finishing the password entry does nothing.
                if (!NetworkChecks.isNetworkAvailable()) {
                    return;
                }

                // The amount is read from the field again here instead of being taken from the
                // bean, and the password is sent only as its MD5 hash.
                String amount = bb_mEditNum.getText().toString();
                requestWithdraw(amount, Md5Util.toMD5(mPassword));
            }
        });
        withdrawPasswordVerifyDialog.show();

        // Fee, rate with a percent sign and net amount come from the bean, whether it was built on
        // the device or returned by the server.
        withdrawPasswordVerifyDialog.handlingFee.setText("" + bean.getHandlingFee());
        withdrawPasswordVerifyDialog.withdrawRate.setText(bean.getWithdrawRate() + "%");
        withdrawPasswordVerifyDialog.tvMoney.setText("" + bean.getAmountNetAmount());
    }

    /**
     * 确定提现
     *
     * @param mAmount   申请金额
     * @param mPassword 交易密码
     */
    private void requestWithdraw(final String mAmount, String mPassword) {
        ParamMap params = new ParamMap();


        // Uses defaultCardBean, which goWithDraw has already found non-null before opening any
        // confirm dialog.
        params.put("bankCardNumber", defaultCardBean.getBankCardNumber());
        params.put("withdrawAmount", mAmount);
        params.put("payPassword", mPassword);

        HttpUtil.addPostRequest(ApiUrls.WITHDRAW, params, new DataCallBack<WithdrawSucessBean>() {
            @Override
            public void onStart() {
                DialogProgressUtils.getInstance().showProgressDialog(mActivity);
            }

            @Override
            public void onErrors(String errMessage, boolean isIgnoreMsg) {
                // The server's error message is shown, and the progress dialog is closed.
                CurrentUserChecks.showError(errMessage);
                DialogProgressUtils.getInstance().dismissProgressDialog();
            }

            @Override
            public void onResponse(WithdrawSucessBean bean) {
                if (mActivity == null) {
                    return;
                }
                DialogProgressUtils.getInstance().dismissProgressDialog();

                // Clearing the field fires the text watcher, which resets the hints for the next
                // withdrawal.
                bb_mEditNum.setText("");

                RingToast.show(getString(R.string.WithdrawActivity9));

                // Shows the balance as returned by the server after the withdrawal.
                bb_mAmountNum.setText(mActivity.getResources().getString(R.string.withdraw_amount_num_first) + bean.getMoney() + mActivity.getResources().getString(R.string.withdraw_amount_num_second));

                if (UserInforManager.getInstance().hasUserInfo()) {
                    LUserInfo userBeanNew = UserInforManager.getInstance().getUserInfo();
                    // The cached user is changed and saved only when the server sent a balance
                    // that differs, compared as text, from the one already cached.
                    if (!TextUtils.isEmpty(bean.getMoney()) && !(userBeanNew.getBalance() + "").equals(bean.getMoney())) {
                        userBeanNew.setBalance(bean.getMoney());
                        UserInforManager.getInstance().saveUserToCache(userBeanNew);
                    }
                }

            }
        }, mActivity);

    }

}
