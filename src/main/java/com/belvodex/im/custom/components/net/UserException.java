/*
 * In DataCallBack, onError maps this to USER_BLOCK, which shows a generic message.
 */
package com.belvodex.im.custom.components.net;

public class UserException extends Throwable {
    public UserException(String msg){
        super(msg);
    }
}
