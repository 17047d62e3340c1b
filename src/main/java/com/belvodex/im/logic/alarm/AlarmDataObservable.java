package com.belvodex.im.logic.alarm;

import com.selsatec.epc.common.util.CommonUtils;
import com.belvodex.im.room.entity.ChatSession;

import java.util.Observer;

public class AlarmDataObservable {
    private ChatSession data = null;
    private Observer observer = null;

    public AlarmDataObservable() {
    }

    private void notifyObserver() {
        if (this.observer != null) {
            this.observer.update(null, this.data);
        }

    }

    public int getFlagNum() {
        return this.data == null ? CommonUtils.getIntValue("0") : CommonUtils.getIntValue(this.data.getFlagNum());
    }

    public void resetFlagNum() {
        if (this.data != null) {
            this.data.setFlagNum("0");
            this.notifyObserver();
        }

    }

    public void setData(String name, String msg, long time, String fid, String flagNum) {
        if (this.data == null) {
            this.data = new ChatSession();
        }

        this.data.setName(name);
        this.data.setMsg(msg);
        this.data.setTime(Long.valueOf(time));
        this.data.setFid(fid);
        this.data.setFlagNum(flagNum);
        this.notifyObserver();
    }

    public void setObserver(Observer observer) {
        this.observer = observer;
    }
}
