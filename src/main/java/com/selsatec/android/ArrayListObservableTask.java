/*
 * Runnable built from an ArrayListObservable and one UpdateDataToObserver payload, which it holds
 * in the final field udto.
 */
package com.selsatec.android;

class ArrayListObservableTask implements Runnable {
    final ArrayListObservable.UpdateDataToObserver udto;
    ArrayListObservable owner;

    public ArrayListObservableTask(ArrayListObservable arrayListObservable, ArrayListObservable.UpdateDataToObserver udto) {
        this.udto = udto;
    }

    @Override
    public void run() {
        throw new NullPointerException();
    }
}
