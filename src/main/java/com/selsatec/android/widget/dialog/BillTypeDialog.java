/*
 * Shows a bottom dialog with a three-column grid of bill types. The constructor stores the types,
 * the choose listener, the title and the context. Each start copies the types into items and hands
 * them to a new BillTypeAdapter together with the listener and the title. Tapping the cancel text
 * dismisses the dialog.
 */
package com.selsatec.android.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.selsatec.android.status.DensityHolder;
import com.belvodex.im.R;
import com.belvodex.im.adapter.BillTypeAdapter;
import com.belvodex.im.bean.BillTypeDialogBean;

import decoration.GridSpacingDecoration;

import java.util.ArrayList;
import java.util.List;

public class BillTypeDialog extends BaseFDialog {
    @BindView(R.id.mTvCancel)
    TextView mTvCancel;
    @BindView(R.id.home_page_float_menu_recycler_view)
    RecyclerView mRecyclerView;
    /**
     * This list is copied into items, not shown directly, so later changes to it appear only on
     * the next start.
     */
    public final List<BillTypeDialogBean> types;
    public final ArrayList<BillTypeDialogBean> items = new ArrayList<>();
    public final ChooseTypeListener listener;
    public final String title;
    public final Context context;

    public BillTypeDialog(@NonNull Context context, String title, @NonNull List<BillTypeDialogBean> types, @NonNull ChooseTypeListener listener) {
        super();
        this.context = context;
        this.title = title;
        this.types = types;
        this.listener = listener;
    }

    /** For the fragment manager's restore; a restored dialog closes in onCreate. */
    public BillTypeDialog() {
        this(null, null, null, null);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A dialog made again from saved state has no types or listener, so it closes.
        if (savedInstanceState != null) {
            dismissAllowingStateLoss();
        }
    }

    @Override
    public int getLayout() {
        return R.layout.dialog_bill_type;
    }

    @Override
    public int getTheme() {
        return R.style.dialog_bottom_noFloating;
    }

    @Override
    public void initViewAndData() {
        mRecyclerView.setLayoutManager(new GridLayoutManager(context, 3));
        // Seven density-independent pixels, rounded to the nearest pixel: at density 3.0 this is
        // 21 + 0.5, which truncates to 21; at density 2.75 it is 19.25 + 0.5, giving 19.
        int padding = (int) (7 * DensityHolder.density + 0.5f);
        // initViewAndData runs on every onStart, so the decoration is added only once; otherwise
        // the spacing would stack up.
        if (mRecyclerView.getItemDecorationCount() == 0) {
            mRecyclerView.addItemDecoration(new GridSpacingDecoration(3, padding, padding));
        }

        // Clearing first keeps repeated starts from appending the same types again. A fresh
        // adapter is set each time.
        items.clear();
        items.addAll(types);
        BillTypeAdapter adapter = new BillTypeAdapter(items, listener,
                title);
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @OnClick(R.id.mTvCancel)
    public void onViewClicked(View view) {
        // Only the cancel id is routed to this handler, so every click that arrives here dismisses
        // the dialog.
        switch (view.getId()) {
            case R.id.mTvCancel:
                dismiss();
                break;
        }
    }

    public interface ChooseTypeListener {
        void onChooseType(BillTypeDialogBean bean);
    }
}
