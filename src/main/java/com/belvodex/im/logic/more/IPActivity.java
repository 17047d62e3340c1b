/*
 * Lets the user edit two server addresses and save them. The API base URL is prefilled from
 * ServerConfig.apiHost and the IM socket URL with a fixed value. Submitting stores both strings in
 * the "app_config" shared-preference cache and shows a dialog listing them; this activity writes
 * the values but never reads them back.
 */
package com.belvodex.im.logic.more;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.selsatec.android.widget.CustomStatus;
import com.selsatec.android.widget.HBaseActivity;
import com.gyf.immersionbar.ImmersionBar;
import com.belvodex.im.MyApplication;
import com.belvodex.im.R;
import com.belvodex.im.configure.ServerConfig;
import com.belvodex.im.logic.alarm.ImmersionBarHelper;
import com.belvodex.im.utils.DialogExplainUtils;
import com.jalletia.devring.DevRing;

import java.util.HashMap;

public class IPActivity extends HBaseActivity {

    @BindView(R.id.tv_title_center)
    TextView mTvTitleCenter;
    @BindView(R.id.iv_title_left)
    ImageView toolBarBack;

    @BindView(R.id.toolbar)
    CustomStatus customStatus;

    /**
     * Looked up with findViewById in initView, not bound, so these stay null until initView runs.
     */
    EditText baseUrlEdit;
    EditText imUrlEdit;
    View submit;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_ip;
    }

    @Override
    public void initImmersionBar() {
        super.initImmersionBar();
        ImmersionBarHelper.setupStatusBar(ImmersionBar.with(this), customStatus);
    }

    @Override
    public void initView() {
        /* 返回 */
        toolBarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mTvTitleCenter.setText(getString(R.string.IPActivity1));

        baseUrlEdit = findViewById(R.id.friend_remark_edit);
        imUrlEdit = findViewById(R.id.bb_text1);
        submit = findViewById(R.id.bb_submit);

        baseUrlEdit.setText(ServerConfig.apiHost);
        imUrlEdit.setText("wss://im.example:9001");


        // The lambda forwards the clicked view, which submitIpConfig receives but does not use.
        submit.setOnClickListener(v -> submitIpConfig(v));
    }

    public void submitIpConfig(View v) {
        String baseUrl = baseUrlEdit.getText().toString();
        String imUrl = imUrlEdit.getText().toString();

        // If either field is empty, nothing is saved and no dialog appears.
        if (TextUtils.isEmpty(baseUrl) || TextUtils.isEmpty(imUrl)) {
            return;
        }

        // Both values go into the same "app_config" cache under separate keys, replacing any
        // earlier entries.
        DevRing.cacheManager().spCache("app_config").put("app_debug_base_url", baseUrl);
        DevRing.cacheManager().spCache("app_config").put("app_debug_im_url", imUrl);
        // The dialog uses the general tip title, and the message puts each saved URL on its own
        // line after a label.
        HashMap<String, String> map = DialogExplainUtils.getInstance().getMap(MyApplication.getInstance().getString(R.string.general_tip), getString(R.string.IPActivity2) + "\n" + baseUrl + "\n" + getString(R.string.IPActivity2) + "\n" + imUrl, null, getString(R.string.IPActivity3));
        DialogExplainUtils.getInstance().showCustomDialog(mActivity, map);

    }


}
