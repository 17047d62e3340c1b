/*
 * Shows a paged list of wallet account records from api/account/apiAccountDetail, ten per page,
 * through WalletRecordAdapter inside the BaseListActivity list. Refresh resets to page 1, and
 * load-more advances one page before requesting. Each response is handed to refreshData together
 * with the refresh flag.
 */
package com.belvodex.im.logic.more;

import com.belvodex.im.adapter.WalletRecordAdapter;
import com.belvodex.im.base.BaseListActivity;
import com.belvodex.im.bean.account.redpacket.WalletRecordDetail;
import com.belvodex.im.custom.components.net.DataCallBack;
import com.belvodex.im.custom.components.net.ParamMap;
import com.belvodex.im.utils.HttpUtil;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public class ConsumerAARecordActivity extends BaseListActivity {

    WalletRecordAdapter adapter;
 int page = 1;
    @Override
    public void initData() {
        loadData(true);
    }

    @Override
    public void initView() {
        super.initView();

          adapter = new WalletRecordAdapter(this);
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        loadData(false);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {

        loadData(true);
    }

    /**
     * The page number is bumped before the request, so the request carries the new value. On error
     * a load-more rolls it back: a failed attempt at page 3 leaves page at 2, and the next
     * load-more asks for page 3 again.
     */
    public void loadData(boolean isRefresh) {

        if (isRefresh) {
            page = 1;
        } else {
            page++;
        }
        ParamMap paramMap = new ParamMap();
        paramMap.putEncode("pageIndex", page + "");
        paramMap.putEncode("pageSize", "10");
        HttpUtil.addPostRequest("api/account/apiAccountDetail", paramMap, new DataCallBack<WalletRecordDetail>() {

            @Override
            public void onErrors(String errors, boolean isAddCache) {
                if (!isRefresh) {
                    page--;
                }
                showError(errors);
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onResponse(WalletRecordDetail walletRecordDetail) {
                refreshData(isRefresh, adapter, walletRecordDetail.getWalletRecords());
            }

        }, mActivity);
    }
}
