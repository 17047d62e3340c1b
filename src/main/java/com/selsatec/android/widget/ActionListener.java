/*
 * Callback with one method taking an optional argument; the click listeners in this package pass
 * null.
 */
package com.selsatec.android.widget;

public interface ActionListener {
    public void actionPerformed(Object arg0);
}
