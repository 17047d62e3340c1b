/*
 * A view click listener that takes an IntentHolder and an Activity when built and stores the
 * activity in a final field.
 */
package com.belvodex.im.useDemon;

import android.app.Activity;
import android.view.View;

class IntentWrapper$2 implements View.OnClickListener {
    final   Activity        activity;
    IntentHolder intentHolder;
    
    public IntentWrapper$2(final IntentHolder intentHolder, final Activity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        throw null;
    }
}
