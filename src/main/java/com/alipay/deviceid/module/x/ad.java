/*
 * Turns text into an object of a given Type. Trimmed text wrapped in square brackets becomes a
 * w_2, text in braces becomes an x, and any other text is passed on as the String itself. The
 * value then goes to each registered converter in list order, and the first one that accepts the
 * target class and returns non-null wins.
 */
package com.alipay.deviceid.module.x;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public final class ad {
    static List<ah> a = new ArrayList<ah>();

    public static final Object a(String json, Type type) {
        // Null or empty text yields null, and so does a value that no converter accepts.
        if (json != null && json.length() != 0) {
            json = json.trim();
            Object value;
            if (json.startsWith("[") && json.endsWith("]")) {
                value = new w_2(json);
            } else if (!json.startsWith("{") || !json.endsWith("}")) {
                return a((Object) json, type);
            } else {
                value = new x(json);
            }

            return a(value, type);
        } else {
            return null;
        }
    }

    public static final <T> T a(Object value, Type type) {
        for (ah deserializer : a) {
            if (deserializer.a(al.a(type))) {
                Object result = deserializer.a(value, type);
                if (result != null) {
                    return (T) result;
                }
            }
        }
        return null;
    }

    static {
        a.add(new ak());
        a.add(new ac());
        a.add(new ab());
        a.add(new ag());
        a.add(new aj());
        a.add(new aa());
        a.add(new z_2());
        a.add(new af());
    }

}
