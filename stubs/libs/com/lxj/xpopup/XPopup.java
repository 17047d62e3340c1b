// Stand-in for XPopup (com.lxj.xpopup), which no registry serves in the form the app uses (a
// customized build): a builder of popups shown as real dialogs - a list attached to a view, a
// confirm dialog and an image viewer.
package com.lxj.xpopup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.belvodex.im.R;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.core.ImageViewerPopupView;
import com.lxj.xpopup.core.PopupInfo;
import com.lxj.xpopup.interfaces.LifeCircleListener;
import com.lxj.xpopup.interfaces.OnCancelListener;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.lxj.xpopup.interfaces.OnSelectListener;
import com.lxj.xpopup.interfaces.OnSrcViewUpdateListener;
import com.lxj.xpopup.interfaces.SimpleCallback;
import com.lxj.xpopup.interfaces.XPopupImageLoader;

import java.util.Collections;
import java.util.List;

public class XPopup {

    public static class Builder {
        private final Context context;
        private final PopupInfo popupInfo = new PopupInfo();

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setPopupCallback(SimpleCallback callback) {
            popupInfo.callback = callback;
            return this;
        }

        public Builder hasStatusBar(boolean hasStatusBar) {
            popupInfo.hasStatusBar = hasStatusBar;
            return this;
        }

        public Builder hasStatusBarShadow(boolean hasStatusBarShadow) {
            popupInfo.hasStatusBarShadow = hasStatusBarShadow;
            return this;
        }

        public Builder isRequestFocus(boolean isRequestFocus) {
            popupInfo.isRequestFocus = isRequestFocus;
            return this;
        }

        public Builder hasShadowBg(Boolean hasShadowBg) {
            popupInfo.hasShadowBg = hasShadowBg;
            return this;
        }

        public Builder atView(View atView) {
            popupInfo.atView = atView;
            return this;
        }

        public Builder offsetX(int offsetX) {
            popupInfo.offsetX = offsetX;
            return this;
        }

        public Builder dismissOnBackPressed(boolean dismiss) {
            popupInfo.dismissOnBackPressed = dismiss;
            return this;
        }

        public Builder dismissOnTouchOutside(boolean dismiss) {
            popupInfo.dismissOnTouchOutside = dismiss;
            return this;
        }

        public Builder maxHeight(int maxHeight) {
            popupInfo.maxHeight = maxHeight;
            return this;
        }

        /**
         * A list of rows (with the icons given, if any) hanging below atView; choosing a row tells
         * the listener and closes the popup. Layout ids of 0 use the plain look; otherwise
         * bindLayoutId is the ViewGroup that holds the rows and bindItemLayoutId one row (a TextView,
         * or a layout with an android:id/text1 TextView).
         */
        public BasePopupView asAttachList(final String[] data, int[] iconIds, final OnSelectListener listener,
                                          int bindLayoutId, int bindItemLayoutId) {
            final BasePopupView popupView = new BasePopupView(context, popupInfo);
            LayoutInflater inflater = LayoutInflater.from(context);
            ViewGroup list;
            if (bindLayoutId != 0) {
                list = (ViewGroup) inflater.inflate(bindLayoutId, null, false);
            } else {
                LinearLayout column = new LinearLayout(context);
                column.setOrientation(LinearLayout.VERTICAL);
                column.setBackground(plate(Color.WHITE));
                list = column;
            }
            int pad = dp(14);
            for (int i = 0; i < data.length; i++) {
                View row;
                TextView text;
                if (bindItemLayoutId != 0) {
                    row = inflater.inflate(bindItemLayoutId, list, false);
                    text = row instanceof TextView ? (TextView) row : (TextView) row.findViewById(android.R.id.text1);
                } else {
                    text = new TextView(context);
                    text.setPadding(pad * 2, pad, pad * 2, pad);
                    text.setTextColor(Color.BLACK);
                    text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                    text.setGravity(Gravity.CENTER_VERTICAL);
                    row = text;
                }
                text.setText(data[i]);
                if (iconIds != null && i < iconIds.length && iconIds[i] != 0) {
                    text.setCompoundDrawablesRelativeWithIntrinsicBounds(iconIds[i], 0, 0, 0);
                    text.setCompoundDrawablePadding(pad);
                }
                final int position = i;
                row.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The stub closes the popup before calling the listener, unlike XPopup's
                        // attach list, which calls onSelect first and then dismisses.
                        popupView.dismiss();
                        if (listener != null) {
                            listener.onSelect(position, data[position]);
                        }
                    }
                });
                list.addView(row);
            }
            popupView.setPopupContentView(list);
            return popupView;
        }

        /**
         * A centred dialog with a title, a scrolling text (id tv_content) and cancel/confirm
         * buttons; either button closes it after telling its listener.
         */
        public BasePopupView asConfirm(CharSequence title, CharSequence content, CharSequence cancelText,
                                       CharSequence confirmText, final OnConfirmListener confirmListener,
                                       final OnCancelListener cancelListener, boolean isHideCancel) {
            final BasePopupView popupView = new BasePopupView(context, popupInfo);
            int pad = dp(20);
            LinearLayout box = new LinearLayout(context);
            box.setOrientation(LinearLayout.VERTICAL);
            box.setBackground(plate(Color.WHITE));
            box.setPadding(pad, pad, pad, pad / 2);
            box.setMinimumWidth(context.getResources().getDisplayMetrics().widthPixels * 4 / 5);

            TextView titleView = new TextView(context);
            titleView.setTextColor(Color.BLACK);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            titleView.setGravity(Gravity.CENTER);
            titleView.setText(title);
            titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
            box.addView(titleView);

            TextView contentView = new TextView(context);
            contentView.setId(R.id.tv_content);
            contentView.setTextColor(0xFF444444);
            contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            contentView.setPadding(0, pad / 2, 0, pad / 2);
            contentView.setText(content);
            ScrollView scroll = new ScrollView(context);
            scroll.addView(contentView);
            box.addView(scroll, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

            LinearLayout buttons = new LinearLayout(context);
            buttons.setGravity(Gravity.END);
            TextView cancel = button(TextUtils.isEmpty(cancelText) ? context.getText(R.string.xpopup_cancel) : cancelText, 0xFF666666);
            cancel.setVisibility(isHideCancel ? View.GONE : View.VISIBLE);
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Both buttons here close the popup before calling their listener, unlike
                    // XPopup's confirm popup, which calls onCancel or onConfirm first and then
                    // dismisses.
                    popupView.dismiss();
                    if (cancelListener != null) {
                        cancelListener.onCancel();
                    }
                }
            });
            TextView confirm = button(TextUtils.isEmpty(confirmText) ? context.getText(R.string.xpopup_confirm) : confirmText, 0xFF1E6FD9);
            confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupView.dismiss();
                    if (confirmListener != null) {
                        confirmListener.onConfirm();
                    }
                }
            });
            buttons.addView(cancel);
            buttons.addView(confirm);
            box.addView(buttons);
            popupView.setPopupContentView(box);
            return popupView;
        }

        public ImageViewerPopupView asImageViewer(ImageView srcView, int currentPosition, List<?> urls,
                                                  boolean isInfinite, boolean isShowPlaceholder, int placeholderColor,
                                                  int placeholderStroke, int placeholderRadius, boolean isShowSaveBtn,
                                                  boolean isShowForwardBtn, OnSrcViewUpdateListener srcViewUpdateListener,
                                                  XPopupImageLoader imageLoader) {
            return asImageViewer(srcView, currentPosition, urls, isInfinite, isShowPlaceholder, placeholderColor,
                    placeholderStroke, placeholderRadius, isShowSaveBtn, isShowForwardBtn, false, false,
                    srcViewUpdateListener, imageLoader, null);
        }

        /**
         * The viewer with the moments buttons: like (isPraise is its starting state), comment and
         * open the post, handled by lifeCircleListener.
         */
        public ImageViewerPopupView asImageViewer(ImageView srcView, int currentPosition, List<?> urls,
                                                  boolean isInfinite, boolean isShowPlaceholder, int placeholderColor,
                                                  int placeholderStroke, int placeholderRadius, boolean isShowSaveBtn,
                                                  boolean isShowForwardBtn, boolean isShowLifeCircleBtns, boolean isPraise,
                                                  OnSrcViewUpdateListener srcViewUpdateListener,
                                                  XPopupImageLoader imageLoader, LifeCircleListener lifeCircleListener) {
            popupInfo.hasShadowBg = false;
            return new ImageViewerPopupView(context, popupInfo, srcView, currentPosition, urls, isInfinite,
                    isShowPlaceholder, placeholderColor, placeholderStroke, placeholderRadius, isShowSaveBtn,
                    isShowForwardBtn, isShowLifeCircleBtns,
                    isPraise, srcViewUpdateListener, imageLoader, lifeCircleListener);
        }

        /**
         * The viewer for one image.
         */
        public ImageViewerPopupView asImageViewer(ImageView srcView, Object url, boolean isShowPlaceholder,
                                                  int placeholderColor, int placeholderStroke, int placeholderRadius,
                                                  boolean isShowSaveBtn, boolean isShowForwardBtn,
                                                  boolean isShowLifeCircleBtns, boolean isPraise,
                                                  XPopupImageLoader imageLoader, LifeCircleListener lifeCircleListener) {
            return asImageViewer(srcView, 0, Collections.singletonList(url), false, isShowPlaceholder,
                    placeholderColor, placeholderStroke, placeholderRadius, isShowSaveBtn, isShowForwardBtn,
                    isShowLifeCircleBtns, isPraise, null, imageLoader, lifeCircleListener);
        }

        private TextView button(CharSequence text, int color) {
            TextView button = new TextView(context);
            button.setText(text);
            button.setTextColor(color);
            button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            int pad = dp(12);
            button.setPadding(pad, pad, pad, pad);
            return button;
        }

        private GradientDrawable plate(int color) {
            GradientDrawable drawable = new GradientDrawable();
            drawable.setColor(color);
            drawable.setCornerRadius(dp(8));
            return drawable;
        }

        private int dp(int value) {
            return (int) (value * context.getResources().getDisplayMetrics().density);
        }
    }
}
