/*
 * Turns an object into text. b hands the object to each registered converter in list order and
 * keeps the first non-null result, throwing IllegalArgumentException if none applies. a then
 * renders that result through x.b when al.a accepts its class, as a w_2 for a Collection or as an
 * x for a Map, and throws for anything else.
 */
package com.alipay.deviceid.module.x;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public final class ae {
    private static List<ai> a = new ArrayList<ai>();

    public static String a(Object object) {
        if (object == null) {
            return null;
        }
        object = b(object);

        if(al.a(object.getClass())) {
            return x.b(object.toString());
        } else if(Collection.class.isAssignableFrom(object.getClass())) {
            // Because of the cast to List, a converter that returns a Collection here must return
            // a List, as aa does with its ArrayList.
            return new w_2((List) object).toString();
        } else if(Map.class.isAssignableFrom(object.getClass())) {
            return new x((Map) object).toString();
        } else {
            throw new IllegalArgumentException("Unsupported Class : " + String.valueOf(object.getClass()));
        }
    }

    public static Object b(Object object) {
        if(object == null) {
            return null;
        }

        for (ai serializer : a) {
            if (serializer.a(object.getClass())) {
                Object value = serializer.a(object);
                if (value != null) {
                    return value;
                }
            }
        }

        throw new IllegalArgumentException("Unsupported Class : " + String.valueOf(object.getClass()));
    }

    static {
        a.add(new ak());
        a.add(new ac());
        a.add(new ab());
        a.add(new ag());
        a.add(new aa());
        a.add(new z_2());
        a.add(new af());
    }
}
