/*
 * Shows a full-width sheet at the bottom of the screen, holding two text views, with the bottom
 * dialog animation. A touch outside closes it. Each time it starts, it makes the host activity's
 * status bar transparent.
 */
package com.belvodex.im.logic.circlefriend;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.gyf.immersionbar.ImmersionBar;
import com.belvodex.im.R;

public class ChangeCircleImgCoverDialog extends Dialog {

    /**
     * Both stay null until onCreate calls initView.
     */
    TextView mChangeImgCover;
    TextView mCancle;

    private Context mContext;

    public ChangeCircleImgCoverDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
    }

    private void initView() {
        mChangeImgCover = findViewById(R.id.change_img_cover);
        mCancle = findViewById(R.id.cancel);
    }

    public void initImmersionBar() {
        // The context given to the constructor must be an Activity, or this cast throws
        // ClassCastException when the dialog starts.
        ImmersionBar mImmersionBar = ImmersionBar.with((Activity) mContext);
        mImmersionBar.transparentStatusBar();
        mImmersionBar.init();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.change_circle_img_cover);
        setCanceledOnTouchOutside(true);

        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // The window is widened to the screen width so the sheet spans edge to edge.
        params.width = ScreenUtils.getScreenWidth(getContext());
        window.setAttributes(params);

        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        // The lookups run only after setContentView, because before it findViewById finds nothing.
        initView();
    }

    @Override
    public void onStart() {
        super.onStart();
        initImmersionBar();
    }
}
