/*
 * Single-layout RecyclerView adapter over the list mData inherited from BBClsEmptyAdapter. When
 * the list is empty it still reports one item, the empty slot. The add and remove methods fall
 * back to a full refresh whenever the list changes between empty and non-empty. createMyViewHolder
 * inflates layoutRes for every item, and each holder goes to the subclass's convert with its
 * adapter position, while item clicks reach the listener with the holder's layout position.
 */
package com.belvodex.im.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IntRange;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.jalletia.devring.util.CollectionUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class BaseRecyclerAdapter<T> extends BBClsEmptyAdapter<T> {

	public interface OnItemClickListener {
		void onItemClick(BaseRecyclerAdapter adapter, View view, int position);
	}

	public abstract void convert(BaseRecyclerHolder baseHolder, int position);

	public int layoutRes;

	protected OnItemClickListener mOnItemClickListener;

	public BaseRecyclerAdapter(Context mContext) {
		super(mContext);
		this.mContext = mContext;
	}

	public BaseRecyclerAdapter(Context mContext, @LayoutRes int layoutRes) {
		super(mContext);
		this.mContext = mContext;
		this.layoutRes = layoutRes;
	}

	public BaseRecyclerAdapter(Context mContext, @LayoutRes int layoutRes, @Nullable List<T> data) {
		super(data, mContext);
		this.mContext = mContext;
		// A null list becomes an empty one, and a zero layoutRes leaves the field at its default
		// of 0.
		mData = data == null ? new ArrayList<>() : data;
		if (layoutRes != 0) {
			this.layoutRes = layoutRes;
		}
	}

	/**
	 * Get the total number of RecyclerView.
	 */
	@Override
	public int getItemCount() {
		// The count is never 0: an empty or null list yields 1 for the empty slot.
		return mData != null && mData.size() > 0 ? mData.size() : 1;
	}

	/** setData puts the head row's placeholder at index 0 of mData, so positions are data indexes. */
	@Override
	protected int dataIndex(int position) {
		return position;
	}

	@Override
	public void bindMyViewHolder(RecyclerView.ViewHolder holder, int position) {
		convert((BaseRecyclerHolder) holder, position);
	}


	@Override
	public RecyclerView.ViewHolder createMyViewHolder(ViewGroup parent, int viewType) {
		BaseRecyclerHolder baseRecyclerHolder;
		baseRecyclerHolder = new BaseRecyclerHolder(LayoutInflater.from(mContext).inflate(layoutRes, parent, false));
		// The listener is attached when the holder is created, so holders created before
		// setOnItemClickListener is called have no click handler.
		if (mOnItemClickListener != null && baseRecyclerHolder.itemView != null) {
			baseRecyclerHolder.itemView.setOnClickListener((view) -> mOnItemClickListener
					.onItemClick(this, view, baseRecyclerHolder.getLayoutPosition()));
		}
		return baseRecyclerHolder;
	}

	/**
	 * 头部占位数据，默认为空
	 */
	public T getEmptyData() {
		return null;
	}

	public void setOnItemClick(View view, int viewType) {
		// Requires a listener to be set, otherwise this throws NullPointerException; the given int
		// is passed on as the position argument.
		getOnItemClickListener().onItemClick(this, view, viewType);
	}

	public OnItemClickListener getOnItemClickListener() {
		return mOnItemClickListener;
	}

	//根据不同的布局取实体
	public T getPositionData(int position) {
		// Positions past the data, such as the empty slot, yield null.
		if (mData == null || (position >= mData.size())) {
			return (T) null;
		}
		return mData.get(position);
	}

	public void setData(List<T> list) {
		// The given list itself becomes mData, so with headers the placeholder is inserted into
		// the caller's list, which must be mutable.
		this.mData = list == null ? new ArrayList<>() : list;
		if (getHeadersCount() > 0) {
			mData.add(0, getEmptyData());
		}
		notifyDataSetChanged();
	}

	public void addData(@NonNull T element) {
		mData.add(element);
		notifyItemInserted(mData.size() - 1);
		compatibilityDataSizeChanged(1);
	}

	public void addData(@NonNull Collection<T> newData) {
		if (CollectionUtil.isEmpty(newData)) {
			return;
		}
		mData.addAll(newData);
		// The inserted range starts at the old size; for example, 3 existing items plus 2 new ones
		// gives start 3 with count 2.
		notifyItemRangeInserted(mData.size() - newData.size(), newData.size());
		compatibilityDataSizeChanged(newData.size());
	}

	public void addData(@IntRange(from = 0) int position, @NonNull T element) {
		mData.add(position, element);
		notifyItemInserted(position);
		compatibilityDataSizeChanged(1);
	}

	public void removeData(@NonNull Collection<T> removeData) {
		if (CollectionUtil.isEmpty(removeData)) {
			return;
		}
		mData.removeAll(removeData);
		notifyDataSetChanged();
	}

	public void remove(int position) {
		mData.remove(position);
		notifyItemRemoved(position);
		// Items after the removed one are rebound, because convert receives positions that have
		// now shifted; for example, removing index 1 of 5 rebinds positions 1 through 3.
		notifyItemRangeChanged(position, mData.size() - position);
		// Removing the last item leaves the count at 1, because the empty view takes that slot,
		// so a full refresh replaces the removal notification.
		compatibilityDataSizeChanged(0);
	}

	private void compatibilityDataSizeChanged(int size) {
		int dataSize = mData == null ? 0 : mData.size();
		// A size equal to the change means the list was empty before an add, or is empty after a
		// remove, so the empty slot needs a full refresh; for example, adding one item to an empty
		// list gives size 1, which equals 1.
		if (dataSize == size) {
			notifyDataSetChanged();
		}
	}

	public void setOnItemClickListener(@Nullable OnItemClickListener listener) {
		mOnItemClickListener = listener;
	}
}
