/*
 * Adapter for the bill-type picker dialog that highlights one selected entry and reports taps. The
 * constructor finds the initial selection by matching each item's type string against the given
 * type. Binding styles rows by comparing their position with selectedPosition. A tap moves the
 * selection, refreshes the old and new rows, and forwards the item to the listener.
 */
package com.belvodex.im.adapter;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseViewHolder;
import com.selsatec.android.widget.dialog.BillTypeDialog;
import com.selsatec.android.widget.dialog.ColorHelper;
import com.belvodex.im.R;
import com.belvodex.im.bean.BillTypeDialogBean;

import java.util.ArrayList;

public class BillTypeAdapter extends BaseQuickEmptyViewAdapter<BillTypeDialogBean, BaseViewHolder> {

    /**
     * Holds the index of the highlighted row. It stays 0 when no item's type matches the one given
     * to the constructor.
     */
    public int selectedPosition=0;
    /**
     * May be null; taps still move the highlight but report nothing.
     */
    public final BillTypeDialog.ChooseTypeListener chooseListener;
    public BillTypeAdapter(@Nullable ArrayList<BillTypeDialogBean> data, BillTypeDialog.ChooseTypeListener listener, String type) {
        super(R.layout.item_bill_type_dialog, data);
        this.chooseListener = listener;
        // The loop reads data.size(), so data must be non-null here despite the annotation. The
        // first match wins when types repeat.
        for (int i = 0; i < data.size(); i++) {
            if(TextUtils.equals(data.get(i).getType(),type)){
                selectedPosition=i;
                break;
            }
        }

    }

    @Override
    public final void convert(BaseViewHolder helper, BillTypeDialogBean item) {
        helper.setText(R.id.mTvName,item.getTypeName());
        final int adapterPosition = helper.getAdapterPosition();
        // Both branches set the background and text colour, so a recycled row never keeps the
        // other state's styling.
        if(adapterPosition==selectedPosition){
            helper.setBackgroundRes(R.id.mTvName,R.drawable.bg_dialog_billtype_sec);
            helper.setTextColor(R.id.mTvName,ColorHelper.getColor(R.color.white));
        }else {
            helper.setBackgroundRes(R.id.mTvName,R.drawable.bg_dialog_billtype_unsec);
            helper.setTextColor(R.id.mTvName,ColorHelper.getColor(R.color.color_4F4F4F));
        }
        // The listener captures the position from bind time. Rows are rebound after
        // notifyItemChanged, which refreshes that captured value.
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The previously selected row is refreshed before the index changes so it redraws
                // as unselected; the second call redraws the new one.
                notifyItemChanged(selectedPosition);
                selectedPosition=adapterPosition;
                notifyItemChanged(selectedPosition);
                if(null!=chooseListener)
                    chooseListener.onChooseType(item);
            }
        });



    }
}
