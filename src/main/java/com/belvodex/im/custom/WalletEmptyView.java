/*
 * Inflates a placeholder layout holding a text and an image, and forwards a click on either one to
 * a single optional EmptyViewClickListener. Both constructors inflate the same layout and then
 * call initViews, which finds the two children and registers this view as their click handler.
 */
package com.belvodex.im.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvodex.im.R;

public class WalletEmptyView extends RelativeLayout implements View.OnClickListener{
    public TextView emptyTextView;
    public ImageView emptyImageView;
    public EmptyViewClickListener emptyClickListener;
    public WalletEmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.wallet_empty_view, this);
        initViews();
    }

    /**
     * Has to run after inflation. Before that, the lookups find no children and setOnClickListener
     * would be called on null.
     */
    public void initViews() {
        emptyTextView = (TextView) findViewById(R.id.tvEmptyView);
        emptyImageView = (ImageView) findViewById(R.id.ivEmptyView);
        emptyTextView.setOnClickListener(this);
        emptyImageView.setOnClickListener(this);
    }

    public ImageView getImEmptyView() {
        return emptyImageView;
    }

    public TextView getTvEmptyView() {
        return emptyTextView;
    }

    @Override
    public void onClick(View v){
        // Clicks that happen before setEmptyViewClickListener are ignored. Both children fire the
        // same callback, and which one was tapped is not passed on.
        if(emptyClickListener != null){
            emptyClickListener.emptyOnClick();
        }
    }

    public void setEmptyViewClickListener(EmptyViewClickListener listener) {
        this.emptyClickListener = listener;
    }

    public WalletEmptyView(Context context) {
        super(context);
        // 导入用户自定义的xml文件
        LayoutInflater.from(context).inflate(R.layout.wallet_empty_view, this);
        initViews();
    }

    public interface EmptyViewClickListener{
        void emptyOnClick();
    }
}
