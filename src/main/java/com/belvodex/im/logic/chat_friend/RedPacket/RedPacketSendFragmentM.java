/*
 * Paged list of red packets the current user has sent, shown as the second tab of
 * RedPacketRecordActivity. It uses the same paging scheme as the received list, but fetches from
 * listRedEnvelopes and displays items with RedPacketResultAdapter. initData loads page 1, and
 * refresh and load-more call loadData with true or false.
 */
package com.belvodex.im.logic.chat_friend.RedPacket;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.viewmodel.CreationExtras;

import com.belvodex.im.adapter.RedPacketResultAdapter;
import com.belvodex.im.base.BBClsMBaseListFragment;
import com.belvodex.im.bean.account.redpacket.RedPacketResult;
import com.belvodex.im.custom.components.net.DataCallBack;
import com.belvodex.im.custom.components.net.ParamMap;
import com.belvodex.im.utils.HttpUtil;
import com.jalletia.devring.other.RingLog;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.List;

public class RedPacketSendFragmentM extends BBClsMBaseListFragment {
    public static RedPacketSendFragmentM newInstance() {
        Bundle args = new Bundle();
        RedPacketSendFragmentM fragment = new RedPacketSendFragmentM();
        fragment.setArguments(args);
        return fragment;
    }

    RedPacketResultAdapter adapter;

    /**
     * 初始化View
     */
    @Override
    public void initView() {

        super.initView();


        adapter = new RedPacketResultAdapter(_mActivity);
        mRecyclerView.setAdapter(adapter);
    }

    /**
     * 初始化Data
     */
    @Override
    public void initData() {
        loadData(true);
    }

    @NonNull
    @Override
    public CreationExtras getDefaultViewModelCreationExtras() {
        // Returns the shared empty extras object rather than the default.
        return CreationExtras.Empty.INSTANCE;
    }


    /**
     * 1-based index of the most recently requested page.
     */
    int page = 1;

    //拉取发出的红包记录，根据是否刷新传递不同的页码
    public void loadData(final boolean isRefresh) {


        // A refresh resets to page 1, while load-more advances first (for example from 1 to 2)
        // before the request is sent.
        if (isRefresh) {
            page = 1;
        } else {
            page += 1;
        }

        RingLog.i("loadData-----");
        ParamMap paramMap = new ParamMap();
        paramMap.putEncode("pageIndex", "" + page);

        HttpUtil.addPostRequest("api/redpacks/listRedEnvelopes", paramMap, new DataCallBack<List<RedPacketResult>>() {
            @Override
            public void onErrors(String result, boolean b) {
                // Only load-more undoes its increment, so a failed fetch of page 2 leaves page at
                // 1 and the next load-more retries page 2.
                if (!isRefresh) {
                    page -= 1;
                }
                showError(result);
            }

            // 在请求之前的操作
            @Override
            public void onStart() {
            }


            @Override
            public void onResponse(List<RedPacketResult> redPacketResultList) {
                // The base class's refreshData receives the isRefresh flag together with the
                // adapter and the new items.
                refreshData(isRefresh, adapter, redPacketResultList);

            }
        }, _mActivity);


    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        loadData(true);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        loadData(false);
    }
}
