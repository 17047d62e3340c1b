/*
 * Serializable type with no fields, so its instances carry no data and only the type itself tells
 * them apart.
 */
package com.belvodex.im.bean;

import java.io.Serializable;

public class UserInfoUpdateEvent implements Serializable {
}
