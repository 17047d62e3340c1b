/*
 * Lists server lines in a RecyclerView with one checkbox per row and keeps a single selected
 * position. The constructor preselects the row whose apiUrl matches the one passed in. convert
 * labels each row for the app language and checks only the selected row. A tap on the checkbox or
 * the row moves the selection, reports the LineItem to LineChooseListener and redraws every row.
 * The preselected row is never reported through the listener.
 */
package com.belvodex.im.bean.lines;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseViewHolder;
import com.belvodex.im.MyApplication;
import com.belvodex.im.R;
import com.belvodex.im.adapter.BaseQuickEmptyViewAdapter;
import com.belvodex.im.utils.language.LocalUtil;

import java.util.List;

public class LineItemAdapter extends BaseQuickEmptyViewAdapter<LineItem, BaseViewHolder> {

    /**
     * Index of the checked row; it stays 0 when data is null or no apiUrl matches, so the first
     * row then shows as selected.
     */
    private int currentPos = 0;

    private LineChooseListener listener;

    public LineItemAdapter(@Nullable List<LineItem> data, LineChooseListener listener,String apiUrl) {
        super(R.layout.item_router_line_dialog, data);
        this.listener = listener;
        Log.e("lineItem"," 上次选中 "+apiUrl);
        if (data==null) return;
        for (int i = 0; i < data.size(); i++) {
            // TextUtils.equals treats two nulls as equal, so a null apiUrl selects the first item
            // whose apiUrl is also null.
            if (TextUtils.equals(data.get(i).getApiUrl(),apiUrl)) {
                currentPos=i;
                break;
            }
        }
    }


    @Override
    public void convert(BaseViewHolder helper, LineItem item) {
        String lineName = item.getName();
        // An empty localized name falls back to name, and any language string not listed uses
        // name.
        switch (LocalUtil.getSetLanguageStr(MyApplication.getInstance())) {
            case "en-US":
                if (!TextUtils.isEmpty(item.getEnname())) {
                    lineName = item.getEnname();
                }
                break;
            case "zh-CN":
                if (!TextUtils.isEmpty(item.getZhname())) {
                    lineName = item.getZhname();
                }
                break;
            case "vi-VN":
                if (!TextUtils.isEmpty(item.getViname())) {
                    lineName = item.getViname();
                }
                break;
            case "in-ID":
                if (!TextUtils.isEmpty(item.getIdname())) {
                    lineName = item.getIdname();
                }
                break;
            default:
                lineName = item.getName();
                break;
        }
        helper.setText(R.id.mTvLineName, lineName);
        CheckBox mCheckBox = helper.getView(R.id.mCheckBox);
        if (currentPos == helper.getAdapterPosition()) {
            mCheckBox.setChecked(true);
        } else {
            mCheckBox.setChecked(false);
        }
        mCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click has already toggled this box off, so re-checking it keeps the selected
                // row checked; nothing is reported.
                if (currentPos == helper.getAdapterPosition()) {
                    mCheckBox.setChecked(true);
                    return;
                }
                currentPos = helper.getAdapterPosition();
                if (listener != null) {
                    listener.chooseLine(item);
                }
                // Redraws every row so the previously selected row's checkbox is cleared.
                notifyDataSetChanged();
            }
        });

        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the already selected row does nothing, and the listener is not called.
                if (currentPos == helper.getAdapterPosition()) {
                    return;
                }
                currentPos = helper.getAdapterPosition();
                if (listener != null) {
                    listener.chooseLine(item);
                }
                notifyDataSetChanged();
            }
        });
    }

    public interface LineChooseListener {
        void chooseLine(LineItem item);
    }
}
