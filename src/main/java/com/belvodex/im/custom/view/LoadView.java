/*
 * Frame layout that switches between a loading page and an error page inflated from view_loadview.
 * showLoading and showError each make one page visible, hide the other, and make the whole view
 * visible. While hide is set, or when either page is missing from the layout, showLoading does
 * nothing and showError shows the message as a toast instead. The container gets the app page
 * background at construction, and setBackColor can replace it later.
 */
package com.belvodex.im.custom.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvodex.im.R;
import com.jalletia.devring.other.toast.RingToast;

public class LoadView extends FrameLayout {

    public LinearLayout loadingPage, errorPage;
    public FrameLayout container;
    /**
     * When true, page switching is bypassed. It is set through setHide.
     */
    public boolean hide;
    public TextView loadText, errorText;

    public LoadView(Context context) {
        this(context, null);
    }

    public LoadView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View.inflate(context, R.layout.view_loadview, this);
        container = findViewById(R.id.loadview_container);
        loadingPage = findViewById(R.id.loading_page);
        errorPage = findViewById(R.id.error_page);
        ImageView civNoData = findViewById(R.id.civ_nodata);
        loadText = findViewById(R.id.load);
        errorText = findViewById(R.id.error_text);
        // The container is null-checked because findViewById returns null when the inflated layout
        // lacks that id.
        int backgroundColor = context.getResources().getColor(R.color.app_page_background);
        if (container != null) {
            container.setBackgroundColor(backgroundColor);
        }

    }

    public void setEmptyGoClickListener(OnClickListener listener) {
    }

    public void setErrorPageClickListener(OnClickListener listener) {
        if (errorPage != null) {
            errorPage.setOnClickListener(listener);
        }
    }

    public void setHide(boolean hide) {
        this.hide = hide;
    }

    public final void showError(CharSequence text) {
        if (hide || loadingPage == null || errorPage == null) {
            RingToast.show(text);
            return;
        }
        // A null or empty message keeps whatever error text is already shown.
        if (!TextUtils.isEmpty(text) && errorText != null) {
            errorText.setText(text);
        }
        errorPage.setVisibility(VISIBLE);
        loadingPage.setVisibility(GONE);
        // A hidden LoadView is made visible so the chosen page can be seen.
        if (getVisibility() != VISIBLE) {
            setVisibility(VISIBLE);
        }
    }

    public final void showLoading(CharSequence text) {
        if (hide || loadingPage == null || errorPage == null) {
            return;
        }
        // Unlike the error text, the loading text is set even when empty, so an empty value clears
        // it.
        if (loadText != null) {
            loadText.setText(text);
        }
        loadingPage.setVisibility(VISIBLE);
        errorPage.setVisibility(GONE);
        if (getVisibility() != VISIBLE) {
            setVisibility(VISIBLE);
        }
    }

    public void setBackColor(int color) {
        if (container != null) {
            container.setBackgroundColor(color);
        }
    }

}
