/*
 * Lists area codes, each row showing a country name from AreaCodeFormat and the dialing code, and
 * reports row taps by adapter position. The click listener is handed to each ViewHolder when it is
 * created, so itemClickListener must be assigned before rows are first inflated; holders made
 * earlier keep the listener they were given.
 */
package com.belvodex.im.adapter.login;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belvodex.im.R;
import com.belvodex.im.room.entity.AreaCode;
import com.belvodex.im.utils.AreaCodeFormat;

import java.util.ArrayList;
import java.util.List;

public final class PhoneCodeAdapter extends RecyclerView.Adapter {

    public final LayoutInflater inflater;
    /**
     * Holds the list passed to the constructor, not a copy; getItemCount reads its size directly,
     * so it must not be null.
     */
    public List<AreaCode> areaCodes;

    public PhoneCodeAdapter(ArrayList areaCodes, Context context) {
        this.areaCodes = areaCodes;
        this.inflater = LayoutInflater.from(context);
    }


    @Override
    public final int getItemCount() {
        return areaCodes.size();
    }

    @Override
    public final long getItemId(int position) {
        // Ids are plain positions, so an id follows the index, not the area code at it.
        return (long) position;
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        PhoneCodeAdapter.ViewHolder viewHolder = (PhoneCodeAdapter.ViewHolder) holder;
        final AreaCode item = this.areaCodes.get(position);
        viewHolder.areaCodeItemPageName.setText(AreaCodeFormat.getDisplayCountryName(item));
        viewHolder.areaCodeItemPageCode.setText(item.getIntervalCode());
    }

    @Override
    @NonNull
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = this.inflater.inflate(R.layout.area_code_item, parent, false);
        // Reads itemClickListener now; a listener set later reaches only holders created
        // afterwards.
        return new PhoneCodeAdapter.ViewHolder(itemView, this.itemClickListener);
    }

    public OnItemClickListener itemClickListener;

    public interface OnItemClickListener {
        void onItemClick(int position);
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView areaCodeItemPageName;
        private final TextView areaCodeItemPageCode;

        public ViewHolder(@NonNull View itemView, OnItemClickListener clickListener) {
            super(itemView);
            this.areaCodeItemPageName = itemView.findViewById(R.id.area_code_item_page_name);
            this.areaCodeItemPageCode = itemView.findViewById(R.id.area_code_item_page_code);
            itemView.setOnClickListener(v -> {
                if (clickListener != null) {
                    // Position is read at tap time; NO_POSITION, as while the row is being
                    // removed, drops the tap.
                    int pos = getAdapterPosition();
                    if (pos != RecyclerView.NO_POSITION) clickListener.onItemClick(pos);
                }
            });
        }
    }
}
