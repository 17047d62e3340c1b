// Stand-in for the identity-verification SDK (com.aliyun.aliyunface), which is not served and whose
// service can't be had: the result of a verification.
package com.aliyun.aliyunface.api;

public class ZIMResponse {
    /** 1000 means verified. */
    public int code;
}
