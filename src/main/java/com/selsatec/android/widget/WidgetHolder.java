/*
 * Declares an empty final class with no fields or methods.
 */
package com.selsatec.android.widget;

public final class WidgetHolder {
}
