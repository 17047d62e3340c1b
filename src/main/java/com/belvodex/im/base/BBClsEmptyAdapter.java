package com.belvodex.im.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belvodex.im.custom.view.EmptyView;

import adapter.ItemGoneHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter base: an empty list shows one slot holding the empty view (an EmptyView
 * unless another is set), and an optional head view comes first. Subclasses create and bind the
 * item holders.
 */
public abstract class BBClsEmptyAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected static final int TYPE_EMPTY = 100;
    protected static final int TYPE_ITEM = 101;
    protected static final int TYPE_HEAD = 102;
    /** A hidden row (BaseFooterAdapter's and its subclasses' type for a null or absent item). */
    protected static final int TYPE_GONE = 103;

    protected Context mContext;
    protected List<T> mData;
    private View mEmptyView;
    private View mHeadView;

    public BBClsEmptyAdapter(Context context) {
        this(new ArrayList<T>(), context);
    }

    public BBClsEmptyAdapter(List<T> data, Context context) {
        this.mContext = context;
        this.mData = data == null ? new ArrayList<T>() : data;
    }

    public abstract RecyclerView.ViewHolder createMyViewHolder(ViewGroup parent, int viewType);

    public abstract void bindMyViewHolder(RecyclerView.ViewHolder holder, int position);

    public void setData(List<T> list) {
        this.mData = list == null ? new ArrayList<T>() : list;
        notifyDataSetChanged();
    }

    /** Appends a page of rows (paged lists load more at the end). */
    public void addData(List<T> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        if (mData == null) {
            mData = new ArrayList<T>();
        }
        mData.addAll(list);
        notifyDataSetChanged();
    }

    public List<T> getData() {
        return mData;
    }

    public void setEmptyView(View emptyView) {
        this.mEmptyView = emptyView;
        notifyDataSetChanged();
    }

    public View getEmptyView() {
        if (mEmptyView == null) {
            mEmptyView = new EmptyView(mContext);
        }
        return mEmptyView;
    }

    public void setHeadView(View headView) {
        this.mHeadView = headView;
        notifyDataSetChanged();
    }

    public View getHeadView() {
        return mHeadView;
    }

    public int getHeadersCount() {
        return mHeadView == null ? 0 : 1;
    }

    public boolean isHeader(int position) {
        return mHeadView != null && position == 0;
    }

    private boolean showsEmpty() {
        return mData == null || mData.isEmpty();
    }

    @Override
    public int getItemCount() {
        if (showsEmpty()) {
            return 1;
        }
        return getHeadersCount() + (mData == null ? 0 : mData.size());
    }

    @Override
    public int getItemViewType(int position) {
        if (showsEmpty()) {
            return TYPE_EMPTY;
        }
        return isHeader(position) ? TYPE_HEAD : getItemMyViewType(dataIndex(position));
    }

    /** Index in mData of the row at this position: the head row stands before the data. */
    protected int dataIndex(int position) {
        return position - getHeadersCount();
    }

    /**
     * View type of the data row at this data index (head row excluded); subclasses with several
     * row layouts return their own types, which must differ from TYPE_EMPTY and TYPE_HEAD.
     */
    public int getItemMyViewType(int position) {
        return TYPE_ITEM;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_EMPTY) {
            return new EmptyViewHolder(getEmptyView());
        }
        if (viewType == TYPE_HEAD) {
            return new EmptyViewHolder(mHeadView);
        }
        if (viewType == TYPE_GONE) {
            return ItemGoneHolder.create(parent.getContext(), parent);
        }
        return createMyViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        if (type == TYPE_EMPTY || type == TYPE_HEAD || type == TYPE_GONE) {
            return;
        }
        bindMyViewHolder(holder, dataIndex(position));
    }

    /**
     * Holder of the empty view or the head view; it binds nothing.
     */
    public static class EmptyViewHolder extends RecyclerView.ViewHolder {
        public EmptyViewHolder(View itemView) {
            super(itemView);
        }
    }
}
