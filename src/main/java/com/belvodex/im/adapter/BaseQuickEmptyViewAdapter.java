/*
 * Base list adapter that keeps a handle on the empty-state view so callers can change its message
 * text. setEmptyView passes every view to the parent adapter but keeps a reference only when it is
 * a JEmptyView. showDefaultMessage and showMessage then write into that view's message label, and
 * both do nothing until a JEmptyView has been set.
 */
package com.belvodex.im.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belvodex.im.MyApplication;
import com.belvodex.im.R;
import com.belvodex.im.custom.view.JEmptyView;

import java.util.List;

public abstract class BaseQuickEmptyViewAdapter<T, K extends BaseViewHolder> extends BaseQuickAdapter<T, K> {


    /**
     * Null until setEmptyView receives a JEmptyView; any other view type leaves the previous value
     * in place.
     */
    private JEmptyView mEmptyView;

    @Override
    public void setEmptyView(View emptyView) {
        super.setEmptyView(emptyView);
        // The type check limits the message helpers to layouts known to contain the tv_message
        // label.
        if(emptyView instanceof JEmptyView){
            mEmptyView = ((JEmptyView) emptyView);
        }
    }

    /**
     *  显示默认的View
     */
    public void showDefaultMessage(){
        // Calling before a JEmptyView is set returns quietly instead of failing.
        if(mEmptyView==null){
            return;
        }
        TextView mTvMessage = mEmptyView.findViewById(R.id.tv_message);
        ImageView mImgIcon = mEmptyView.findViewById(R.id.mImgIcon);
        // The text comes from the application context, so it does not depend on any activity still
        // being alive.
        mTvMessage.setText(MyApplication.getInstance().getString(R.string.JEmptyView1));
    }

    /**
     *  显示其他文字信息
     * @param msg
     */
    public void showMessage(String msg){
        if(mEmptyView==null){
            return;
        }
        TextView mTvMessage = mEmptyView.findViewById(R.id.tv_message);
        ImageView mImgIcon = mEmptyView.findViewById(R.id.mImgIcon);
        // Only the label changes; the icon keeps whatever the layout or an earlier call gave it.
        mTvMessage.setText(msg);
    }

    public BaseQuickEmptyViewAdapter(int layoutResId) {
        super(layoutResId);
    }

    public BaseQuickEmptyViewAdapter(int layoutResId, @Nullable List<T> data) {
        super(layoutResId, data);
    }

    public BaseQuickEmptyViewAdapter(@Nullable List<T> data) {
        super(data);
    }
}
