package com.belvodex.im.custom.view.bottomview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * The area under the chat input bar that shows one function panel at a time (emoji 2000, more
 * tools 2001), at the height of the soft keyboard. currentFuncKey is Integer.MIN_VALUE while no
 * panel is shown.
 */
public class CBFunctionLayout extends LinearLayout {

    public final LinkedHashMap<Integer, View> funcViewMap = new LinkedHashMap<>();

    public int currentFuncKey = Integer.MIN_VALUE;

    public int keyboardHeight = 0;

    public List<OnFuncKeyBoardListener> keyBoardListeners;

    public OnFuncChangeListener onFuncChangeListener;

    public CBFunctionLayout(Context context) {
        this(context, null);
    }

    public CBFunctionLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setOnFuncChangeListener(OnFuncChangeListener listener) {
        this.onFuncChangeListener = listener;
    }

    public int getCurrentFuncKey() {
        return currentFuncKey;
    }

    /**
     * Adds a panel under its key, hidden; a key already in use keeps its first panel.
     */
    public void addFuncView(int key, View view) {
        if (funcViewMap.get(key) != null) {
            return;
        }
        funcViewMap.put(key, view);
        addView(view, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        view.setVisibility(GONE);
    }

    /**
     * Opens the area at keyboard height, or closes it, and tells the keyboard listeners.
     */
    public void setVisibility(boolean show) {
        ViewGroup.LayoutParams params = getLayoutParams();
        if (show) {
            setVisibility(VISIBLE);
            if (params != null) {
                params.height = keyboardHeight;
            }
        } else {
            setVisibility(GONE);
            if (params != null) {
                params.height = 0;
            }
        }
        if (params != null) {
            setLayoutParams(params);
        }
        if (keyBoardListeners != null) {
            for (OnFuncKeyBoardListener listener : keyBoardListeners) {
                if (show) {
                    listener.OnFuncPop(keyboardHeight);
                } else {
                    listener.OnFuncClose();
                }
            }
        }
    }

    public interface OnFuncChangeListener {
        void onFuncChange(int key);
    }

    public interface OnFuncKeyBoardListener {
        void OnFuncPop(int height);

        void OnFuncClose();
    }
}
