/*
 * Builds a confirm-or-cancel message dialog. Its texts, colour, window type and cancelability
 * travel in the fragment arguments and so survive re-creation. The click and dismiss listeners are
 * plain fields set by Builder.build and are not saved. Each onStart reads the arguments back,
 * shows only the parts that have text, and sizes the window centred at three quarters of the
 * screen width. Each button dismisses the dialog before calling its listener.
 */
package com.selsatec.android.widget.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.selsatec.android.AppActivityStack;
import com.belvodex.im.MyApplication;
import com.belvodex.im.R;

public class CommonDialog extends BaseFDialog {
    /**
     * A confirmColor equal to this value means no colour was chosen, so the confirm text uses
     * colorPrimary.
     */
    public static final int DEFAULT_VALUE = 0;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_message)
    TextView tvMessage;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.tv_confirm)
    TextView tvConfirm;
    @BindView(R.id.v_line)
    View vLine;
    @BindView(R.id.lin_bottom)
    LinearLayout linBottom;
    public String title;
    public String cancelText;
    public String confirmText;
    public CharSequence message;
    public View.OnClickListener onConfirmListener;
    public View.OnClickListener onCancelListener;
    public int confirmColor;
    public boolean cancelAble = true;

    /**
     * 窗口类型，-1 时使用默认类型
     */
    public int windowType = -1;

    @Override
    public int getTheme() {
        return R.style.dialog_base;
    }

    @Override
    public int getLayout() {
        return R.layout.dialog_common;
    }

    @Override
    public void initViewAndData() {

        // The arguments are read again on every start. getArguments() must be non-null, which
        // holds for dialogs made by Builder.build.
        windowType = getArguments().getInt("type", -1);
        title = getArguments().getString("title");
        confirmColor = getArguments().getInt("confirmColor");
        message = getArguments().getCharSequence("message");
        cancelText = getArguments().getString("cancel");
        confirmText = getArguments().getString("confirm");
        // A missing key reads as false, but build always stores the builder's value, which
        // defaults to true.
        cancelAble = getArguments().getBoolean("cancelAble");
        if (TextUtils.isEmpty(title)) {
            tvTitle.setVisibility(View.GONE);
        } else {
            tvTitle.setVisibility(View.VISIBLE);
            tvTitle.setText(title);
        }
        // TextUtils.isEmpty treats null and the empty string alike, so an unset title, message or
        // button text hides its view.
        if (TextUtils.isEmpty(message)) {
            tvMessage.setVisibility(View.GONE);
        } else {
            tvMessage.setVisibility(View.VISIBLE);
            tvMessage.setText(message);
            // LinkMovementMethod makes clickable spans in the message respond to taps, and the
            // transparent highlight colour leaves a tapped link without a visible highlight.
            tvMessage.setMovementMethod(LinkMovementMethod.getInstance());
            tvMessage.setHighlightColor(ContextCompat.getColor(
                    tvTitle.getContext(), R.color.transparent));
            // getLineCount returns 0 while the text has no layout yet, so this check can miss. The
            // pre-draw listener below repeats it once the text has been laid out.
            if (tvMessage.getLineCount() == 1) {
                tvMessage.setGravity(Gravity.CENTER);
            }
        }
        if (TextUtils.isEmpty(cancelText)) {
            tvCancel.setVisibility(View.GONE);
        } else {
            tvCancel.setVisibility(View.VISIBLE);
            tvCancel.setText(cancelText);
            // Dismisses first, then calls the caller's listener with the clicked view; with a null
            // listener the button only closes the dialog.
            tvCancel.setOnClickListener(v -> {
                dismiss();
                if (onCancelListener != null) {
                    onCancelListener.onClick(v);
                }
            });
        }
        if (confirmColor == DEFAULT_VALUE) {
            tvConfirm.setTextColor(ColorHelper.getColor(R.color.colorPrimary));
        } else {
            // The non-default value goes to ColorHelper.getColor the same way R.color.colorPrimary
            // does, so confirmColor is expected to be a colour resource id, not an ARGB value.
            tvConfirm.setTextColor(ColorHelper.getColor(confirmColor));
        }
        if (TextUtils.isEmpty(confirmText)) {
            tvConfirm.setVisibility(View.GONE);
        } else {
            tvConfirm.setVisibility(View.VISIBLE);
            tvConfirm.setText(confirmText);
            tvConfirm.setOnClickListener(v -> {
                dismiss();
                if (onConfirmListener != null) {
                    onConfirmListener.onClick(v);
                }
            });
        }
        // The button row is hidden only when both texts are empty, and the divider shows only when
        // both are present, so a single button gets a row with no divider.
        if (TextUtils.isEmpty(cancelText) && TextUtils.isEmpty(confirmText)) {
            linBottom.setVisibility(View.GONE);
        } else {
            linBottom.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(cancelText) && !TextUtils.isEmpty(confirmText)) {
            vLine.setVisibility(View.VISIBLE);
        } else {
            vLine.setVisibility(View.GONE);
        }
        // These window calls need the dialog to exist, which is the case by onStart; the width
        // becomes 0.75 of the display width.
        setCancelable(cancelAble);
        setGravity(Gravity.CENTER);
        setFillWidth(false);

        tvMessage.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Removed on its first call, so it runs only once. Returning false cancels this
                // frame's draw, so the next frame shows the corrected gravity.
                tvMessage.getViewTreeObserver().removeOnPreDrawListener(this);
                if (tvMessage.getLineCount() == 1) {
                    tvMessage.setGravity(Gravity.CENTER);
                }
                return false;
            }
        });
    }

    @Override
    public void setType(Window window) {
        // With -1 the base class's TYPE_APPLICATION is used; any other value is passed to
        // Window.setType unchanged.
        if (windowType != -1) {
            window.setType(windowType);
        } else {
            super.setType(window);
        }
    }

    @OnClick({R.id.tv_cancel, R.id.tv_confirm})
    public void onViewClicked(View view) {
        // ButterKnife binds these ids in onCreateDialog, and the lambdas set later in
        // initViewAndData replace those listeners. Visible buttons are therefore handled by the
        // lambdas, not by this method.
        switch (view.getId()) {
            case R.id.tv_cancel:
                break;
            case R.id.tv_confirm:
                break;
        }
    }

    public static class Builder {
        private boolean cancelAble = true;
        private int type = -1;
        private String title;
        private int confirmColor;
        private CharSequence message;
        private String cancel;
        private String confirm;
        private View.OnClickListener onCancelListener;
        private View.OnClickListener onConfirmListener;
        private OnDismissListener onDismissListener;

        public CommonDialog build() {
            CommonDialog commonDialog = new CommonDialog();
            Bundle arguments = new Bundle();
            arguments.putInt("type", type);
            arguments.putString("title", title);
            arguments.putInt("confirmColor", confirmColor);
            arguments.putCharSequence("message", message);
            arguments.putString("cancel", cancel);
            arguments.putString("confirm", confirm);
            arguments.putBoolean("cancelAble", cancelAble);

            commonDialog.setArguments(arguments);
            commonDialog.onCancelListener = onCancelListener;
            commonDialog.onConfirmListener = onConfirmListener;
            commonDialog.setOnDismissListener(onDismissListener);
            return commonDialog;
        }

        // Prefers the top activity of the stack, falling back to the application context.
        private Context resolveStringContext() {
            AppActivityStack.getInstance();
            Context context = AppActivityStack.activityStack.lastElement();
            if (context == null) {
                context = MyApplication.getInstance();
            }
            return context;
        }

        public Builder setCancelAble(boolean cancelAble) {
            this.cancelAble = cancelAble;
            return this;
        }

        public Builder setCancelBtn(String cancel, View.OnClickListener onCancelListener) {
            this.cancel = cancel;
            this.onCancelListener = onCancelListener;
            return this;
        }

        public Builder setConfirmBtn(String confirm, View.OnClickListener onConfirmListener) {
            this.confirm = confirm;
            this.onConfirmListener = onConfirmListener;
            return this;
        }

        public Builder setConfirmColor(int confirmColor) {
            this.confirmColor = confirmColor;
            return this;
        }

        public Builder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        /**
         * Returns void, unlike the other setters, so it must be a separate statement and cannot
         * end a chain.
         */
        public void setOnDismissListener(OnDismissListener onDismissListener) {
            this.onDismissListener = onDismissListener;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setWindowType(int type) {
            this.type = type;
            return this;
        }

        /**
         * getString returns a plain String, so a message set by resource id carries no spans,
         * unlike one passed as a CharSequence.
         */
        public Builder setMessage(@StringRes int message) {
            this.message = resolveStringContext().getString(message);
            return this;
        }

        public Builder setTitle(@StringRes int title) {
            this.title = resolveStringContext().getString(title);
            return this;
        }

        public Builder setCancelBtn(@StringRes int cancel, View.OnClickListener onCancelListener) {
            this.cancel = resolveStringContext().getString(cancel);
            this.onCancelListener = onCancelListener;
            return this;
        }

        public Builder setConfirmBtn(@StringRes int confirm, View.OnClickListener onConfirmListener) {
            this.confirm = resolveStringContext().getString(confirm);
            this.onConfirmListener = onConfirmListener;
            return this;
        }

    }
}
