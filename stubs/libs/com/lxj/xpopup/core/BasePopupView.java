// Stand-in for XPopup (com.lxj.xpopup): a popup shown as a dialog; it is centred, or hangs below the
// view it is attached to.
package com.lxj.xpopup.core;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

public class BasePopupView extends FrameLayout {

    public final PopupInfo popupInfo;
    private View mContentView;
    private Dialog mDialog;

    public BasePopupView(Context context, PopupInfo popupInfo) {
        super(context);
        this.popupInfo = popupInfo;
    }

    public void setPopupContentView(View contentView) {
        removeAllViews();
        mContentView = contentView;
        addView(contentView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public View getPopupContentView() {
        return mContentView;
    }

    /**
     * The dialog's theme; full screen popups override it.
     */
    protected int getDialogTheme() {
        return 0;
    }

    /**
     * Shows at once, with no enter or exit animation; XPopup plays its popup animator when a popup
     * shows and again before it is dismissed.
     */
    public BasePopupView show() {
        if (mDialog != null && mDialog.isShowing()) {
            return this;
        }
        mDialog = getDialogTheme() == 0 ? new Dialog(getContext()) : new Dialog(getContext(), getDialogTheme());
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (getParent() != null) {
            ((android.view.ViewGroup) getParent()).removeView(this);
        }
        mDialog.setContentView(this);
        mDialog.setCancelable(popupInfo.dismissOnBackPressed);
        mDialog.setCanceledOnTouchOutside(popupInfo.dismissOnTouchOutside);
        Window window = mDialog.getWindow();
        if (window != null) {
            if (getDialogTheme() == 0) {
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            if (!popupInfo.hasShadowBg) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            }
            if (!popupInfo.hasStatusBar) {
                window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
            if (popupInfo.hasStatusBarShadow) {
                window.setStatusBarColor(0x66000000);
            }
            if (!popupInfo.isRequestFocus) {
                window.addFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            }
            // XPopup's attached popups move above the view when there is not enough room below it;
            // this stub always hangs the popup under the view's bottom edge, shifted sideways by
            // offsetX only.
            if (popupInfo.atView != null) {
                int[] location = new int[2];
                popupInfo.atView.getLocationOnScreen(location);
                WindowManager.LayoutParams params = window.getAttributes();
                params.gravity = Gravity.TOP | Gravity.START;
                params.x = location[0] + popupInfo.offsetX;
                params.y = location[1] + popupInfo.atView.getHeight();
                window.setAttributes(params);
            }
        }
        mDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                onShown();
                if (popupInfo.callback != null) {
                    popupInfo.callback.onShow(BasePopupView.this);
                }
            }
        });
        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                onDismissed();
                if (popupInfo.callback != null) {
                    popupInfo.callback.onDismiss(BasePopupView.this);
                }
            }
        });
        mDialog.show();
        return this;
    }

    public void dismiss() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    protected void onShown() {
    }

    protected void onDismissed() {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (popupInfo.maxHeight > 0) {
            int size = MeasureSpec.getSize(heightMeasureSpec);
            int mode = MeasureSpec.getMode(heightMeasureSpec);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(
                    mode == MeasureSpec.UNSPECIFIED ? popupInfo.maxHeight : Math.min(size, popupInfo.maxHeight),
                    MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
