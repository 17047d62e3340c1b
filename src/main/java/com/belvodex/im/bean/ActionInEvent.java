/*
 * Serializable type with no fields, so an instance carries nothing beyond its type.
 */
package com.belvodex.im.bean;

import java.io.Serializable;

public class ActionInEvent implements Serializable {
}
