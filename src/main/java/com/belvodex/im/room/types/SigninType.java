/*
 * Sign-in result codes: success is 200, and the five other cases occupy 400 through 404.
 */
package com.belvodex.im.room.types;

public class SigninType {

    public final static int SIGNIN_ERROR = 400;
    public final static int SIGNIN_REPEAT = 401;
    public final static int SIGNIN_KICKED_OFF = 402;
    public final static int SIGNIN_RE_LOGIN = 403;
    public final static int SIGNIN_KEEP_TIMEOUT = 404;
    public final static int SIGNIN_SUCCEED = 200;
}
