/*
 * Registers, sends and unregisters one broadcast action used to reset a group avatar cache.
 * Sending stores the current time under "groupSignature" in the DevRing SharedPreferences cache
 * and then broadcasts an intent carrying the group id in the "gid" extra to receivers registered
 * for that action. The register and unregister methods log and swallow exceptions, while send does
 * not catch any.
 */
package com.belvodex.im.utils;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.util.Log;


import com.jalletia.devring.DevRing;

public class BroadcastToolKits {
    private static final String TAG = "BroadcastToolKits";

    private static final String BROADCAST_ACTION_RESETGROUPAVATARCACHE = "__bc_action_resetgroupavatarcache__";

    /**
     * Suppresses lint's constant check on the flags argument passed to registerReceiver.
     */
    @SuppressLint("WrongConstant")
    public static void resetGroupAvatarCache_REGISTER(Context c, BroadcastReceiver br){
        try{
            if (br != null){
                IntentFilter filter = new IntentFilter();
                filter.addAction(BROADCAST_ACTION_RESETGROUPAVATARCACHE);
                // From TIRAMISU (API 33) on, registration names the receiver not exported. Older
                // versions register on the context directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU){
                    // The flag form of registerReceiver exists only from API 33 on, so older
                    // versions use the two-argument call below.
                    c.registerReceiver(br, filter, Context.RECEIVER_NOT_EXPORTED);
                } else {
                    c.registerReceiver(br, filter);
                }
            }
        } catch (Exception e){
            Log.w(TAG, e);
        }
    }

    public static void resetGroupAvatarCache_SEND(Context c, String gid){
        // The timestamp is written before the broadcast, so it is already stored when the intent
        // goes out.
        DevRing.cacheManager().spCache().put("groupSignature", System.currentTimeMillis());

        Intent intent = new Intent(BROADCAST_ACTION_RESETGROUPAVATARCACHE);
        intent.putExtra("gid", gid);
        c.sendBroadcast(intent);
    }

    public static void resetGroupAvatarCache_UNREGISTER(Context c, BroadcastReceiver br){
        try{
            if (br != null){
                // unregisterReceiver throws IllegalArgumentException for a receiver that is not
                // registered; the catch below logs it, so a repeated unregister does not crash.
                c.unregisterReceiver(br);
            }
        } catch (Exception e){
            Log.w(TAG, e);
        }
    }
}
