/*
 * Declares no members, so instances hold no state beyond what Object provides.
 */
package com.belvodex.im.bean;

public class UseDemonBean {
}
