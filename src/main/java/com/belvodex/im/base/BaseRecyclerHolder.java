/*
 * Gives RecyclerView rows a way to be bound by view id through chained setters. Every setter goes
 * through getView, which checks a per-holder sparse cache and calls findViewById only on a miss,
 * so rebinding a recycled row skips the tree search. Each setter returns this, so several calls
 * can be chained. Colour setters resolve resource ids against the application instance, and
 * loadImage hands network loading to the DevRing image manager.
 */
package com.belvodex.im.base;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.IdRes;
import androidx.collection.SparseArrayCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.belvodex.im.MyApplication;
import com.jalletia.devring.DevRing;
import com.jalletia.devring.image.support.LoadOption;

public class BaseRecyclerHolder extends RecyclerView.ViewHolder {

	/**
	 * Maps view id to the view found under itemView. getView fills it lazily, and it lives as long
	 * as the holder.
	 */
	private SparseArrayCompat<View> mViews;
	public BaseRecyclerHolder(View itemView) {
		super(itemView);

		mViews = new SparseArrayCompat<>();
	}


	 /**
	  * A search that finds nothing caches null, and get(id, null) cannot tell that apart from a
	  * missing entry, so the next call searches again. The cast is unchecked, so asking for the
	  * wrong view type fails with ClassCastException where the caller assigns the result.
	  */
	 public <V extends View> V getView(@IdRes int id){
		 View view = mViews.get(id, null);
		 if (view == null){
			 view = itemView.findViewById(id);
			 mViews.put(id, view);
		 }
		 return (V) view;
	 }

	public BaseRecyclerHolder setText(@IdRes int viewId, CharSequence value) {
		TextView view = getView(viewId);
		view.setText(value);
		return this;
	}

	public BaseRecyclerHolder setTextColor(@IdRes int viewId, @ColorRes int textColor) {
		TextView view = getView(viewId);
		view.setTextColor(MyApplication.getInstance().getResources().getColor
				(textColor));
		return this;
	}

	public BaseRecyclerHolder setImageResource(@IdRes int viewId, @DrawableRes int resId) {
		ImageView view = getView(viewId);
		view.setImageResource(resId);
		return this;
	}

	public BaseRecyclerHolder setImageDrawable(@IdRes int viewId, Drawable drawable) {
		ImageView view = getView(viewId);
		view.setImageDrawable(drawable);
		return this;
	}

	public BaseRecyclerHolder setBackgroundColor(@IdRes int viewId, @ColorRes int color) {
		View view = getView(viewId);
		view.setBackgroundColor(MyApplication.getInstance().getResources().getColor
				(color));
		return this;
	}

	public BaseRecyclerHolder setBackgroundResource(@IdRes int viewId, @DrawableRes int backgroundRes) {
		View view = getView(viewId);
		view.setBackgroundResource(backgroundRes);
		return this;
	}

	public BaseRecyclerHolder setVisible(@IdRes int viewId, boolean isVisible) {
		View view = getView(viewId);
		// False makes the view INVISIBLE, so it keeps its layout space. setGone is the variant
		// that collapses it.
		view.setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
		return this;
	}

	/**
	 * Takes the view directly instead of an id, so the id cache is not used or filled.
	 */
	public BaseRecyclerHolder setOnClickListener(View view,
												 View.OnClickListener listener) {
		view.setOnClickListener(listener);
		return this;
	}


	public BaseRecyclerHolder setOnClickListener(@IdRes int viewId,
												 View.OnClickListener listener) {
		View view = getView(viewId);
		view.setOnClickListener(listener);
		return this;
	}

	public BaseRecyclerHolder setGone(@IdRes int viewId, boolean visible) {
		View view = getView(viewId);
			// Unlike setVisible, false sets GONE, which removes the view from layout.
			view.setVisibility(visible ? View.VISIBLE : View.GONE);
		return this;
	}

	public BaseRecyclerHolder loadImage(@IdRes int viewId, String url) {
		ImageView view = getView(viewId);
		DevRing.imageManager().loadNet(url, view);
		return this;
	}
	/**
	 * Same as the two-argument loadImage but passes the load option through to the image manager.
	 */
	public BaseRecyclerHolder loadImage(@IdRes int viewId, String url,LoadOption mOption) {
		ImageView view = getView(viewId);
		DevRing.imageManager().loadNet(url, view,mOption);
		return this;
	}

}
