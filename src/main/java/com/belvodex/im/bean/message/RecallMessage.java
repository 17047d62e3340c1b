package com.belvodex.im.bean.message;

/**
 * A recall notice: the fingerprint of the recalled message, the nickname of the user who recalls
 * it, and the text that takes the recalled message's place.
 */
public class RecallMessage {

    private String fingerprint;

    private String message;

    private String nickName;

    public RecallMessage() {
    }

    public RecallMessage(String fingerprint, String nickName) {
        this.fingerprint = fingerprint;
        this.nickName = nickName;
    }

    public String getFingerprint() {
        return fingerprint;
    }

    public String getMessage() {
        return message;
    }

    public String getNickName() {
        return nickName;
    }

    public void setFingerprint(String fingerprint) {
        this.fingerprint = fingerprint;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }
}
