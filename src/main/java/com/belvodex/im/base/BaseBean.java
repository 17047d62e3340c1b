package com.belvodex.im.base;

import android.text.TextUtils;

import com.belvodex.im.MyApplication;
import com.belvodex.im.R;

/**
 * The server's answer envelope {code, msg, data}; code "200" means success.
 */
public class BaseBean<T> {

    public static final String CODE_OK = "200";

    private String code;
    private String msg;
    private T data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    /** True when the server reported success. */
    public boolean noErrorData() {
        return TextUtils.equals(CODE_OK, code);
    }

    /** The server's message, or a general failure text when it sent none. */
    public String getNnderstoodMsg() {
        return TextUtils.isEmpty(msg) ? getErrorMsg(code) : msg;
    }

    /** A failure text naming an internal error code (e.g. "3" for an unreadable answer). */
    public static String getErrorMsg(String errorCode) {
        return MyApplication.getInstance().getString(R.string.base_bean_error, errorCode);
    }
}
