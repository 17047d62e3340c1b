/*
 * Shows one confirmation dialog at a time through a shared singleton, built from the
 * dialog_explain layout. Callers pass a map keyed "title", "desc", "btnPosi" and "btnNega", which
 * getMap builds; an empty value hides the matching view. The dialog and its inflated view are
 * reused while the same Context is passed and rebuilt when it changes. A button click dismisses
 * the dialog and then forwards to the registered OnDialogBtnClickListener.
 */
package com.belvodex.im.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.belvodex.im.R;
import com.jalletia.devring.util.DensityUtil;

import java.util.HashMap;

public class DialogExplainUtils implements View.OnClickListener{
    private Dialog customDialog;
    private View defaultView;
    private Context tempContext;
    private TextView tvTitle;
    private TextView tvDesc;
    private TextView btnPosi;
    private TextView btnNega;
    private View btnDriver;
    private OnDialogBtnClickListener mOnDialogBtnClickListener;
    /**
     * Created lazily on the first getInstance call with no locking; every caller shares this
     * instance and its dialog state.
     */
    private static DialogExplainUtils dialogUtils;

    private DialogExplainUtils() {
    }

    public static DialogExplainUtils getInstance() {
        if (dialogUtils == null) {
            dialogUtils = new DialogExplainUtils();
        }
        return dialogUtils;
    }

    /**
     * The two-argument overload clears the listener, so the listener can only be assigned after
     * that call returns.
     */
    public void showCustomDialog(Context context, HashMap<String, String> map, OnDialogBtnClickListener listener) {
        showCustomDialog(context,map);
        mOnDialogBtnClickListener = listener;
    }

    public void showCustomDialog(Context context, HashMap<String, String> map) {
        mOnDialogBtnClickListener = null;
        try {
            // A dialog is bound to its context's window, so a different context forces a new
            // dialog.
            if (customDialog == null || tempContext != context) {
                customDialog = null;
                customDialog = new AlertDialog.Builder(context,R.style.CustomDialogStyle).create();
                customDialog.setCanceledOnTouchOutside(false);
                customDialog.requestWindowFeature(Window.FEATURE_ACTION_MODE_OVERLAY);
            }

            // If a dialog is already showing, the whole call only resets the listener: neither
            // text nor buttons are updated.
            if (!customDialog.isShowing()) {
                customDialog.show();
                customDialog.getWindow().getAttributes().gravity = Gravity.CENTER;

                if (defaultView == null || tempContext != context) {
                    defaultView = null;
                    defaultView = LayoutInflater.from(context).inflate(R.layout.dialog_explain, null);
                    tvTitle = defaultView.findViewById(R.id.tv_title);
                    tvDesc = defaultView.findViewById(R.id.tv_desc);
                    btnPosi = defaultView.findViewById(R.id.btn_positive);
                    btnNega = defaultView.findViewById(R.id.btn_negative);
                    btnDriver = defaultView.findViewById(R.id.btn_driver);
                }
                // With a null or empty map, the reused views keep the text and visibility from the
                // previous call, or the layout defaults on first inflation.
                if (map!=null&&!map.isEmpty()) {
                    if (TextUtils.isEmpty(map.get("title"))) {
                        tvTitle.setVisibility(View.GONE);
                    } else {
                        tvTitle.setVisibility(View.VISIBLE);
                        tvTitle.setText(map.get("title"));
                    }
                    if (TextUtils.isEmpty(map.get("desc"))) {
                        tvDesc.setVisibility(View.GONE);
                    } else {
                        tvDesc.setVisibility(View.VISIBLE);
                        tvDesc.setText(map.get("desc"));
                        if (tvDesc.getLineCount() > 1) {
                            tvDesc.setGravity(Gravity.LEFT);
                        } else {
                            tvDesc.setGravity(Gravity.CENTER);
                        }
                    }
                    if (TextUtils.isEmpty(map.get("btnPosi"))) {
                        btnPosi.setVisibility(View.GONE);
                        btnDriver.setVisibility(View.GONE);
                    } else {
                        btnPosi.setVisibility(View.VISIBLE);
                        btnPosi.setText(map.get("btnPosi"));
                        btnPosi.setOnClickListener(this);
                        btnDriver.setVisibility(View.VISIBLE);
                    }

                    // The negative check runs last, so it decides the divider: positive set and
                    // negative empty hides it; positive empty and negative set shows it.
                    if (TextUtils.isEmpty(map.get("btnNega"))) {
                        btnNega.setVisibility(View.GONE);
                        btnDriver.setVisibility(View.GONE);
                    } else {
                        btnNega.setVisibility(View.VISIBLE);
                        btnNega.setText(map.get("btnNega"));
                        btnNega.setOnClickListener(this);
                        btnDriver.setVisibility(View.VISIBLE);
                    }
                }

                // The dialog is already shown, so the view is installed after the AlertDialog has
                // set up its own layout, then the width is forced to 280dp.
                customDialog.setContentView(defaultView);
                WindowManager.LayoutParams params = customDialog.getWindow().getAttributes();
                params.width = DensityUtil.dp2px(context, 280);
                customDialog.getWindow().setAttributes(params);
                this.tempContext = context;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setOnDialogBtnClick(OnDialogBtnClickListener listener) {
        this.mOnDialogBtnClickListener = listener;
    }

    /**
     * Detaching the content view frees defaultView from its parent so the next dialog can reuse
     * it; clearing customDialog makes the next show build a new dialog.
     */
    public void dismissCustomDialog() {
        try {
            if (customDialog != null && customDialog.isShowing()) {
                customDialog.dismiss();
                customDialog.setContentView(null);
                customDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The parameter order is negative before positive, but the keys stored are "btnPosi" and
     * "btnNega".
     */
    public HashMap<String, String> getMap(String title, String desc, String btnNega, String btnPosi) {
        HashMap<String, String> map = new HashMap<>();
        map.put("title", title);
        map.put("desc", desc);
        map.put("btnPosi", btnPosi);
        map.put("btnNega", btnNega);//如果传null，btnPosi就显示唯一的一个按钮去点击事件
        return map;
    }

    public interface OnDialogBtnClickListener {
        void onPositiveClick();

        void onNegativeClick();
    }

    @Override
    public void onClick(View view) {
        if (view == null) {
            return;
        }
        switch (view.getId()) {
            case R.id.btn_positive:
                // The dialog is dismissed before the callback runs, so a listener that opens
                // another dialog through this singleton gets a new one.
                getInstance().dismissCustomDialog();
                if (mOnDialogBtnClickListener != null) {
                    mOnDialogBtnClickListener.onPositiveClick();
                }
                break;
            case R.id.btn_negative:
                getInstance().dismissCustomDialog();
                if (mOnDialogBtnClickListener != null) {
                    mOnDialogBtnClickListener.onNegativeClick();
                }
                break;
            default:
                break;
        }
    }
}
