package com.selsatec.epc.common.util;

import java.util.ArrayList;

/**
 * A small map that keeps its keys in insertion order and looks them up by equals, without
 * hashing.
 */
public class MapNoHash<K, V> {

    private final ArrayList<K> keys = new ArrayList<>();
    private final ArrayList<V> values = new ArrayList<>();

    public void put(K key, V value) {
        int i = keys.indexOf(key);
        if (i >= 0) {
            values.set(i, value);
        } else {
            keys.add(key);
            values.add(value);
        }
    }

    public V get(Object key) {
        int i = keys.indexOf(key);
        return i >= 0 ? values.get(i) : null;
    }

    public ArrayList<K> keys() {
        return new ArrayList<>(keys);
    }

    public int size() {
        return keys.size();
    }
}
