package com.belvodex.im.custom.view.bottomview;

/**
 * One Runnable for several deferred calls. action selects both the call and the type target is
 * cast to, and a mismatch throws.
 */
public final class DelayedActionRunnable implements Runnable {
    public final int action;
    public final Object target;

    public DelayedActionRunnable(int action, Object target) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.action) {
            case 0:
                ((ChatBottomSheetDialogFragment) this.target).binding.bottomLayout.invalidateOutline();
                return;
            // Only action 0 is ever posted; the chat screens' own deferred calls are written inline.
            default:
                return;
        }
    }
}
