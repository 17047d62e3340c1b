/*
 * Detects the soft keyboard by watching the window's visible frame on each global layout. The
 * first frame bottom is taken as the baseline, and each later difference from that baseline is the
 * keyboard height. When the height changes, it stores an opening height in SharedPreferences and
 * BottomViewHelper and notifies listeners. The context must be an Activity, because the layout
 * callback casts it to one.
 */
package com.belvodex.im.custom.view.bottomview;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import java.util.LinkedList;

public class SoftKeyboardSizeWatchLayout extends RelativeLayout
{

	/**
	 * Listeners are notified only if they are put in this list; while it is null, changes are
	 * still tracked but nobody is told.
	 */
	public LinkedList<SoftKeyboardStateListener> keyboardListeners;

	public interface SoftKeyboardStateListener {
		void onSoftKeyboardOpened(int keyboardHeightInPx);
		void onSoftKeyboardClosed(int keyboardHeightInPx);
	}

	/**
	 * Outside code can override the flag, but the next detected change overwrites it.
	 */
	public void setIsSoftKeyboardOpened(boolean isSoftKeyboardOpened) {
		this.softKeyboardOpened = isSoftKeyboardOpened;
	}

	public final Context context;
	/**
	 * -1 marks that no layout pass has been measured yet, so the first pass only records a height
	 * and fires no callback.
	 */
	public int previousHeight = -1;
	public int keyboardHeight = -1;
	public int baseHeight = 0;
	public boolean softKeyboardOpened = false;
	
	public SoftKeyboardSizeWatchLayout(Context context) {
		this(context, null);
	}

	public SoftKeyboardSizeWatchLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SoftKeyboardSizeWatchLayout(Context context, AttributeSet attrs,
									   int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.context = context;
		getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						Rect r = new Rect();
						Activity activity = (Activity) SoftKeyboardSizeWatchLayout.this.context;
						activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
						// The baseline is taken once, from the first layout's frame bottom.
						if (baseHeight == 0){
							baseHeight = r.bottom;
						}
						
						// For example, a baseline of 2000 and a current bottom of 1200 give 800
						// px, which counts as open; a result of 0 or less counts as closed.
						keyboardHeight = baseHeight - r.bottom;
						if (previousHeight != -1) {
							if (previousHeight!=keyboardHeight) { // visibility change
								if (keyboardHeight > 0) { // open
									softKeyboardOpened = true;
									// The stored height is written only when it differs; commit()
									// writes the preference synchronously on the UI thread.
									if (BottomViewHelper.keyboardHeight != keyboardHeight) {
										SharedPreferences sp= PreferenceManager.getDefaultSharedPreferences(SoftKeyboardSizeWatchLayout.this.context);
										sp.edit().putInt("DEF_KEYBOARDHEIGHT", keyboardHeight).commit();
										BottomViewHelper.keyboardHeight = keyboardHeight;
									}

									if (keyboardListeners != null) {
										for(SoftKeyboardStateListener listener: keyboardListeners) {
											listener.onSoftKeyboardOpened (keyboardHeight);
										}
									}

								} else { // close
									softKeyboardOpened = false;

									if (keyboardListeners != null) {
										for(SoftKeyboardStateListener listener: keyboardListeners) {
											listener.onSoftKeyboardClosed (keyboardHeight);
										}
									}
								}
							}
						}
						// Runs on every pass, so a callback fires only when the height changes
						// from the previous layout.
						previousHeight = keyboardHeight;
					}
				});
		
	}

}
