package com.selsatec.android;

import android.content.Intent;

/**
 * System intents used by the screens.
 */
public final class IntentHelper {

    private IntentHelper() {
    }

    /** The launcher's home screen (the app goes to the background). */
    public static Intent createHomeIntent() {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }
}
