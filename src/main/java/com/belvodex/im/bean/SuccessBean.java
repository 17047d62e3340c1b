package com.belvodex.im.bean;

/**
 * Body of the chat-setting calls (mute, pin, clear unread, clean chat). Callers only need the
 * call to succeed, so no field of the payload is kept.
 */
public class SuccessBean {

}
