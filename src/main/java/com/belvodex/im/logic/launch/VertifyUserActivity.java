/*
 * Runs real-name identity verification with Aliyun face recognition. The screen is started through
 * goActivity, and its extras decide whether the form is prefilled, whether the verify button is
 * shown and whether leaving closes the app. Tapping the button posts name and ID number to
 * certifyIdUrl to get a certify ID. ZIMFacade then runs the face check with that ID. On success,
 * verifyStatus posts status "1" to authStatusUrl, marks the cached user info as authenticated and
 * finishes the screen.
 */
package com.belvodex.im.logic.launch;

import android.content.Context;
import android.content.Intent;
import android.support.v4.media.NetworkChecks;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.CurrentUserChecks;

import app.databinding.DoubleInputBarBinding;

import com.aliyun.aliyunface.api.ZIMCallback;
import com.aliyun.aliyunface.api.ZIMFacade;
import com.aliyun.aliyunface.api.ZIMFacadeBuilder;
import com.aliyun.aliyunface.api.ZIMResponse;
import com.selsatec.android.AppActivityStack;
import com.selsatec.android.widget.HBaseActivity;
import com.belvodex.im.MyApplication;
import com.belvodex.im.R;
import com.belvodex.im.bean.AuthInfoBean;
import com.belvodex.im.bean.CertifyIdBean;
import com.belvodex.im.configure.ApiUrls;
import com.belvodex.im.custom.components.net.DataCallBack;
import com.belvodex.im.custom.components.net.ParamMap;
import com.belvodex.im.http.logic.dto.LUserInfo;
import com.belvodex.im.logic.alarm.ParamMapFactory;
import com.belvodex.im.manager.UserInforManager;
import com.belvodex.im.utils.DialogProgressUtils;
import com.belvodex.im.utils.HttpUtil;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import java.util.AbstractMap;

import views.ViewFinder;

/**
 * 用户身份认证
 * <p>
 * //阿里云app人脸识别
 */
public class VertifyUserActivity extends HBaseActivity {

    /**
     * Assigned in onCreate, so initView and the network callbacks depend on onCreate having
     * completed.
     */
    DoubleInputBarBinding binding;

    /**
     * Passed in by goActivity. When it is null, verify and verifyStatus finish the screen without
     * sending anything.
     */
    LUserInfo userAuthedInfo;

    /**
     * When true, the verify button is visible and back() exits the whole app rather than just this
     * screen.
     */
    boolean closeApp = false;

    /**
     * Only "2" has an effect: it triggers authInfo to prefill the form with the identity already
     * on file.
     */
    String status;

    /**
     * Guards against overlapping authInfo requests. Both the error and the response callback clear
     * it through resetAuthing, so a later call can run again.
     */
    private boolean authing = false;

    @Override
    public void initImmersionBar() {

        super.initImmersionBar();

    }

    private void authInfo() {
        if (authing) return;
        authing = true;

        UserInforManager.getInstance().getUserInfo();

        ParamMap param = new ParamMap();

        HttpUtil.addPostRequest(ApiUrls.authInfoUrl, param, new DataCallBack<AuthInfoBean>() {
            @Override
            public void onErrors(String errorCode, boolean errorHandled) {
                resetAuthing(VertifyUserActivity.this);

                DialogProgressUtils.getInstance().dismissProgressDialog();
            }

            @Override
            public void onStart() {
                DialogProgressUtils.getInstance().showProgressDialog(mActivity);
            }

            @Override
            public void onResponse(AuthInfoBean responseObject) {

                resetAuthing(VertifyUserActivity.this);
                DialogProgressUtils.getInstance().dismissProgressDialog();

                // Both the flag and the progress dialog are reset before this check, so an empty
                // body leaves the screen usable.
                if (responseObject == null) return;

                // The fields are filled and locked only when a name is present, which keeps the
                // stored identity from being edited.
                if (responseObject.getName() != null && !TextUtils.isEmpty(responseObject.getName())) {
                    binding.secondInput.setText(responseObject.getName());
                    binding.secondInput.setEnabled(false);
                    binding.firstInput.setText(responseObject.getIdCard());
                    binding.firstInput.setEnabled(false);
                }
            }
        }, mActivity);
    }

    private void back() {
        // exitApp runs before finish(), so this screen is closed whether or not the activity stack
        // still holds it.
        if (closeApp) {
            AppActivityStack.getInstance().exitApp();

            finish();
        } else {
            finish();
        }
    }

    /**
     * These static helpers let the anonymous callbacks and lambdas reach private members and
     * fields through an explicit instance.
     */
    public static void resetAuthing(VertifyUserActivity vertifyUserActivity) {
        vertifyUserActivity.authing = false;
    }

    public static void backFromCallback(VertifyUserActivity vertifyUserActivity) {
        vertifyUserActivity.back();
    }

    public static void verifyWith(VertifyUserActivity vertifyUserActivity, String name, String idCard) {
        vertifyUserActivity.verify(name, idCard);
    }

    public static void verifyStatusWith(VertifyUserActivity vertifyUserActivity, String user_uid) {
        vertifyUserActivity.verifyStatus(user_uid);
    }

    @Override
    public void initView() {
        binding.titleBar.getCenterTextView().setText(getString(R.string.VertifyUserActivity1));

        userAuthedInfo = (LUserInfo) getIntent().getSerializableExtra("LUserInfo");
        closeApp = getIntent().getBooleanExtra("closeApp", false);

        status = getIntent().getStringExtra("status");

        // With the plain goActivity overload, status is null, so no prefill happens.
        if (TextUtils.equals(status, "2")) {
            authInfo();
        }

        // The verify button is reachable only when closeApp is true. Without closeApp, the screen
        // can only display data and go back.
        if (closeApp) {
            binding.firstButton.setVisibility(View.VISIBLE);
        } else {
            binding.firstButton.setVisibility(View.GONE);
        }

        // ZIMFacade is installed here, before the click listener can call getMetaInfos or
        // ZIMFacadeBuilder.create in verify.
        ZIMFacade.install(this);

        binding.firstButton.setOnClickListener((v) -> {
            String name = androidx.fragment.app.InputText.trimmed(binding.secondInput);
            String idCard = androidx.fragment.app.InputText.trimmed(binding.firstInput);

            verifyWith(VertifyUserActivity.this, name, idCard);
        });

        binding.titleBar.getLeftCustomView().setOnClickListener((v) -> {
            backFromCallback(VertifyUserActivity.this);
        });
    }

    @Override
    public void onBackPressed() {
        back();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_vertify_user;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Inflate the layout and bind its views; a missing required view is an error
        View view = getLayoutInflater().inflate(R.layout.activity_vertify_user, null, false);
        // id always holds the view currently being looked up. If that view is missing, the
        // exception names it, for example vertify_page_name when the name field is absent. The
        // view bb_logout_btn is only checked for presence and is not kept.
        int id = R.id.bb_logout_btn;
        if ((Button) ViewFinder.findChildViewById(R.id.bb_logout_btn, view) != null) {
            LinearLayout layout = (LinearLayout) view;
            id = R.id.vertify_page_auth_btn;
            Button button = (Button) ViewFinder.findChildViewById(R.id.vertify_page_auth_btn, view);
            if (button != null) {
                id = R.id.vertify_page_card_id;
                EditText idNumEdit = (EditText) ViewFinder.findChildViewById(R.id.vertify_page_card_id, view);
                if (idNumEdit != null) {
                    id = R.id.vertify_page_name;
                    EditText realName = (EditText) ViewFinder.findChildViewById(R.id.vertify_page_name, view);
                    if (realName != null) {
                        id = R.id.vertify_page_title_bar;
                        CommonTitleBar bar = (CommonTitleBar) ViewFinder.findChildViewById(R.id.vertify_page_title_bar, view);
                        if (bar != null) {
                            // The binding receives the views in this order: root, auth button,
                            // ID-number field, name field, title bar. That order is why firstInput
                            // holds the ID number and secondInput holds the name.
                            binding = new DoubleInputBarBinding(layout, button, idNumEdit, realName, bar);
                            setContentView(layout);
                            return;
                        }
                    }
                }
            }
        }
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    private static String getCodeStr(int code) {
        // This default comes from NetworkChecks.concat with the raw code. Codes not listed below
        // keep it, while the listed ones are replaced by localized strings.
        String msg = NetworkChecks.concat("", code);
        switch (code) {
            case 1001:
                msg = MyApplication.getInstance().getString(R.string.VertifyUserActivity4);
                break;
            case 1003:
                msg = MyApplication.getInstance().getString(R.string.VertifyUserActivity5);
                break;
            case 2006:
                msg = MyApplication.getInstance().getString(R.string.VertifyUserActivity8);
                break;
            case 2002:
                msg = MyApplication.getInstance().getString(R.string.VertifyUserActivity6);
                break;
            case 2003:
                msg = MyApplication.getInstance().getString(R.string.VertifyUserActivity7);
                break;
        }
        return msg;
    }

    /**
     * Sends no closeApp or status, so initView reads false and null. The button stays hidden, and
     * back only closes this screen.
     */
    public static void goActivity(Context context, LUserInfo userInfo) {
        Intent intent = new Intent(context, VertifyUserActivity.class);
        intent.putExtra("LUserInfo", userInfo);
        context.startActivity(intent);
    }

    public static void goActivity(Context context, LUserInfo userInfo, boolean closeApp, String status) {
        Intent intent = new Intent(context, VertifyUserActivity.class);
        intent.putExtra("LUserInfo", userInfo);
        intent.putExtra("closeApp", closeApp);
        intent.putExtra("status", status);
        context.startActivity(intent);
    }

    private void verify(String name, String idCard) {
        if (userAuthedInfo == null) {
            finish();
            return;
        }

        // The device metadata from ZIMFacade is sent under the key "mateInfo", together with the
        // trimmed name and ID number.
        String metaInfo = ZIMFacade.getMetaInfos(this);

        AbstractMap<String, String> param = new ParamMap();

        param.put("name", name);
        param.put("idCard", idCard);
        param.put("mateInfo", metaInfo);

        HttpUtil.addPostRequest(ApiUrls.certifyIdUrl, param, new DataCallBack<CertifyIdBean>() {
            @Override
            public void onErrors(String errorCode, boolean errorHandled) {
                DialogProgressUtils.getInstance().dismissProgressDialog();
                // The raw server error code is shown as is. In this path authing is not involved,
                // and only the dialog is cleared.
                CurrentUserChecks.showError(errorCode);
            }

            @Override
            public void onStart() {
                DialogProgressUtils.getInstance().showProgressDialog(mActivity);
            }

            @Override
            public void onResponse(CertifyIdBean responseObject) {

                DialogProgressUtils.getInstance().dismissProgressDialog();

                // A new facade is built for each verification, and the certify ID from the server
                // is passed straight into verify.
                ZIMFacade zimFacade = ZIMFacadeBuilder.create(VertifyUserActivity.this);

                zimFacade.verify(responseObject.getCertifyId(), true, new ZIMCallback() {
                    @Override
                    public boolean response(ZIMResponse zimResponse) {
                        //下面开始处理认真结果
                        if (zimResponse != null) {
                            // 认证Code返回1000时认为认证成功
                            if (1000 == zimResponse.code) {
                                // The user UID comes from the extra passed at launch, not from the
                                // cached user info.
                                verifyStatusWith(VertifyUserActivity.this, userAuthedInfo.getUser_uid());
                            } else {
                                CurrentUserChecks.showError(getCodeStr(zimResponse.code));
                            }
                        }
                        // Returning true is the value this callback hands back to ZIMFacade for
                        // both success and failure codes.
                        return true;
                    }
                });
            }
        }, mActivity);
    }

    private void verifyStatus(String userId) {
        if (userAuthedInfo == null) {
            finish();
            return;
        }

        // The request body carries only status "1". The user is not included in the parameters.
        ParamMap params = ParamMapFactory.createMap("status", "1");
        HttpUtil.addPostRequest(ApiUrls.authStatusUrl, params, new DataCallBack<CertifyIdBean>() {
                    @Override
                    public void onErrors(String errorCode, boolean errorHandled) {
                        DialogProgressUtils.getInstance().dismissProgressDialog();
                        CurrentUserChecks.showError(errorCode);
                    }

                    @Override
                    public void onStart() {
                        DialogProgressUtils.getInstance().showProgressDialog(mActivity);
                    }

                    @Override
                    public void onResponse(CertifyIdBean responseObject) {
                        DialogProgressUtils.getInstance().dismissProgressDialog();

                        // Once the server accepts the request, the cached user info is updated
                        // locally to authStatus "1", so later checks see the user as verified
                        // without reloading. The screen then closes.
                        LUserInfo userInfo = UserInforManager.getInstance().getUserInfo();
                        userInfo.setAuthStatus("1");
                        UserInforManager.getInstance().updateUserInfo(userInfo);
                        finish();
                    }
                }
                , mActivity
        );
    }
}
