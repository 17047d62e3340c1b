/*
 * Shows iOS-style bottom action sheets in a BottomSheetDialog. showChoiceSheet builds one tappable
 * row per action with dividers between them, and showConfirmSheet fills a layout with a title, a
 * confirm option and a cancel option. Both attach the content, call applySheetStyle and then
 * show(), and each option click dismisses the dialog before running the caller's callback.
 */
package com.belvodex.im.utils;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.belvodex.im.R;
import com.belvodex.im.logic.DialogActionClickListener;
import com.belvodex.im.logic.group.SheetActionClickListener;

/**
 * 与 AlertDialog 类似的一键弹出 iOS 风格底部 ActionSheet 菜单。
 */
public final class IosActionSheetHelper {

    private IosActionSheetHelper() {
    }

    /** 选择菜单的选中回调。 */
    public interface OnChoiceListener {
        /**
         * Receives the zero-based position of the tapped action in the array passed to
         * showChoiceSheet.
         */
        void onChoice(int index);
    }

    private static void applySheetStyle(BottomSheetDialog dialog) {
        // This runs inside the show listener, so applySheetStyle must be called before show(). The
        // container's background is cleared to transparent, and the sheet is set hideable and
        // opened fully expanded.
        dialog.setOnShowListener(d -> {
            FrameLayout sheet = dialog.findViewById(R.id.design_bottom_sheet);
            if (sheet != null) {
                sheet.setBackgroundColor(Color.TRANSPARENT);
                BottomSheetBehavior<FrameLayout> behavior = BottomSheetBehavior.from(sheet);
                behavior.setHideable(true);
                behavior.setSkipCollapsed(false);
                behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            }
        });
    }

    /**
     * 纵向选择菜单。
     *
     * @param context  上下文
     * @param actions  从上到下展示的操作项；选中后回调索引（0,1,2,...）
     * @param cancel   取消按钮文案
     * @param listener 选中回调
     */
    public static void showChoiceSheet(@NonNull Context context,
            @NonNull CharSequence[] actions,
            @NonNull CharSequence cancel,
            @Nullable OnChoiceListener listener) {
        BottomSheetDialog dialog = new BottomSheetDialog(context, R.style.AppBottomSheet);
        View layout = LayoutInflater.from(context).inflate(R.layout.dialog_ios_action_sheet_choice, null);
        LinearLayout container = layout.findViewById(R.id.sheet_choice_container);
        TextView tvCancel = layout.findViewById(R.id.tv_sheet_cancel);
        tvCancel.setText(cancel);
        tvCancel.setOnClickListener(new DialogActionClickListener(5, dialog));

        // A divider comes before every row except the first, so n actions give n - 1 dividers and
        // an empty array gives only the cancel item.
        for (int i = 0; i < actions.length; i++) {
            if (i > 0) {
                View divider = new View(context);
                // 0.5 dp rounded to pixels: density 2.0 gives (int) 1.5 = 1 px, and density 3.0
                // gives 2 px.
                int dividerHeight = (int) (0.5f * context.getResources().getDisplayMetrics().density + 0.5f);
                divider.setLayoutParams(new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, dividerHeight));
                divider.setBackgroundColor(ContextCompat.getColor(context, R.color.bg_divide));
                container.addView(divider);
            }
            TextView tv = new TextView(context);
            tv.setLayoutParams(new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            tv.setGravity(Gravity.CENTER);
            // 14 dp of top and bottom padding, for example 28.5 truncated to 28 px at density 2.0.
            int padding = (int) (14 * context.getResources().getDisplayMetrics().density + 0.5f);
            tv.setPadding(0, padding, 0, padding);
            tv.setText(actions[i]);
            tv.setTextColor(ContextCompat.getColor(context, R.color.ios_action_sheet_action));
            // setTextSize(float) uses sp units, so the row text follows the user's font scale.
            tv.setTextSize(17f);
            // A per-iteration copy of i is captured so each row's listener reports its own index.
            final int idx = i;
            tv.setOnClickListener(v -> {
                // The sheet is dismissed before the callback runs; with a null listener the click
                // only closes it.
                dialog.dismiss();
                if (listener != null) {
                    listener.onChoice(idx);
                }
            });
            container.addView(tv);
        }
        dialog.setContentView(layout);
        applySheetStyle(dialog);
        dialog.show();
    }

    /** 确认底部菜单：标题、确认项与取消项。 */
    public static void showConfirmSheet(@NonNull Context context,
            @NonNull CharSequence title,
            @NonNull CharSequence confirmText,
            @NonNull CharSequence cancelText,
            @Nullable Runnable onConfirm) {
        BottomSheetDialog dialog = new BottomSheetDialog(context, R.style.AppBottomSheet);
        View layout = LayoutInflater.from(context).inflate(R.layout.dialog_ios_action_sheet_confirm, null);
        TextView tvTitle = layout.findViewById(R.id.tv_sheet_title);
        TextView tvConfirm = layout.findViewById(R.id.tv_sheet_confirm);
        TextView tvCancel = layout.findViewById(R.id.tv_sheet_cancel);

        tvTitle.setText(title);
        tvConfirm.setText(confirmText);
        tvCancel.setText(cancelText);
        // Same order as the choice rows: dismiss first, then run onConfirm if one was given.
        tvConfirm.setOnClickListener(v -> {
            dialog.dismiss();
            if (onConfirm != null) {
                onConfirm.run();
            }
        });
        tvCancel.setOnClickListener(new SheetActionClickListener(3, dialog));
        dialog.setContentView(layout);
        applySheetStyle(dialog);
        dialog.show();
    }

    /**
     * Both cancel handlers only dismiss the dialog; the view argument is ignored.
     */
    public static void onConfirmCancelClick(BottomSheetDialog dialog, View v) {
        dialog.dismiss();
    }

    public static void onChoiceCancelClick(BottomSheetDialog dialog, View v) {
        dialog.dismiss();
    }
}
