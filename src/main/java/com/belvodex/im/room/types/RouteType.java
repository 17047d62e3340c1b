/*
 * Integer route codes. Values 5 and 6 are not assigned here, so the set is not contiguous.
 */
package com.belvodex.im.room.types;

public class RouteType {

    public final static int ROUTE_SIGN_IN = 0;
    public final static int ROUTE_XINTIAO = 1;
    public final static int ROUTE_NORMAL = 2;
    public final static int ROUTE_LOGOUT = 3;
    public final static int ROUTE_ACK_NOTIFY = 4;
    public final static int ROUTE_ACTION = 7;

}
