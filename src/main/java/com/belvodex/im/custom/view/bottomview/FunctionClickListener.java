/*
 * Routes clicks from several screens through one listener, chosen by action. Action 0 handles the
 * chat bar button for function panel 2000: it toggles between that panel and the soft keyboard, or
 * opens the panel and closes the keyboard. Other actions delegate to forward, multi-select,
 * avatar, QR code, search or red-packet screens. Each target must be of the type its case casts
 * to.
 */
package com.belvodex.im.custom.view.bottomview;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import app.databinding.ChatInputBinding2;

import com.belvodex.im.logic.alarm.ChooseForWardSessionActivity;
import com.belvodex.im.logic.chat_friend.PrivateChatActivity;
import com.belvodex.im.logic.group.GroupInfoEditActivity;
import com.belvodex.im.logic.more.QRCodeActivity;
import com.belvodex.im.logic.sns.SearchFriendActivity;
import com.belvodex.im.utils.RedDialog;

import java.util.LinkedHashMap;
import java.util.Map;

public final class FunctionClickListener implements View.OnClickListener {
    public final int action;
    public final KeyEvent.Callback target;

    public FunctionClickListener(KeyEvent.Callback target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        int action = this.action;
        KeyEvent.Callback target = this.target;

        switch (action) {
        case 0: {
            ChatBottomView chatBottomView = (ChatBottomView) target;
            // The click is ignored while a voice recording is in progress.
            if (!chatBottomView.recordingVoice) {
                ChatInputBinding2 binding = chatBottomView.binding;
                // Any click forces text mode, so the edit box is visible before the keyboard or
                // panel changes.
                binding.chatBottomMsgEdit.setVisibility(View.VISIBLE);
                binding.chatBottomSpeak.setVisibility(View.GONE);
                CBFunctionLayout functionLayout = chatBottomView.functionLayout;
                boolean keyboardOpened = chatBottomView.keyboardShowing;
                EditText editText = binding.chatBottomMsgEdit;
                // panel 2000 already shown: toggle between it and the soft keyboard
                if (functionLayout.getCurrentFuncKey() == 2000) {
                    // With the panel already showing, an open keyboard is closed and a closed one
                    // is opened, so repeated taps alternate between the two.
                    if (keyboardOpened) {
                        // Full-screen activities hide input through the edit text; otherwise the
                        // keyboard is closed through the context.
                        if (BottomViewHelper.isFullScreen((Activity) functionLayout.getContext())) {
                            BottomViewHelper.hideSoftInput(editText);
                        } else {
                            BottomViewHelper.closeContextSoftKeyboard(functionLayout.getContext());
                        }
                    } else {
                        BottomViewHelper.showKeyboard(editText);
                    }
                } else {
                    // Another panel or none is showing, so an open keyboard is closed first to
                    // make room for panel 2000.
                    if (keyboardOpened) {
                        if (BottomViewHelper.isFullScreen((Activity) functionLayout.getContext())) {
                            BottomViewHelper.hideSoftInput(editText);
                        } else {
                            BottomViewHelper.closeContextSoftKeyboard(functionLayout.getContext());
                        }
                    }
                    LinkedHashMap<Integer, View> funcViews = functionLayout.funcViewMap;
                    // If no view is registered for key 2000, the keyboard may still have been
                    // closed, but no panel is shown.
                    if (funcViews.get(2000) != null) {
                        // show only the view of panel 2000
                        for (Map.Entry<Integer, View> entry : funcViews.entrySet()) {
                            if (entry.getKey().intValue() == 2000) {
                                entry.getValue().setVisibility(View.VISIBLE);
                                continue;
                            }
                            entry.getValue().setVisibility(View.GONE);
                        }
                        // The key is set before visibility and the callback, so the change
                        // listener receives 2000.
                        functionLayout.currentFuncKey = 2000;
                        functionLayout.setVisibility(true);
                        CBFunctionLayout.OnFuncChangeListener funcChangeListener = functionLayout.onFuncChangeListener;
                        if (funcChangeListener != null) {
                            funcChangeListener.onFuncChange(functionLayout.currentFuncKey);
                        }
                    }
                }
            }
            break;
        }
        case 1:
            ChooseForWardSessionActivity.handleClick((ChooseForWardSessionActivity) target, view);
            break;
        case 2:
            ((PrivateChatActivity) target).onMultiSelectForward(view);
            break;
        case 3:
            GroupInfoEditActivity.onAvatarClick((GroupInfoEditActivity) target, view);
            break;
        case 4:
            ((QRCodeActivity) target).finish();
            break;
        case 5: {
            // The search screen is finished without a result being set here.
            Activity activity = (SearchFriendActivity) target;
            int code = SearchFriendActivity.resultCode;
            activity.finish();
            break;
        }
        // Any action outside 0–5 is treated as a RedDialog click.
        default:
            RedDialog.handleClick((RedDialog) target, view);
            break;
        }
        return;
    }
}
