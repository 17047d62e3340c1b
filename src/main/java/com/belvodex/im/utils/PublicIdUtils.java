package com.belvodex.im.utils;

import android.text.TextUtils;

/**
 * A user's public chat id: starts with a letter, then letters, digits or underscores (a phone
 * number or a numeric uid is therefore never one).
 */
public final class PublicIdUtils {

    private PublicIdUtils() {
    }

    public static boolean isPublicId(String value) {
        return !TextUtils.isEmpty(value) && value.matches("[A-Za-z][A-Za-z0-9_]*");
    }

    /** The public id when there is one, else the uid. */
    public static String preferPublicId(String publicId, String uid) {
        return TextUtils.isEmpty(publicId) ? uid : publicId;
    }
}
