/*
 * Lets the user pick an international dialing code from the local AreaCode table and returns it to
 * the caller as an activity result. onCreate binds the views, and initView wires up the adapter,
 * the search box and the title bar. initData asks AreaCodeSyncHelper to fill the table and reruns
 * search when the helper finishes. search is the only place that reloads the list: it replaces
 * both mPhoneCodeBean and the adapter's data, so a clicked position indexes the same list the
 * adapter shows. A click hands the chosen entry to sendResult, which sets the result and closes
 * the screen.
 */
package com.belvodex.im.logic.launch;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.databinding.RecyclerTitleBinding2;

import com.selsatec.android.widget.HBaseActivity;
import com.belvodex.im.R;
import com.belvodex.im.adapter.login.PhoneCodeAdapter;
import com.belvodex.im.room.DbSingleton;
import com.belvodex.im.room.entity.AreaCode;
import com.belvodex.im.utils.AreaCodeSyncHelper;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import java.util.ArrayList;
import java.util.List;

import views.ViewFinder;

public class AreaCodeActivity extends HBaseActivity implements AdapterView.OnItemClickListener {


    RecyclerTitleBinding2 binding;

    /**
     * Current list shown by the adapter. search replaces it as a whole object, and the click
     * handlers read positions from it, so it has to stay the same list that is assigned to
     * prefixAdapter.areaCodes.
     */
    private List<AreaCode> mPhoneCodeBean;

    public final static int REQUEST_MOBILE_PREFIX_LOGIN = 11123;
    /**
     * Result code that sendResult passes to setResult, together with the chosen AreaCode stored
     * under MOBILE_PREFIX.
     */
    public final static int RESULT_MOBILE_PREFIX_SUCCESS = 110;


    private PhoneCodeAdapter prefixAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_area_code;
    }

    @Override
    public void initData() {
        super.initData();
        List<AreaCode> areaCodeList = DbSingleton.getInstance(this.getApplicationContext()).getDb().getAreaCodeDao().queryList();
        // checkNation is true only when the local table returned nothing (null or an empty list).
        // The helper's callback reruns search, so the list picks up whatever the helper wrote.
        boolean checkNation = areaCodeList==null || areaCodeList.isEmpty();
        AreaCodeSyncHelper.fetchWorldPhoneCodesToDb(this.mActivity,checkNation,integer -> search());

    }

    @Override
    public void initImmersionBar() {
        super.initImmersionBar();
    }

    @Override
    public void initView() {
        super.initView();
        mPhoneCodeBean = new ArrayList<>();
        // The adapter starts on an empty list. The search call below fills it, and it is filled
        // again when the helper started in initData completes.
        prefixAdapter = new PhoneCodeAdapter((ArrayList<AreaCode>) mPhoneCodeBean, this);
        binding.recyclerView.setAdapter(prefixAdapter);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));

        binding.searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Runs after every edit, so each keystroke issues a fresh DAO query with the full
                // current text.
                search();
            }
        });
        // The first load runs with an empty search box and so shows every stored code. search
        // needs prefixAdapter, so it cannot run before the adapter above is created.
        search();

        prefixAdapter.itemClickListener = new PhoneCodeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                sendResult(mPhoneCodeBean.get(position));
            }
        };

        binding.titleBar.getLeftCustomView().setOnClickListener(view -> onBackPressed());
    }

    @Override
    public void onCreate() {
        super.onCreate();

        View view = getLayoutInflater().inflate(R.layout.activity_area_code, null, false);
        // 依次查找必需的子视图，缺失时报出对应的资源名
        int id = R.id.area_code_page_list;
        RecyclerView recyclerView = (RecyclerView) ViewFinder.findChildViewById(R.id.area_code_page_list, view);
        if (recyclerView != null) {
            id = R.id.area_code_page_search_edit;
            EditText searchInput = (EditText) ViewFinder.findChildViewById(R.id.area_code_page_search_edit, view);
            if (searchInput != null) {
                id = R.id.area_code_page_title_bar;
                CommonTitleBar titleBar = (CommonTitleBar) ViewFinder.findChildViewById(R.id.area_code_page_title_bar, view);
                if (titleBar != null) {
                    // The layout root has to be a LinearLayout for this cast. The binding keeps
                    // the three children for initView and search.
                    LinearLayout root = (LinearLayout) view;
                    binding = new RecyclerTitleBinding2(root, recyclerView, searchInput, titleBar);
                    setContentView(root);
                    return;
                }
            }
        }
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    private void search() {

        String input = binding.searchInput.getText().toString();
        // Empty text loads the whole table; any other text goes unchanged to the filtered query.
        if (TextUtils.isEmpty(input)) {
            mPhoneCodeBean = DbSingleton.getInstance(this.getApplicationContext()).getDb().getAreaCodeDao().queryList();
        } else {
            mPhoneCodeBean = DbSingleton.getInstance(this.getApplicationContext()).getDb().getAreaCodeDao().queryList(input);
        }

        prefixAdapter.areaCodes = mPhoneCodeBean;
        // A full refresh is needed because the list object itself was replaced rather than edited.
        prefixAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // 回传国际区号
        sendResult(mPhoneCodeBean.get(i));
    }

    /*
     * 返回所选国际区号
     * */
    private void sendResult(AreaCode areaCode) {
        Intent intent = new Intent();
        // 保存国际区号
        intent.putExtra("MOBILE_PREFIX", areaCode);

        setResult(RESULT_MOBILE_PREFIX_SUCCESS, intent);
        // Finishing right after setResult delivers the chosen code to the caller and closes the
        // picker.
        finish();
    }
}
