/*
 * Network callback for saving a message to favorites. It shows a progress dialog when the request
 * starts, then closes it and shows either the error text or a success toast.
 */
package com.belvodex.im.logic.chat_group;

import android.content.Context;

import com.selsatec.android.widget.HBaseActivity;
import com.belvodex.im.R;
import com.belvodex.im.bean.EmptyBean;
import com.belvodex.im.custom.components.net.DataCallBack;
import com.belvodex.im.utils.DialogProgressUtils;
import com.jalletia.devring.other.toast.RingToast;

/**
 * 收藏消息请求回调
 */
class CollectMessageCallback extends DataCallBack<EmptyBean> {
    private final Context context;

    CollectMessageCallback(Context context) {
        this.context = context;
    }

    @Override
    public void onErrors(String err, boolean triggerRefresh) {
        RingToast.show(err);
        DialogProgressUtils.getInstance().dismissProgressDialog();
    }

    @Override
    public void onStart() {
        // The context is cast to HBaseActivity here, so this callback must be built with such an
        // activity.
        DialogProgressUtils.getInstance().showProgressDialog((HBaseActivity) context);
    }

    @Override
    public void onResponse(EmptyBean data) {
        DialogProgressUtils.getInstance().dismissProgressDialog();
        RingToast.show(context.getString(R.string.collect_success), RingToast.OK);
    }
}
