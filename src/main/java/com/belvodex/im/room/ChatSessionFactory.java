/*
 * Declares an empty public class with no fields or methods.
 */
package com.belvodex.im.room;

public class ChatSessionFactory {
}
