/*
 * Sends change notices about items of type T to registered java.util.Observer instances. Callers
 * use notifyAdd, notifyRemove or notifySet; each wraps the item and an update kind in an
 * UpdateDataToObserver and hands it to notifyObservers. That method posts a task to the IM client
 * manager's main handler, so observers run on that handler's thread, not the caller's. The public
 * observer list is shared between registration calls and those posted tasks.
 */
package com.selsatec.android;

import com.belvodex.im.MyApplication;

import java.util.ArrayList;
import java.util.Observer;

public final class DataObservable<T> {

    /**
     * Kept in registration order; duplicates are allowed, so an observer added twice is called
     * twice per notice.
     */
    public final ArrayList<Observer> observers = new ArrayList<>();

    public final void notifyAdd(T t) {
        // A null item is dropped without any notice.
        if (t == null) {
            return;
        }
        notifyObservers(new UpdateDataToObserver<>(UpdateTypeToObserver.add, t));
    }

    public final void addObserver(Observer observer) {
        observers.add(observer);
    }

    /**
     * Returns at once; synchronized guards only the posting, since the loop runs later on the
     * handler. The list is read when the task runs, so an observer added after this call but
     * before the task runs still gets the notice.
     */
    public final synchronized void notifyObservers(UpdateDataToObserver<T> updateDataToObserver) {
        MyApplication.getInstance().getIMClientManager().mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < DataObservable.this.observers.size(); i++) {
                    Observer observer = DataObservable.this.observers.get(i);
                    if (observer != null) {
                        // The Observable argument is always null, so observers must take the kind
                        // and item from the second argument.
                        observer.update(null, updateDataToObserver);
                    }
                }
            }
        });
    }

    /**
     * A null item, or needNotify false, sends nothing.
     */
    public final void notifyRemove(T t, boolean needNotify) {
        if (t == null) {
            return;
        }
        if (needNotify) {
            notifyObservers(new UpdateDataToObserver<>(UpdateTypeToObserver.remove, t));
        }
    }

    /**
     * Removes only the first matching entry by equals; an observer registered twice stays
     * registered once.
     */
    public final void removeObserver(Observer observer) {
        observers.remove(observer);
    }

    /**
     * Unlike add and remove, a null item is passed through, so observers of set may receive null
     * extra data.
     */
    public final void notifySet(T t, boolean needNotify) {
        if (needNotify) {
            notifyObservers(new UpdateDataToObserver<>(UpdateTypeToObserver.set, t));
        }
    }

    public static class UpdateDataToObserver<T> {
        private UpdateTypeToObserver updateType;
        private T extraData;

        public UpdateDataToObserver(UpdateTypeToObserver updateType, T extraData) {
            this.updateType = updateType;
            this.extraData = extraData;
        }

        public T getExtraData() {
            return this.extraData;
        }

        public UpdateTypeToObserver getUpdateType() {
            return this.updateType;
        }

        public void setExtraData(T extraData) {
            this.extraData = extraData;
        }

        public void setUpdateType(UpdateTypeToObserver updateType) {
            this.updateType = updateType;
        }
    }

    public enum UpdateTypeToObserver {
        add,
        remove,
        set,
        setFaild,
        unknow;

        UpdateTypeToObserver() {
        }
    }

}
