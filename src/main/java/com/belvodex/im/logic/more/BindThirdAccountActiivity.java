/*
 * Lets the user set one contact field on their account, chosen by the "type" extra that
 * startActivityM puts on the intent. The value "0" selects qqNumber, "1" selects wxNumber and "2"
 * selects mailboxUrl, which must be an email address. onCreate inflates the layout and builds the
 * binding by hand. initView and setListener both dereference that binding, so they depend on
 * onCreate having run first. The button checks the input and posts it to updateUser. A reply that
 * echoes the field back non-empty is written into the cached user info, and then the screen
 * closes.
 */
package com.belvodex.im.logic.more;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import app.databinding.ButtonEditBarBinding;

import com.selsatec.android.widget.HBaseActivity;
import com.belvodex.im.R;
import com.belvodex.im.custom.components.net.DataCallBack;
import com.belvodex.im.custom.components.net.ParamMap;
import com.belvodex.im.http.logic.dto.LUserInfo;
import com.belvodex.im.manager.UserInforManager;
import com.belvodex.im.utils.DialogProgressUtils;
import com.belvodex.im.utils.HttpUtil;
import com.jalletia.devring.util.StringUtils;
import com.jalletia.devring.other.toast.RingToast;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import views.ViewFinder;

import java.util.AbstractMap;

/**
 * 绑定第三方账号
 */
public class BindThirdAccountActiivity extends HBaseActivity {

    ButtonEditBarBinding binding;

    /**
     * Any value other than "0", "1" or "2" sets no title text or hint. The request is then sent
     * without any field.
     */
    private String type; //0qq，1wx, 2Email

    @Override
    public int getLayoutId() {
        return R.layout.activity_bind_third_account_actiivity;
    }

    @Override
    public void initData() {
        super.initData();

    }


    @Override
    public void initView() {
        super.initView();

        // The extra is read once. If it is absent, type is null and none of the branches below
        // match, so only the bold typeface is applied.
        type = getIntent().getStringExtra("type");

        if ("0".equals(type)) { // QQ
            binding.titleBar.getCenterTextView().setText(getString(R.string.BindThirdAccountActiivity1));
            binding.inputField.setHint(getString(R.string.BindThirdAccountActiivity2));
        } else if ("1".equals(type)) { // WX
            binding.titleBar.getCenterTextView().setText(getString(R.string.BindThirdAccountActiivity3));
            binding.inputField.setHint(getString(R.string.BindThirdAccountActiivity4));
        } else if ("2".equals(type)) { // EMAIL
            binding.titleBar.getCenterTextView().setText(getString(R.string.BindThirdAccountActiivity5));
            binding.inputField.setHint(getString(R.string.BindThirdAccountActiivity6));
        }
        binding.titleBar.getCenterTextView().setTypeface(null, Typeface.BOLD);

    }

    // 手动绑定视图，缺少控件时抛出异常
    @Override
    public void onCreate() {
        // Each view is looked up in turn, and missingId moves ahead to the next ID after each
        // successful find. That way a failure names the first view that is absent. For example, if
        // the button is found but the edit field is not, missingId holds the edit field's ID and
        // the exception names that resource.
        View view = getLayoutInflater().inflate(R.layout.activity_bind_third_account_actiivity, null, false);
        int missingId = R.id.bind_third_account_page_button;
        Button actionButton = (Button) ViewFinder.findChildViewById(R.id.bind_third_account_page_button, view);
        if (actionButton != null) {
            missingId = R.id.bind_third_account_page_edit;
            EditText inputField = (EditText) ViewFinder.findChildViewById(R.id.bind_third_account_page_edit, view);
            if (inputField != null) {
                missingId = R.id.bind_third_account_page_title_bar;
                CommonTitleBar titleBar = (CommonTitleBar) ViewFinder.findChildViewById(R.id.bind_third_account_page_title_bar, view);
                if (titleBar != null) {
                    // The layout's root view is cast to LinearLayout and becomes both the
                    // binding's root and the content view.
                    LinearLayout root = (LinearLayout) view;
                    binding = new ButtonEditBarBinding(root, actionButton, inputField, titleBar);
                    setContentView(root);
                    return;
                }
            }
        }
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public void setListener() {
        super.setListener();
        binding.titleBar.getLeftCustomView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mActivity.finish();

            }
        });
        binding.actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String value = binding.inputField.getText().toString();
                // An empty entry gets a toast and sends no request.
                if (TextUtils.isEmpty(value)) {
                    RingToast.show(getString(R.string.BindThirdAccountActiivity7));
                    return;
                }
                // Only type "2" is checked for email format. The other types accept any non-empty
                // text.
                if ("2".equals(type)) {
                    if (!StringUtils.isEmail(value)) {
                        RingToast.show(getString(R.string.BindThirdAccountActiivity8));
                        return;
                    }
                }
                userChangeInfo(value);
            }
        });
    }

    public static void startActivityM(Context context, String type) {
        Intent intent = new Intent(context, BindThirdAccountActiivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    private void userChangeInfo(final String value) {
        // Only the one field that matches type is put in the map, so each request changes a single
        // field.
        AbstractMap<String, String> paramMap = new ParamMap();
        if ("0".equals(type)) {
            paramMap.put("qqNumber", value);
        } else if ("1".equals(type)) {
            paramMap.put("wxNumber", value);
        } else if ("2".equals(type)) {
            paramMap.put("mailboxUrl", value);
        }
        HttpUtil.addPostRequest("api/auth/updateUser", paramMap, new DataCallBack<LUserInfo>() {

            @Override
            public void onStart() {
                // The progress dialog opens when the request starts and is closed in both
                // callbacks.
                DialogProgressUtils.getInstance().showProgressDialog(mActivity);
            }

            @Override
            public void onErrors(String errNo, boolean flag) {
                if (null == mActivity) {
                    return;
                }
                // An error closes the progress dialog but shows no message, and the typed value
                // stays on screen so the user can try again.
                DialogProgressUtils.getInstance().dismissProgressDialog();
            }

            @Override
            public void onResponse(LUserInfo result) {
                if (null == mActivity) {
                    return;
                }
                DialogProgressUtils.getInstance().dismissProgressDialog();
                // The cache is updated with the value the server returns, not the typed one. If
                // that value is empty, nothing is saved and the screen stays open.
                LUserInfo uInfo = UserInforManager.getInstance().getUserInfo();
                if ("0".equals(type)) {
                    String qqNumber = result.getQqNumber();
                    if (!TextUtils.isEmpty(qqNumber)) {
                        uInfo.setQqNumber(qqNumber);
                        UserInforManager.getInstance().saveUserToCache(uInfo);
                        mActivity.finish();
                    }
                } else if ("1".equals(type)) {
                    String wxNumber = result.getWxNumber();
                    if (!TextUtils.isEmpty(wxNumber)) {
                        uInfo.setWxNumber(wxNumber);
                        UserInforManager.getInstance().saveUserToCache(uInfo);
                        mActivity.finish();
                    }
                } else if ("2".equals(type)) {
                    String mailboxUrl = result.getMailboxUrl();
                    if (!TextUtils.isEmpty(mailboxUrl)) {
                        uInfo.setMailboxUrl(mailboxUrl);
                        UserInforManager.getInstance().saveUserToCache(uInfo);
                        mActivity.finish();
                    }
                }
            }
        }, mActivity);
    }

}
