/*
 * Carries a certification outcome: a success flag, an int code and the accompanying user info, all
 * set in the constructor. Setters still allow each value to change afterwards. An instance with
 * non-null user info serializes only if LUserInfo is serializable too.
 */
package com.belvodex.im.bean;

import com.belvodex.im.http.logic.dto.LUserInfo;

import java.io.Serializable;

public class CertifyEvent implements Serializable {
    //是否认证成功
    boolean success;
    int code;
    LUserInfo userAuthedInfo;

    public CertifyEvent(boolean success, int code, LUserInfo userAuthedInfo) {
        this.success = success;
        this.code = code;
        this.userAuthedInfo = userAuthedInfo;
    }

    public int getCode() {
        return code;
    }

    public LUserInfo getUserAuthedInfo() {
        return userAuthedInfo;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setUserAuthedInfo(LUserInfo userAuthedInfo) {
        this.userAuthedInfo = userAuthedInfo;
    }
}
