package com.selsatec.android.widget;

/**
 * Widget base.
 */
public abstract class WidgetBase {

}
