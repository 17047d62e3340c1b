package com.belvodex.im.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import adapter.ItemGoneHolder;

import java.util.List;

/**
 * Reserves one slot after the data for a footer. With 3 items, positions 0 to 2 are items,
 * position 3 is the footer, and the count is 4.
 */
public abstract class BaseFooterAdapter<T> extends BaseRecyclerAdapter<T> {
	protected final int FOOTER_VIEW = 99;
	/**
	 * Footer View information
	 */
	private LinearLayout mFooterLayout;

	public BaseFooterAdapter(Context context, int layoutRes, @Nullable List<T> data) {
		super(context,layoutRes,data);
	}

	public BaseFooterAdapter(Context mContext) {
		super(mContext);
	}

	public BaseFooterAdapter(Context mContext, int layoutRes) {
		super(mContext, layoutRes);
	}

	/**
	 * get FooterView
	 */
	public View getFooterView() {
		return mFooterLayout;
	}

	public void addFooterView(View view) {
		// Index -1 appends, and the orientation is vertical.
		addFooterView(view, -1, LinearLayout.VERTICAL);
	}

	/**
	 * add FooterView
	 */
	public void addFooterView(View view, int index, int orientation) {
		// Orientation and layout params are applied only when the container is first created; the
		// orientation passed on later calls is ignored.
		if (mFooterLayout == null) {
			mFooterLayout = new LinearLayout(view.getContext());
			if (orientation == LinearLayout.VERTICAL) {
				mFooterLayout.setOrientation(LinearLayout.VERTICAL);
				mFooterLayout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			} else {
				mFooterLayout.setOrientation(LinearLayout.HORIZONTAL);
				mFooterLayout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
			}
		}
		// -1 appends at the end
		int insertIndex = index >= mFooterLayout.getChildCount() ? -1 : index;
		mFooterLayout.addView(view, insertIndex);
	}

	/**
	 * Get the total number of RecyclerView.
	 */
	@Override
	public int getItemCount() {
		// With no data there is exactly one slot, for the empty view, and no footer.
		int count = mData != null && mData.size() > 0 ? mData.size() + 1 : 1;
		return count;
	}

	/**
	 * When the child element is more than one, the type of view to be used is returned.
	 * TYPE_EMPTY, TYPE_ITEM, TYPE_HEAD, TYPE_GONE (hidden item) or FOOTER_VIEW
	 */
	@Override
	public int getItemViewType(int position) {
		if (mData == null || mData.size() == 0) {
			return TYPE_EMPTY;
		} else if (isHeader(position)) {
			return TYPE_HEAD;
		} else if ((isFooter(position))) {
			// A footer container with no children is shown as a hidden item, so the extra slot
			// takes no visible space.
			return (mFooterLayout != null && mFooterLayout.getChildCount() > 0) ? FOOTER_VIEW :
					TYPE_GONE;
		} else if (mData.get(position) == null) {
			return TYPE_GONE;
		} else {
			return TYPE_ITEM;
		}
	}

	/**
	 * When there is more than one item view to return to the initializer, use
	 */
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
		if (viewType == TYPE_EMPTY) {
			return new BBClsEmptyAdapter.EmptyViewHolder(getEmptyView());
		}
		if (viewType == TYPE_HEAD) {
			return new BaseRecyclerHolder(getHeadView());
		}
		if (viewType == FOOTER_VIEW) {
			// Every footer holder wraps the same single container view.
			return new BaseRecyclerHolder(getFooterView());
		}
		if (viewType == TYPE_GONE) {
			return ItemGoneHolder.create(mContext, viewGroup);
		}
		return createMyViewHolder(viewGroup, viewType);
	}

	/**
	 * Binds only regular items; empty, header, hidden and footer views are skipped
	 */
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		int itemViewType = getItemViewType(position);
		if (itemViewType == TYPE_EMPTY || itemViewType == TYPE_HEAD
				|| itemViewType == TYPE_GONE || itemViewType == FOOTER_VIEW) {
			return;
		}
		bindMyViewHolder(holder, position);
	}

	/**
	 * 判断是否是FootView
	 *
	 * @param position Location of the current item
	 * @return bool
	 */
	public boolean isFooter(int position) {
		// Positions at or past the data size belong to the footer.
		return position >= mData.size();
	}
}
