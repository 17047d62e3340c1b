// Stand-in for the Glide API that Glide's annotation processor generates for the DevRing framework
// (com.jalletia.devring); it hands on to Glide itself.
package com.jalletia.devring.image.support;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

public final class GlideApp {

    public static RequestManager with(Context context) {
        return Glide.with(context);
    }
}
