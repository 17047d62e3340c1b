package com.selsatec.epc.common.dto;

/**
 * A spinner entry: its id and the name shown.
 */
public class IdName {

    private final Object id;
    private final Object name;

    public IdName(Object id, Object name) {
        this.id = id;
        this.name = name;
    }

    public Object getId() {
        return id;
    }

    public Object getName() {
        return name;
    }

    @Override
    public String toString() {
        return String.valueOf(name);
    }
}
