/*
 * Empty base type that StickerBean extends; it declares no fields or methods.
 */
package com.ixlefen.bean;

public class BaseEmojiBean {

}
