/*
 * In DataCallBack, onError maps this to FAIL_CODE, so onErrors receives isLogout true.
 */
package com.belvodex.im.custom.components.net;

public class FailException extends Throwable {
    public FailException(String detailMessage) {
        super(detailMessage);
    }
}
