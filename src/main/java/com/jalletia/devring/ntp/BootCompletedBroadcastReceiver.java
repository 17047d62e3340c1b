/*
 * Receives broadcasts sent to this receiver and does nothing with them, since onReceive is empty.
 */
package com.jalletia.devring.ntp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BootCompletedBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
