/*
 * Hides the soft keyboard when the bound view is clicked, using the window token of the root view
 * given at construction and looking up the input method service through the fragment's activity.
 */
package com.belvodex.im.custom.view.bottomview.fragment;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

public final class HideKeyboardClickListener implements View.OnClickListener {
    public final ChatBottomRedPackFragment fragment;
    public final ViewGroup rootView;

    public HideKeyboardClickListener(ChatBottomRedPackFragment fragment, ViewGroup rootView) {
        this.fragment = fragment;
        this.rootView = rootView;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) this.fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            // Flags 0 sets no HIDE_IMPLICIT_ONLY restriction, so an explicitly opened keyboard is
            // hidden too.
            inputMethodManager.hideSoftInputFromWindow(this.rootView.getWindowToken(), 0);
        }
    }
}
