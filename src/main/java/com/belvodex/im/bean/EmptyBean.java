/*
 * Declares no fields or methods, so every instance carries no data and uses Object's equals,
 * hashCode and toString.
 */
package com.belvodex.im.bean;

public class EmptyBean {

}
