/*
 * Converter for Collection types, registered in both ad's deserializer list and ae's serializer
 * list. Reading takes a w_2, picks a concrete collection for the target type and fills it by
 * passing each element through ad.a with the declared element type. Writing copies any Iterable
 * into an ArrayList, converting each item with ae.b.
 */
package com.alipay.deviceid.module.x;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.TreeSet;

public final class aa implements ah, ai {

    @Override
    public final boolean a(Class<?> type) {
        return Collection.class.isAssignableFrom(type);
    }

    @Override
    public final Object a(Object value, Type genericType) {
        // Returning null for anything but a w_2 lets ad.a move on to its next registered
        // converter.
        if (!value.getClass().equals(w_2.class)) {
            return null;
        }
        Class<?> type = al.a(genericType);
        w_2 array = (w_2) value;
        Collection<Object> collection = a(type, genericType);
        // A raw target such as plain List has no type argument to convert the elements by, so it
        // is rejected with IllegalArgumentException.
        if (genericType instanceof ParameterizedType) {
            Type itemType = ((ParameterizedType)genericType).getActualTypeArguments()[0];

            for(int i = 0; i < array.a.size(); ++i) {
                collection.add(ad.a(array.a(i), itemType));
            }

            return collection;
        } else {
            throw new IllegalArgumentException("Does not support the implement for generics.");
        }
    }

    @Override
    public final Object a(Object value) {
        List<Object> list = new ArrayList<Object>();
        // The result is an ArrayList even when the source is a set, and it follows the source's
        // iteration order.
        for (Object item : (Iterable<?>) value) {
            list.add(ae.b(item));
        }

        return list;
    }

    /**
     * The checks run in this order and test whether the target type can hold each class, so an
     * interface gets the first fit: Collection or Set yields HashSet, SortedSet yields TreeSet,
     * and List yields ArrayList. Other concrete types are built with their no-argument
     * constructor, and any failure is wrapped in IllegalArgumentException.
     */
    private static Collection<Object> a(Class<?> type, Type genericType) {
        if (type == AbstractCollection.class) {
            return new ArrayList<Object>();
        } else if (type.isAssignableFrom(HashSet.class)) {
            return new HashSet<Object>();
        } else if (type.isAssignableFrom(LinkedHashSet.class)) {
            return new LinkedHashSet<Object>();
        } else if (type.isAssignableFrom(TreeSet.class)) {
            return new TreeSet<Object>();
        } else if (type.isAssignableFrom(ArrayList.class)) {
            return new ArrayList<Object>();
        } else if (type.isAssignableFrom(EnumSet.class)) {
            Type elementType = genericType instanceof ParameterizedType ? ((ParameterizedType)genericType).getActualTypeArguments()[0] : Object.class;
            return EnumSet.noneOf((Class)elementType);
        } else {
            try {
                return (Collection)type.newInstance();
            } catch (Exception e) {
                throw new IllegalArgumentException("create instane error, class " + type.getName());
            }
        }
    }
}
