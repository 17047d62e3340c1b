package com.selsatec.framework.dto;

import java.io.Serializable;

/**
 * A server answer as the screens use it: whether it succeeded and its value (the data on success,
 * the message otherwise).
 */
public class DataFromServer implements Serializable {

    private boolean success;
    private Object returnValue;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public Object getReturnValue() {
        return returnValue;
    }

    public void setReturnValue(Object returnValue) {
        this.returnValue = returnValue;
    }
}
