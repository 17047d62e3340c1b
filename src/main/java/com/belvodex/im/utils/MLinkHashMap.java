/*
 * Empty class with no fields or methods, so it holds no behaviour.
 */
package com.belvodex.im.utils;

public class MLinkHashMap {

}
