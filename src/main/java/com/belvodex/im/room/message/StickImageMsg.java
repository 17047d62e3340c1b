/*
 * Reuses all of ImageMsg's serialization, so it produces the same JSON as an image message,
 * including the "medias" array.
 */
package com.belvodex.im.room.message;

public class StickImageMsg extends ImageMsg {

}
