/*
 * Placeholder layout that inflates view_empty_view into itself and routes clicks on both its text
 * and its image to one handler. That handler forwards the click to an optional
 * EmptyViewClickListener. Callers reach the two child views through the getters to set their
 * content.
 */
package com.belvodex.im.custom.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvodex.im.R;

public class EmptyView extends RelativeLayout implements View.OnClickListener {

    public TextView emptyText;
    public ImageView emptyImage;
    public EmptyViewClickListener clickListener;

    public EmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating with this view as root attaches the layout's views as children, so initViews
        // can find their ids right away.
        LayoutInflater.from(context).inflate(R.layout.view_empty_view, this);
        initViews();
    }

    public EmptyView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.view_empty_view, this);
        initViews();
    }


    public final void initViews() {
        emptyText = (TextView) findViewById(R.id.tvEmptyView);
        emptyImage = (ImageView) findViewById(R.id.ivEmptyView);
        emptyText.setOnClickListener(this);
        emptyImage.setOnClickListener(this);
    }


    public ImageView getImEmptyView() {
        return emptyImage;
    }

    public TextView getTvEmptyView() {
        return emptyText;
    }


    @Override
    public final void onClick(View v) {
        // Clicks on either child are dropped while no listener is set.
        if (clickListener != null) {
            clickListener.emptyOnClick();
        }

    }

    public void setEmptyViewClickListener(EmptyViewClickListener listener) {
        this.clickListener = listener;
    }

    public interface EmptyViewClickListener {
        void emptyOnClick();
    }
}
