/*
 * Callbacks for the soft keyboard opening and closing, given its pixel height.
 */
package com.belvodex.im.custom.view.bottomview;

public interface SoftKeyboardOpenCloseListener
{
	void onSoftKeyboardOpened (final int keyboardHeightInPx);
	void onSoftKeyboardClosed (final int keyboardHeightInPx);
}
