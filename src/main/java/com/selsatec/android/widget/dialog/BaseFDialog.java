/*
 * Base for bottom-anchored dialog fragments. onCreateDialog inflates the subclass's getLayout(),
 * binds its annotated views with ButterKnife and sizes the window to full width and content
 * height. onStart then calls the subclass's initViewAndData. The chainable setters reshape the
 * window afterwards, and show adds the fragment with a commit that tolerates state loss. A dismiss
 * listener, if set, is told of each dismissal before the base class handles it.
 */
package com.selsatec.android.widget.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import butterknife.ButterKnife;

import java.lang.reflect.Field;

public abstract class BaseFDialog extends DialogFragment {
    private OnDismissListener onDismissListener;
    private View rootView;

    public View getRootView() {
        return rootView;
    }

    public boolean isShowing() {
        return getDialog() != null && getDialog().isShowing();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);

        // Inflated with no parent, so the root's layout params are ignored; the window layout
        // below sets the size instead.
        rootView = View.inflate(getContext(), getLayout(), null);
        ButterKnife.bind(this, rootView);
        dialog.setContentView(rootView);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setType(window);
        return dialog;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        if (onDismissListener != null) {
            onDismissListener.onDismiss();
        }
        super.onDismiss(dialog);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, not just once, so initViewAndData must tolerate repeat calls, for
        // example when the app returns from the background.
        initViewAndData();
    }

    public abstract int getLayout();

    public abstract void initViewAndData();

    /**
     * The window setters dereference getDialog(), so they only work after onCreateDialog has run,
     * for example inside initViewAndData. Called earlier, they throw NullPointerException.
     */
    public BaseFDialog setFillHeight(boolean fill) {
        if (fill) {
            getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        } else {
            getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        return this;
    }

    public BaseFDialog setFillWidth(boolean fill) {
        if (fill) {
            getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            DisplayMetrics dm = new DisplayMetrics();
            getDialog().getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
            // A non-fill width is three quarters of the display width, truncated: a
            // 1080-pixel-wide display gives 810.
            getDialog().getWindow().setLayout((int) (dm.widthPixels * 0.75), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        return this;
    }

    public BaseFDialog setGravity(int gravity) {

        getDialog().getWindow().setGravity(gravity);

        return this;
    }

    public BaseFDialog setHeight(int height) {

        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, height);

        return this;
    }

    public BaseFDialog setOnDismissListener(OnDismissListener onDismissListener) {

        this.onDismissListener = onDismissListener;
        return this;
    }

    public void setType(Window window) {
        window.setType(WindowManager.LayoutParams.TYPE_APPLICATION);
    }

    public void show(FragmentManager tag) {
        // Uses the current time in milliseconds as the tag, so shows made in different
        // milliseconds get distinct tags.
        show(tag, String.valueOf(System.currentTimeMillis()));
    }

    @Override
    public void show(@NonNull FragmentManager manager, String tag) {
        // Sets the private DialogFragment flags that its own show() would set, marking the
        // fragment as shown by this code and not dismissed. A missing field only prints a stack
        // trace, and showing continues.
        try {
            Field mDismissed = DialogFragment.class.getDeclaredField("mDismissed");
            mDismissed.setAccessible(true);
            mDismissed.set(this, false);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        try {
            Field mShownByMe = DialogFragment.class.getDeclaredField("mShownByMe");
            mShownByMe.setAccessible(true);
            mShownByMe.set(this, true);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        // A plain commit throws IllegalStateException after the host has saved its state; this
        // commit does not, but the add is lost if that saved state is restored.
        manager.beginTransaction().add(this, tag).commitAllowingStateLoss();
    }


    public interface OnDismissListener {
        void onDismiss();
    }
}
