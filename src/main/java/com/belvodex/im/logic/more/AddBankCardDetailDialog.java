/*
 * Collects a card holder name and card number, checks the number with a remote card-lookup
 * service, and then posts the card to the server. A submit click validates both fields and calls
 * requestBankCardInfo. That request's JSON reply is routed by onNext to onErrors or onResponse,
 * and onResponse passes the parsed card and the captured name to requestAddBankCard. When the add
 * succeeds, the returned card is added to the user's stored card list and handed to the listener,
 * if one was set. A single progress dialog spans both requests: it opens when the lookup starts
 * and is dismissed in the error or success callbacks of either request.
 */
package com.belvodex.im.logic.more;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.lifecycle.viewmodel.CreationExtras;
import androidx.recyclerview.widget.CurrentUserChecks;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.selsatec.android.widget.CustomStatus;
import com.gyf.immersionbar.ImmersionBar;
import com.belvodex.im.R;
import com.belvodex.im.base.BaseDialogFragment;
import com.belvodex.im.bean.AliBankCardBean;
import com.belvodex.im.bean.BankCardBean;
import com.belvodex.im.configure.ApiUrls;
import com.belvodex.im.custom.components.net.DataCallBack;
import com.belvodex.im.logic.alarm.ImmersionBarHelper;
import com.belvodex.im.logic.alarm.ParamMapFactory;
import com.belvodex.im.manager.UserInforManager;
import com.belvodex.im.utils.BankCardUtil;
import com.belvodex.im.utils.DialogProgressUtils;
import com.belvodex.im.utils.HttpUtil;
import com.jalletia.devring.other.toast.RingToast;

import java.util.AbstractMap;

import org.json.JSONException;
import org.json.JSONObject;

public class AddBankCardDetailDialog extends BaseDialogFragment {
    /**
     * Optional and set through setAddCardListern. When it is null, a successful add still updates
     * the stored card list but no one is notified.
     */
    private AddCardSucessListern addCardSucessListern;
    @BindView(R.id.toolbar)
    CustomStatus customStatus;
    @BindView(R.id.edit_holder_name)
    EditText mEditHolderName;
    @BindView(R.id.edit_holder_num)
    EditText mEditHolderNum;
    @BindView(R.id.submit_bankcard)
    Button mSubmitBankCard;
    @BindView(R.id.iv_title_left)
    ImageView toolBarBack;

    private void requestAddBankCard(AliBankCardBean bankCardBean, String name) {
        AbstractMap map = ParamMapFactory.createMap("bankAccountAddress", "");
        // The bank code from the lookup is used three times: appended to the avatar base URL, sent
        // as bankCode, and mapped to a display name through BankCardUtil for bankName.
        map.put("bankCardAvatar", ApiUrls.BANK_CARD_AVATAR_URL +bankCardBean.getBank());
        map.put("bankCardNumber", bankCardBean.getKey());
        map.put("bankCode", bankCardBean.getBank());
        map.put("bankName", BankCardUtil.getInstance().getString(bankCardBean.getBank()));
        map.put("userName", name);
        HttpUtil.addPostRequest(ApiUrls.ADD_BANK_CARD, map, new DataCallBack<BankCardBean>() {
            // Left empty so no second progress dialog opens. The one shown by the lookup request
            // is still up and is dismissed in onResponse or onErrors below.
            @Override
            public void onStart() {
            }

            @Override
            public void onResponse(BankCardBean bankCardBean) {
                DialogProgressUtils.getInstance().dismissProgressDialog();
                RingToast.show(getString(R.string.AddBankCardDetailDialog1));
                // Relies on BankCardBean equality so that adding a card already in the cached list
                // does not create a duplicate entry. The updated list is then passed back through
                // setBankCards.
                if (!UserInforManager.getInstance().getBankCards().contains(bankCardBean)) {
                    UserInforManager.getInstance().getBankCards().add(bankCardBean);
                    UserInforManager.getInstance().setBankCards(UserInforManager.getInstance().getBankCards());
                }

                // The listener is called even when the card was already in the list.
                if (addCardSucessListern != null) {
                    addCardSucessListern.addCardStatus(bankCardBean);
                }
            }

            @Override
            public void onErrors(String e, boolean isNetError) {
                CurrentUserChecks.showError(e);
                DialogProgressUtils.getInstance().dismissProgressDialog();

            }

        }, mActivity);


    }

    public void setAddCardListern(AddCardSucessListern addCardSucessListern) {
        this.addCardSucessListern = addCardSucessListern;
    }

    @Override
    public int setLayoutId() {
        return R.layout.activity_add_bank_card_detail;
    }

    @Override
    public void setListener() {
        super.setListener();
        toolBarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back icon only closes the dialog, so no request is sent.
                getDialog().dismiss();
            }
        });
    }

    @Override
    public void initImmersionBar() {
        super.initImmersionBar();
        ImmersionBarHelper.setupStatusBar(ImmersionBar.with(this), customStatus);
    }

    @NonNull
    @Override
    public CreationExtras getDefaultViewModelCreationExtras() {
        return CreationExtras.Empty.INSTANCE;
    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public void initView() {
        super.initView();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle must be called before the dialog is created, which is why it is done here in
        // onCreate.
        setStyle(BaseDialogFragment.STYLE_NORMAL,R.style.MyDalog6);
    }

    @Override
    public void onStart() {
        super.onStart();
        // mWindow comes from the base class and is only used here, after super.onStart().
        mWindow.setWindowAnimations(R.style.FullScaleAnimation);
    }


    @OnClick(R.id.submit_bankcard)
    public void onClick(View view) {
        // Name is checked before number, so when both fields are empty only the name prompt is
        // shown.
        if (view.getId() == R.id.submit_bankcard) {
            String name = mEditHolderName.getText().toString();
            if (TextUtils.isEmpty(name)) {
                RingToast.show(getString(R.string.AddBankCardDetailDialog6));
                return;
            }
            String bankCardNum = mEditHolderNum.getText().toString();
            if (TextUtils.isEmpty(bankCardNum)) {
                RingToast.show(getString(R.string.AddBankCardDetailDialog5));
                return;
            }
            requestBankCardInfo(name, bankCardNum);

        }
    }

    private void requestBankCardInfo(final String name, String bankCardNum) {
        // Uri.encode escapes the raw input, so "6222 0001" is sent as cardNo=6222%200001 and stays
        // inside the query string.
        String url = ApiUrls.cardCheckHost + "validateAndCacheCardInfo.json?_input_charset=utf-8&cardNo=" + Uri.encode(bankCardNum) + "&cardBinCheck=true";
        HttpUtil.addGetRequest(url, new DataCallBack<String>() {
            @Override
            public void onNext(String response) {
                if (!TextUtils.isEmpty(response)) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // A reply without "stat" passes this check. Any value other than "ok",
                        // such as "fail", goes to onErrors and closes the progress dialog.
                        if (jsonObject.has("stat") && !"ok".equals(jsonObject.getString("stat"))) {
                            onErrors(getString(R.string.AddBankCardDetailDialog4), true);
                            return;
                        }
                        // Only a body whose "validated" field is true reaches onResponse and the
                        // add request. When it is false, the invalid-card message is shown.
                        if (jsonObject.has("validated")) {
                            boolean validated = jsonObject.getBoolean("validated");
                            if (validated) {
                                onResponse(response);
                                return;
                            } else {
                                onErrors(getString(R.string.AddBankCardDetailDialog3), true);
                                return;
                            }
                        }
                    } catch (JSONException e) {
                        // Covers a body that is not JSON, or where "stat" or "validated" has the
                        // wrong type.
                        onErrors(getString(R.string.AddBankCardDetailDialog2), true);
                        return;
                    }

                }
            }

            @Override
            public void onResponse(String response) {
                // Reached only after onNext has found validated=true, so the same body is parsed
                // by fastjson into the card bean whose bank code and key feed the add request.
                AliBankCardBean bankCardBean = JSON.parseObject(response, AliBankCardBean.class);

                requestAddBankCard(bankCardBean, name);
            }

            @Override
            public void onStart() {
                // super.onStart() runs before the progress dialog is shown.
                super.onStart();
                // Shown once per submit. It is dismissed by onErrors here or by the add request's
                // onResponse or onErrors.
                DialogProgressUtils.getInstance().showProgressDialog(mActivity);
            }

            @Override
            public void onErrors(String e, boolean isNetError) {
                // Used for the local validation failures above and for errors reported by
                // HttpUtil.
                RingToast.show(e);
                DialogProgressUtils.getInstance().dismissProgressDialog();
            }
        }, mActivity);
    }


    /**
     * Receives the server's card bean once per successful add.
     */
    public static interface AddCardSucessListern {
        void addCardStatus(BankCardBean bankCardBean);
    }

}
