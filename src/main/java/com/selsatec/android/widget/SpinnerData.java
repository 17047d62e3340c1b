/*
 * Holds the key/value map that IdNameAdapter turns into spinner entries, in key order.
 */
package com.selsatec.android.widget;

import com.selsatec.epc.common.util.MapNoHash;

/**
 * 适用于Spinner的数据源
 */
public final class SpinnerData {
	final public MapNoHash<Object, Object> items = new MapNoHash<Object, Object>();
}
