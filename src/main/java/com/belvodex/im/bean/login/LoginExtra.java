/*
 * Holds an access token together with the device name and device id taken from AuthTokenStore, and
 * renders the three values as a JSON-style string.
 */
package com.belvodex.im.bean.login;

import com.belvodex.im.auth.AuthTokenStore;

public class LoginExtra {
    String accessToken;
    String device;
    String deviceId;

    public LoginExtra(String accessToken) {
        this.accessToken = accessToken;
        // The device values are read once, at construction. Later changes in AuthTokenStore are
        // not seen here unless the setters are called.
        this.device = AuthTokenStore.getDevice();
        this.deviceId = AuthTokenStore.getDeviceId();
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getDevice() {
        return device;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    @Override
    public String toString() {
        // Built by plain concatenation. A null field appears as the quoted word null, for example
        // {"accessToken":"null", ...}.
        return "{" +
                "\"accessToken\":" + "\"" + accessToken + "\"" +
                ", \"device\":" + "\"" + device + "\"" +
                ", \"deviceId\":" + "\"" + deviceId + "\"" +
                '}';
    }
}
