/*
 * Holds the rows in listData, which getCount, getItem and the add and remove helpers read and
 * change. Each change calls notifyDataSetChanged so the ListView redraws. Item ids are simply
 * positions.
 */
package com.selsatec.android.widget;

import android.app.Activity;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * ListView adapter base over an ArrayList of rows; subclasses inflate itemResId in getView.
 * createListData() supplies the first list (a subclass may hand in a list it keeps itself).
 */
public abstract class AListAdapter<T> extends BaseAdapter {

    protected Activity context;
    protected LayoutInflater layoutInflater;
    protected int itemResId;
    protected ArrayList<T> listData;

    public AListAdapter(Activity context, int itemResId) {
        this.context = context;
        this.itemResId = itemResId;
        this.layoutInflater = LayoutInflater.from(context);
        // createListData runs inside this constructor, before a subclass's own field initialisers,
        // so an override can't rely on the subclass's fields yet.
        this.listData = createListData();
    }

    public ArrayList<T> createListData() {
        return new ArrayList<>();
    }

    @Override
    public int getCount() {
        // Also returns 0 when an override of createListData returned null.
        return listData == null ? 0 : listData.size();
    }

    @Override
    public T getItem(int position) {
        return listData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public ArrayList<T> getListData() {
        return listData;
    }

    public void setListData(List<T> list) {
        // An ArrayList passed in becomes listData itself, so the caller's later changes show
        // through. Other lists are copied, and null becomes an empty list.
        this.listData = list == null ? new ArrayList<T>()
                : (list instanceof ArrayList ? (ArrayList<T>) list : new ArrayList<>(list));
        notifyDataSetChanged();
    }

    public void addItem(T item) {
        listData.add(item);
        notifyDataSetChanged();
    }

    public void addItem(int position, T item) {
        listData.add(position, item);
        notifyDataSetChanged();
    }

    public void removeItem(int position) {
        listData.remove(position);
        notifyDataSetChanged();
    }
}
