package com.belvodex.im.custom.view.bottomview.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

public final class HideKeyboardClickListener implements View.OnClickListener {
    public final ChatBottomRedPackFragment fragment;
    public final ViewGroup rootView;

    public HideKeyboardClickListener(ChatBottomRedPackFragment chatBottomRedPackFragment, ViewGroup viewGroup) {
        this.fragment = chatBottomRedPackFragment;
        this.rootView = viewGroup;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) this.fragment.getActivity().getSystemService("input_method");
        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(this.rootView.getWindowToken(), 0);
        }
    }
}
