/*
 * When the chat bottom sheet dialog is shown, this sizes its Material sheet container to the
 * screen height minus a status-bar dimension. It sets the behavior's peek height to the bottom
 * menu height and stores the derived full, collapsed and expanded heights on the fragment before
 * asking it to reset. It then forwards the picture grid's vertical scrolling to a
 * ChatBottomScrollListener and posts an outline refresh of the bottom layout. The fragment's
 * binding and pictureFragment must already exist when the dialog shows, because every step reads
 * them.
 */
package com.belvodex.im.custom.view.bottomview;

import android.app.Activity;
import android.content.DialogInterface;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.belvodex.im.R;

public final class BottomSheetShowListener implements DialogInterface.OnShowListener {

    public final ChatBottomSheetDialogFragment fragment;

    @Override
    public final void onShow(DialogInterface dialogInterface) {
        ChatBottomSheetDialogFragment chatBottomSheetDialogFragment = this.fragment;
        BottomSheetDialog bottomSheetDialog = (BottomSheetDialog) dialogInterface;
        // design_bottom_sheet is the container that BottomSheetDialog wraps the content in; if it
        // is absent, nothing below runs.
        FrameLayout frameLayout = (FrameLayout) bottomSheetDialog.findViewById(R.id.design_bottom_sheet);
        if (frameLayout != null) {
            // The tab layout's params are captured only on the first show, so later shows keep
            // that first value.
            if (chatBottomSheetDialogFragment.containerLayoutParams == null) {
                chatBottomSheetDialogFragment.containerLayoutParams = (ConstraintLayout.LayoutParams) chatBottomSheetDialogFragment.binding.tabLayout.getLayoutParams();
            }
            BottomSheetBehavior behavior = BottomSheetBehavior.from(frameLayout);
            // Not hideable means dragging down can't hide the sheet, while dragging stays enabled.
            behavior.setHideable(false);
            behavior.setDraggable(true);
            ViewGroup.LayoutParams layoutParams = frameLayout.getLayoutParams();
            DisplayMetrics displayMetrics = new DisplayMetrics();
            ((Activity) chatBottomSheetDialogFragment.requireContext()).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            // For example, a 2340 px display and a 72 px status dimension give a sheet of 2268 px.
            int sheetHeight = displayMetrics.heightPixels - chatBottomSheetDialogFragment.getContext().getResources().getDimensionPixelSize(R.dimen.common_title_bar_status_height);
            layoutParams.height = sheetHeight;
            chatBottomSheetDialogFragment.fullHeight = sheetHeight;
            int menuHeight = chatBottomSheetDialogFragment.getResources().getDimensionPixelSize(R.dimen.chat_bottom_menu_height);
            frameLayout.setPadding(0, 0, 0, 0);
            frameLayout.setLayoutParams(layoutParams);
            behavior.setPeekHeight(menuHeight);
            // getHeight() is 0 before the tab layout has been laid out; in that case the
            // previously stored collapsedHeight is kept.
            int height = chatBottomSheetDialogFragment.binding.tabLayout.getHeight();
            if (height > 0) {
                chatBottomSheetDialogFragment.collapsedHeight = height;
            }
            // For example, a 300 px menu with a 48 px tab layout gives 252.
            chatBottomSheetDialogFragment.expandedHeight = menuHeight - chatBottomSheetDialogFragment.collapsedHeight;
            // The reset is called only after all three height fields hold this show's values.
            chatBottomSheetDialogFragment.resetToDefaultHeight(false);
            chatBottomSheetDialogFragment.slideEnabled = true;
            // The gallery grid of PictureSelector 3.11.1 has no scroll callback of its own, so its
            // RecyclerView (id "recycler") reports each vertical step to the sheet listener.
            final ChatBottomScrollListener scrollListener = new ChatBottomScrollListener(chatBottomSheetDialogFragment, behavior);
            // When findGrid returns null, scrolling is not forwarded and the sheet keeps only its
            // own drag handling.
            RecyclerView grid = ChatBottomScrollListener.findGrid(chatBottomSheetDialogFragment.pictureFragment);
            if (grid != null) {
                grid.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        // Only the vertical delta is passed on; horizontal movement is ignored.
                        scrollListener.onScroll(dy);
                    }
                });
            }
            // Posting defers the work until after the current layout pass; action 0 invalidates
            // bottomLayout's outline.
            chatBottomSheetDialogFragment.binding.bottomLayout.post(new DelayedActionRunnable(0, chatBottomSheetDialogFragment));
        }
    }

    public BottomSheetShowListener(ChatBottomSheetDialogFragment chatBottomSheetDialogFragment) {
        this.fragment = chatBottomSheetDialogFragment;
    }
}
