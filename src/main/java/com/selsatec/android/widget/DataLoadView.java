/*
 * A LinearLayout holding a spinner and a failure label, with a three-value loadState. A tap on the
 * failure label becomes a retry through a LoadingEvent callback set by the owner. Every
 * constructor runs initViews, so both views start hidden in state 0.
 */
package com.selsatec.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belvodex.im.R;

public class DataLoadView extends LinearLayout {

    public ProgressBar loadProgressBar;
    public TextView loadFailedView;
    public LoadingEvent loadingEvent;
    // 0 加载隐藏，1，加载中，2，加载失败
    public int loadState;

    public DataLoadView(Context context) {
        super(context);
        initViews();
    }

    public DataLoadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public DataLoadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    /**
     * Inflating with this as root attaches both children here, so findViewById on this view finds
     * them.
     */
    public final void initViews() {

        LayoutInflater.from(getContext()).inflate(R.layout.layout_data_load, this);

        loadProgressBar = findViewById(R.id.load_progress_bar);
        loadFailedView = findViewById(R.id.load_failed_tv);

        loadState = 0;
        loadProgressBar.setVisibility(GONE);
        loadFailedView.setVisibility(GONE);
        loadFailedView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // The view never enters state 2 by itself. The owner must set loadState = 2 and
                // show loadFailedView, or taps are ignored.
                if (loadState != 2) {
                    return;
                }
                // With no callback the state stays 2. Otherwise the views switch to loading before
                // load() runs, so the callback can set state 2 again.
                if (loadingEvent != null) {
                    loadState = 1;
                    loadProgressBar.setVisibility(VISIBLE);
                    loadFailedView.setVisibility(GONE);
                    loadingEvent.load();
                }
            }
        });

    }

    public void setLoadingEvent(LoadingEvent loadingEvent) {
        this.loadingEvent = loadingEvent;
    }


    public interface LoadingEvent {
        void load();
    }

}
