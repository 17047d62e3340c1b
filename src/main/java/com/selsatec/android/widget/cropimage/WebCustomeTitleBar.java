/*
 * Builds a title bar by inflating web_widget_title_bar into this LinearLayout and caching its
 * child views in public fields, which the getters hand to callers to configure. Both general
 * buttons start hidden, and the back button finishes the hosting activity. In the layout editor's
 * preview mode nothing is inflated and no listener is set, so every view field stays null.
 */
package com.selsatec.android.widget.cropimage;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvodex.im.R;

public class WebCustomeTitleBar extends LinearLayout {

    public Button leftBackButton = null;
    public Button leftGeneralButton = null;
    public TextView titleView = null;
    public View leftGapView = null;
    public Button rightGeneralButton = null;

    public FrameLayout mainLayout = null;

    public LinearLayout leftBtnLayout = null;
    public LinearLayout titleLayout = null;
    public LinearLayout rightBtnLayout = null;
    public ImageView leftCloseButton;

    public WebCustomeTitleBar(Context context,AttributeSet attrs) {
        super(context, attrs);
        // Inflating with attachToRoot true makes the layout's views children of this bar, so
        // findViewById searches them. Each lookup returns null if the id is absent, and the casts
        // assume the view types declared in the layout.
        if(!isInEditMode()) {
            LayoutInflater layoutInflater = LayoutInflater.from(getContext());
            layoutInflater.inflate(R.layout.web_widget_title_bar, this, true);
            leftBackButton = (Button) this.findViewById(R.id.widget_title_left_backBtn);
            leftCloseButton = (ImageView) this.findViewById(R.id.widget_title_left_closeBtn);
            leftGeneralButton = (Button) this.findViewById(R.id.widget_title_left_generalBtn);
            titleView = (TextView) this.findViewById(R.id.widget_title_textView);
            leftGapView = this.findViewById(R.id.widget_title_leftGapView);
            rightGeneralButton = (Button) this.findViewById(R.id.widget_title_right_generalBtn);

            titleLayout = (LinearLayout) findViewById(R.id.widget_title_textLayout);
            leftBtnLayout = (LinearLayout) findViewById(R.id.widget_title_leftBtnLayout);
            rightBtnLayout = (LinearLayout) findViewById(R.id.widget_title_rightBtnLayout);

            mainLayout = (FrameLayout) findViewById(R.id.widget_title_bar);
            rightGeneralButton.setVisibility(View.GONE);
            leftGeneralButton.setVisibility(View.GONE);
        }
        // This second edit-mode check keeps the preview from touching the back button, which is
        // still null there.
        if (isInEditMode()) {
            return;
        }
        leftBackButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Only an Activity context can be finished. A wrapping context such as a
                // ContextThemeWrapper fails this instanceof check, and the click then does
                // nothing.
                if (getContext() instanceof Activity) {
                    ((Activity) getContext()).finish();
                }
            }
        });
    }

    public WebCustomeTitleBar(Context context) {
        // Delegates with null attributes, so bars created in code get the same inflation and
        // setup.
        this(context, null);
    }

    public Button getLeftBackButton() {
        return leftBackButton;
    }

    public Button getLeftGeneralButton() {
        return leftGeneralButton;
    }

    public Button getRightGeneralButton() {
        return rightGeneralButton;
    }

    public TextView getTitleView() {
        return titleView;
    }

    public void setLeftBackButtonVisible(boolean visible) {
        // The gap view is always set to the opposite state, so exactly one of the back button and
        // the gap is visible.
        leftBackButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        leftGapView.setVisibility(visible ? View.GONE : View.VISIBLE);
    }

    public FrameLayout getMainLayout(){
        return mainLayout;
    }
    public void setText(String text) {
        this.titleView.setText(text);
    }

    /**
     * 获取左关闭按钮
     */
    public ImageView getLeftCloseButton() {
        return leftCloseButton;
    }

    public LinearLayout getLeftBtnLayout(){
        return leftBtnLayout;
    }

    public LinearLayout getTitleLayout(){
        return titleLayout;
    }

    public LinearLayout getRightBtnLayout(){
        return rightBtnLayout;
    }
}
