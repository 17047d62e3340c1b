/*
 * Holds only nested types: a generic notice payload pairing an update kind with an item, and the
 * enum of kinds. It has no list or observer logic of its own.
 */
package com.selsatec.android;

public final class ArrayListObservable<T> {

    /**
     * Mutable payload; neither constructor argument is checked, so the kind and the item may both
     * be null.
     */
    public static class UpdateDataToObserver<T> {
        private UpdateTypeToObserver updateType;
        private T extraData;

        public UpdateDataToObserver(ArrayListObservable.UpdateTypeToObserver updateType, T extraData) {
            this.updateType = updateType;
            this.extraData = extraData;
        }

        public T getExtraData() {
            return this.extraData;
        }

        public ArrayListObservable.UpdateTypeToObserver getUpdateType() {
            return this.updateType;
        }

        public void setExtraData(T extraData) {
            this.extraData = extraData;
        }

        public void setUpdateType(ArrayListObservable.UpdateTypeToObserver updateType) {
            this.updateType = updateType;
        }
    }

    /**
     * Kinds of change a notice can describe; unknow is a fourth value beside add, remove and set.
     */
    public enum UpdateTypeToObserver {
        add,
        remove,
        set,
        unknow;

        private UpdateTypeToObserver() {
        }
    }
}
