/*
 * A getter and setter bean that a JSON parser can fill from the login answer, exposing the access
 * and refresh tokens, their lifetimes and the user's profile as LUserInfo. The lifetimes are
 * relative counts, not instants, so a caller has to add each one to the time the answer arrived to
 * know when that token runs out.
 */
package com.belvodex.im.bean.login;

import com.belvodex.im.http.logic.dto.LUserInfo;

/**
 * The answer of api/auth/login: the tokens with their lifetimes in seconds, and the logged-in
 * user.
 */
public class LoginResult {

    private String accessToken;

    private long expiresIn;

    private long refreshExpiresIn;

    private String refreshToken;

    private LUserInfo userInfo;

    public String getAccessToken() {
        return accessToken;
    }

    public long getExpiresIn() {
        return expiresIn;
    }

    public long getRefreshExpiresIn() {
        return refreshExpiresIn;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public LUserInfo getUserInfo() {
        return userInfo;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setExpiresIn(long expiresIn) {
        this.expiresIn = expiresIn;
    }

    public void setRefreshExpiresIn(long refreshExpiresIn) {
        this.refreshExpiresIn = refreshExpiresIn;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public void setUserInfo(LUserInfo userInfo) {
        this.userInfo = userInfo;
    }
}
