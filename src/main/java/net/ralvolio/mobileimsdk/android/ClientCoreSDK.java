package net.ralvolio.mobileimsdk.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import net.ralvolio.mobileimsdk.android.core.LocalUDPDataReciever;
import net.ralvolio.mobileimsdk.android.core.MessageResendDaemon;
import net.ralvolio.mobileimsdk.android.core.KeepAliveDaemon;
import net.ralvolio.mobileimsdk.android.core.LinkStatus;
import net.ralvolio.mobileimsdk.android.core.ConnectDaemon;

import imevent.JitsiCallManager;
import qos.JitsiCallLauncher;

/**
 * State of the app's IM core (one per process). IMClientManager sets it up; the core daemons in
 * core/ read and update it.
 */
public final class ClientCoreSDK {

    private static ClientCoreSDK instance;

    /** True once IMClientManager has set up the core (receiver and daemons). */
    public boolean initialed = false;
    /** False while the device has no network; sends then fail with 204. */
    public boolean networkOk = true;
    /** True while the server has accepted our login on the open socket. */
    public boolean loggedIn = false;
    /** True once a login frame was sent in this session (a logout frame is due on logout). */
    public boolean loginSent = false;
    /** The logged-in user's uid. */
    public String currentUserId;
    /** Connection events listener. */
    public JitsiCallManager chatBaseEvent;
    /** Delivery (QoS) events listener. */
    public JitsiCallLauncher messageQoSEvent;
    /** The application context. */
    public Context context;
    /** Follows connectivity: a regained network reconnects a logged-in session. */
    public final BroadcastReceiver networkChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            boolean ok = info != null && info.isConnected();
            boolean regained = ok && !networkOk;
            networkOk = ok;
            if (regained && loginSent) {
                ConnectDaemon.getInstance(context).reconnect();
            }
        }
    };

    private ClientCoreSDK() {
    }

    public static synchronized ClientCoreSDK getInstance() {
        if (instance == null) {
            instance = new ClientCoreSDK();
        }
        return instance;
    }

    /**
     * Ends the session: stops the daemons, closes the socket and forgets the login. The core stays
     * set up for the next login.
     */
    public void release() {
        KeepAliveDaemon.getInstance(context).stop();
        MessageResendDaemon.getInstance(context).stop();
        ConnectDaemon.getInstance(context).close();
        LocalUDPDataReciever.localMessageChats.clear();
        loggedIn = false;
        loginSent = false;
        LinkStatus.getInstance().online = false;
    }
}
