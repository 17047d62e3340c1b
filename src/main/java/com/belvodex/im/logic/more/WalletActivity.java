/*
 * Shows the user's balance and routes to the recharge, withdraw, record, bank card and
 * pay-password screens. onCreate inflates the wallet layout and checks that each required view
 * exists. It then builds the binding that initView uses for the title bar, so initView depends on
 * onCreate having run first. The balance starts from the cached user info, then requestWalletMon
 * asks the server and setBalanceText shows the answer; a flag shared by the request and its
 * callbacks keeps requests from overlapping. Recharge and withdraw build a URL from a configured
 * address plus the current user id and language.
 */
package com.belvodex.im.logic.more;

import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.databinding.ActivityWalletBinding;

import butterknife.BindView;
import butterknife.OnClick;

import com.selsatec.android.widget.HBaseActivity;
import com.belvodex.im.MyApplication;
import com.belvodex.im.R;
import com.belvodex.im.bean.account.redpacket.Wallet;
import com.belvodex.im.configure.AppConfigManager;
import com.belvodex.im.custom.components.net.DataCallBack;
import com.belvodex.im.custom.components.net.ParamMap;
import com.belvodex.im.http.logic.dto.LUserInfo;
import com.belvodex.im.logic.chat_friend.RedPacket.ChangePayPasswordActivity;
import com.belvodex.im.manager.UserInforManager;
import com.belvodex.im.utils.DialogExplainUtils;
import com.belvodex.im.utils.HttpUtil;
import com.belvodex.im.utils.language.LocalUtil;
import com.jalletia.devring.DevRing;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import views.ViewFinder;

import java.util.HashMap;

public class WalletActivity extends HBaseActivity {
    /**
     * Currency label; setBalanceText sets it to the yuan sign whenever it is bound.
     */
    @BindView(R.id.bb_account_currency)
    TextView mAccountCurrency;
    /**
     * Balance number; tapping it refreshes the balance, and setBalanceText does nothing while this
     * is null.
     */
    @BindView(R.id.bb_account_num)
    TextView mAccountNum;

    @BindView(R.id.bb_recharge_buy_btn)
    ViewGroup mRechargeBtn;

    @BindView(R.id.bb_withdraw_btn)
    ViewGroup mWithdrawBtn;

    @BindView(R.id.bb_bank_card)
    ViewGroup mBankCard;
    @BindView(R.id.bb_pay_password)
    ViewGroup mPayPassword;
    /**
     * True while a balance request is waiting for an answer; requestWalletMon sets it and either
     * callback clears it, so taps made during a request are ignored.
     */
    private boolean isRequestWalleting = false;
    /**
     * Assigned only in onCreate, once every required view has been found; initView reads its title
     * bar.
     */
    ActivityWalletBinding binding;

    /**
     * Request code for the external-browser recharge; onActivityResult refreshes the balance when
     * a result with this code comes back.
     */
    public static final int GO_PAY_CODE=5555;

    @Override
    public int getLayoutId() {
        return R.layout.activity_wallet;
    }

    @Override
    public void initData() {
        requestWalletMon();
    }

    @Override
    public void initView() {
        binding.walletPageTitleBar.getCenterTextView().setTypeface(null, Typeface.BOLD);
        binding.walletPageTitleBar.getLeftCustomView().setOnClickListener(this::onBackClick);

         // Shows the cached balance right away, or 0 when no user info is cached, until the server
         // answer replaces it.
         LUserInfo userInfo = UserInforManager.getInstance().getUserInfo();
        if (userInfo != null) {
            setBalanceText(userInfo.getBalance());
        }else{
            setBalanceText("0");
        }
        mAccountNum.setOnClickListener(this::onAccountNumClick);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Inflated without a parent; the checks below run on this tree, and if they all pass it
        // becomes the content view.
        View rootView = getLayoutInflater().inflate(R.layout.activity_wallet, null, false);
        // 逐个校验布局中必需的控件，缺失时抛出异常
        int id;
        // Each check stores the id before the lookup, so after a break, id names the first missing
        // view; if bb_nickname were absent, the exception below would report that resource name.
        missingId:
        {
            id = R.id.bb_account_currency;
            if (ViewFinder.findChildViewById(id, rootView) == null) {
                break missingId;
            }
            id = R.id.bb_account_num;
            if (ViewFinder.findChildViewById(id, rootView) == null) {
                break missingId;
            }
            id = R.id.bb_bank_card;
            if (ViewFinder.findChildViewById(id, rootView) == null) {
                break missingId;
            }
            id = R.id.bb_consume_record;
            View bbConsumeRecord = ViewFinder.findChildViewById(id, rootView);
            if (bbConsumeRecord == null) {
                break missingId;
            }
            id = R.id.bb_nickname;
            View bbNickname = ViewFinder.findChildViewById(id, rootView);
            if (bbNickname == null) {
                break missingId;
            }
            id = R.id.bb_pay_password;
            if (ViewFinder.findChildViewById(id, rootView) == null) {
                break missingId;
            }
            id = R.id.bb_recharge_buy_btn;
            if (ViewFinder.findChildViewById(id, rootView) == null) {
                break missingId;
            }
            id = R.id.bb_recharge_record;
            if (ViewFinder.findChildViewById(id, rootView) == null) {
                break missingId;
            }
            id = R.id.bb_safe_ensure;
            View bbSafeEnsure = ViewFinder.findChildViewById(id, rootView);
            if (bbSafeEnsure == null) {
                break missingId;
            }
            id = R.id.bb_user_id;
            View bbUserId = ViewFinder.findChildViewById(id, rootView);
            if (bbUserId == null) {
                break missingId;
            }
            id = R.id.bb_wallet_avater_pic;
            View bbWalletAvaterPic = ViewFinder.findChildViewById(id, rootView);
            if (bbWalletAvaterPic == null) {
                break missingId;
            }
            id = R.id.bb_wallet_refresh_num;
            View bbWalletRefreshNum = ViewFinder.findChildViewById(id, rootView);
            if (bbWalletRefreshNum == null) {
                break missingId;
            }
            id = R.id.bb_withdraw_btn;
            if (ViewFinder.findChildViewById(id, rootView) == null) {
                break missingId;
            }
            id = R.id.bb_withdraw_record;
            View bbWithdrawRecord = ViewFinder.findChildViewById(id, rootView);
            if (bbWithdrawRecord == null) {
                break missingId;
            }
            id = R.id.wallet_page_title_bar;
            CommonTitleBar walletPageTitleBar = (CommonTitleBar) ViewFinder.findChildViewById(id, rootView);
            if (walletPageTitleBar == null) {
                break missingId;
            }
            // Reached only when every check passes; the cast requires the layout root to be a
            // LinearLayout.
            LinearLayout root = (LinearLayout) rootView;
            binding = new ActivityWalletBinding(root, bbConsumeRecord, bbNickname, bbSafeEnsure, bbUserId,
                    bbWalletAvaterPic, bbWalletRefreshNum, bbWithdrawRecord, walletPageTitleBar);
            setContentView(root);
            // The return skips the throw, so the throw runs only after a break.
            return;
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    private String getRequestLanguage() {
        // Returns zh for any setting that starts with zh, such as zh_CN, and en for everything
        // else, including an empty setting.
        String language = "en";
        String lang = LocalUtil.getSetLanguageStr(mActivity);
        if (!TextUtils.isEmpty(lang) && lang.startsWith("zh")) {
            language = "zh";
        }
        return language;
    }

    public void onBackClick(View v) {
        finish();
    }

    private void onAccountNumClick(View v) {

        requestWalletMon();
    }

    private void rechargeMoney() {


        // payJump picks the recharge route: 0 opens the in-app web page and 1 the external
        // browser. 3, which is also the default when unset, shows the Wallet1Activity3 dialog; any
        // other value does nothing.
        String type = DevRing.cacheManager().spCache("app_config").getString("payJump", "3");
        String language = getRequestLanguage();
        String url;
        // When the address already has a query, the parameters are appended with &, so base?a=1
        // becomes base?a=1&userUid=<id>&language=en; otherwise ?& is inserted before them.
        if (AppConfigManager.getInstance().getPayAddress().contains("?")) {
            //有问号
            url = AppConfigManager.getInstance().getPayAddress() + "&userUid=" + MyApplication.getInstance().getIMClientManager().getCurrentUserId() + "&language=" + language;
        } else {
            //无问号
            url = AppConfigManager.getInstance().getPayAddress() + "?" + "&userUid=" + MyApplication.getInstance().getIMClientManager().getCurrentUserId() + "&language=" + language;
        }

        if ("0".equals(type)) {
            //应用内置
            PayWebViewActivity.mStartActivity(mActivity, url);
        } else if ("1".equals(type)) {
            //浏览器
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            Uri content_url = Uri.parse(url);
            intent.setData(content_url);
            try {
                // Started for a result so onActivityResult can refresh the balance on return; if
                // the start fails, for example because no app handles the intent, the error is
                // only logged.
                mActivity.startActivityForResult(intent,GO_PAY_CODE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if ("3".equals(type)) {
            showDialog(getString(R.string.Wallet1Activity3));
        }


    }

    private void requestWalletMon() {
        if (isRequestWalleting) {
            return;
        } else {
            isRequestWalleting = true;
        }
        ParamMap map = new ParamMap();


        HttpUtil.addPostRequest("api/account/apiAccountBalance", map, new DataCallBack<Wallet>() {


            @Override
            public void onStart() {

            }

            @Override
            public void onErrors(String Message, boolean isShowError) {
                // Clearing the flag on error lets the next tap, or the return from recharge,
                // retry.
                isRequestWalleting = false;
            }

            @Override
            public void onResponse(Wallet wallet) {
                isRequestWalleting = false;
                // Stops if the activity reference is gone by the time the answer arrives.
                if (mActivity == null)
                    return;
                if (wallet != null) {
                    // The server value is shown even when it is empty; setBalanceText turns that
                    // into 0.
                    setBalanceText(wallet.getMoney());
                    if (UserInforManager.getInstance().hasUserInfo()) {
                        LUserInfo userInfo = UserInforManager.getInstance().getUserInfo();
                        if (userInfo == null) {
                            return;
                        }
                        //判断余额是否相同
                        if (!TextUtils.isEmpty(wallet.getMoney()) && !String.valueOf(userInfo.getBalance()).equals(wallet.getMoney())) {
                            userInfo.setBalance(wallet.getMoney());
                            UserInforManager.getInstance().saveUserToCache(userInfo);

                        }
                    }


                }

            }
        }, mActivity);
    }

    private void setBalanceText(@Nullable String money) {
        if (mAccountNum == null)
            return;
        // Null, empty or whitespace-only input gives 0, and one leading yuan sign is removed
        // because the currency label shows it; for example " ¥ 12.50 " trims to "¥ 12.50" and then
        // shows 12.50.
        String moneyText = "0";
        if (money == null) {
            moneyText = "0";
        } else {
            moneyText = money.trim();
        }
        if (TextUtils.isEmpty(moneyText)) {
            moneyText = "0";
        }
        if(moneyText.startsWith("¥")){
            moneyText=moneyText.substring(1).trim();
        }
        if(mAccountCurrency!=null) {
            mAccountCurrency.setText("¥");
        }
        mAccountNum.setText(moneyText);

    }


    @OnClick({R.id.bb_recharge_buy_btn, R.id.bb_recharge_record, R.id.bb_withdraw_btn, R.id.bb_bank_card, R.id.bb_pay_password})
    public void onClick(View view) {
        // Dispatches on the clicked view's id; the five cases match the ids in the annotation,
        // each opening a screen or starting recharge or withdraw.
        switch (view.getId()) {
            case R.id.bb_recharge_buy_btn:
                rechargeMoney();
                break;
            case R.id.bb_recharge_record:
                startActivity(new Intent(this, BillRecordActivity.class));
                break;
            case R.id.bb_withdraw_btn:
                withdrawMoney();
                break;
            case R.id.bb_bank_card:
                startActivity(new Intent(this, BankCardActivity.class));
                break;
            case R.id.bb_pay_password:
                startActivity(new Intent(this, ChangePayPasswordActivity.class));
                break;
        }
    }

    private void showDialog(String title) {


        // Both button callbacks are empty, so pressing either one triggers no further action here.
        HashMap map = DialogExplainUtils.getInstance().getMap(getString(R.string.general_tip), title, getString(R.string.general_no), getString(R.string.general_ok));
        DialogExplainUtils.getInstance().showCustomDialog(mActivity, map, new DialogExplainUtils.OnDialogBtnClickListener() {
            @Override
            public void onPositiveClick() {

            }

            @Override
            public void onNegativeClick() {

            }
        });
    }

    /**
     * 提币
     */
    private void withdrawMoney() {
        // withdrawAddress comes from the same app_config cache as payJump; when it is empty, the
        // same dialog as recharge route 3 is shown instead.
        String payUrl = DevRing.cacheManager().spCache("app_config").getString("withdrawAddress", "");
        String language = getRequestLanguage();
        if (TextUtils.isEmpty(payUrl)) {
            showDialog(getString(R.string.Wallet1Activity3));
        } else {
            String url;
            // Same query handling as rechargeMoney; unlike recharge, withdrawal opens only the
            // in-app web page.
            if (payUrl.contains("?")) {
                //有问号
                url = payUrl + "&userUid=" + MyApplication.getInstance().getIMClientManager().getCurrentUserId() + "&language=" + language;
            } else {
                //无问号
                url = payUrl + "?" + "&userUid=" + MyApplication.getInstance().getIMClientManager().getCurrentUserId() + "&language=" + language;
            }
            PayWebViewActivity.mStartActivity(mActivity, url);
        }


    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the browser recharge uses this code; other results go only to the superclass.
        if (requestCode == GO_PAY_CODE) {
            //从充值页面返回后刷新余额
            requestWalletMon();
        }
    }
}
