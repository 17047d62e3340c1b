/*
 * Creates a new ParamMap on each call and puts the one given key and value into it.
 */
package com.belvodex.im.logic.alarm;

import com.belvodex.im.custom.components.net.ParamMap;

public final class ParamMapFactory {
    public static ParamMap createMap(String key, String value) {
        ParamMap params = new ParamMap();
        params.put(key, value);
        return params;
    }
}
