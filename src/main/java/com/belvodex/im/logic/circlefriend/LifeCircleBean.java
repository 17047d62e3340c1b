/*
 * Empty class with no fields or methods.
 */
package com.belvodex.im.logic.circlefriend;

public class LifeCircleBean {
}
