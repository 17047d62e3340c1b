package com.selsatec.android.widget;

import android.app.Activity;
import android.view.LayoutInflater;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter base over an ArrayList of rows, with a row click listener. Subclasses
 * create and bind the holders (calling super.onBindViewHolder for the click) and may react to
 * data changes in dataSetChanged().
 */
public abstract class ARecyclerViewAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnItemClickListener {
        void OnClick(int position);
    }

    protected Activity context;
    protected LayoutInflater layoutInflater;
    protected int itemResId;
    protected ArrayList<T> listData;
    private final OnItemClickListener onItemClickListener;

    public ARecyclerViewAdapter(Activity context, int itemResId, OnItemClickListener onItemClickListener) {
        this.context = context;
        this.itemResId = itemResId;
        this.onItemClickListener = onItemClickListener;
        this.layoutInflater = LayoutInflater.from(context);
        this.listData = createListData();
    }

    public ArrayList<T> createListData() {
        return new ArrayList<>();
    }

    /** Called after the rows were replaced. */
    public void dataSetChanged() {
    }

    public void setListData(List<T> list) {
        this.listData = list == null ? new ArrayList<T>()
                : (list instanceof ArrayList ? (ArrayList<T>) list : new ArrayList<>(list));
        notifyDataSetChanged();
        dataSetChanged();
    }

    @Override
    public int getItemCount() {
        return listData == null ? 0 : listData.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (onItemClickListener != null) {
            holder.itemView.setOnClickListener(v -> onItemClickListener.OnClick(holder.getAdapterPosition()));
        }
    }
}
