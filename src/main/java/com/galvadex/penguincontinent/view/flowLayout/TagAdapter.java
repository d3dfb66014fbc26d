/*
 * Holds the item list and the set of selected positions that TagFlowLayout reads through the
 * package-private getters while it builds its tags.
 */
package com.galvadex.penguincontinent.view.flowLayout;

import android.view.View;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Gives a TagFlowLayout its tags: getView(parent, position, item) makes the view of one item;
 * onSelected(position, view) is told of a tag shown as selected, unSelected(position, view) of one shown as not
 * selected. setSelectedList(Set) gives the positions selected from the start.
 */
public abstract class TagAdapter<T> {
    private final List<T> datas;
    private final Set<Integer> selected = new HashSet<>();

    public TagAdapter(List<T> datas) {
        this.datas = datas;
    }

    public abstract View getView(FlowLayout parent, int position, T t);

    public void onSelected(int position, View view) {
    }

    public void unSelected(int position, View view) {
    }

    public void setSelectedList(Set<Integer> set) {
        selected.clear();
        // Replaces the selection, with null meaning none. TagFlowLayout reads it only in
        // setAdapter, so a change shows once the adapter is set again.
        if (set != null) selected.addAll(set);
    }

    int getCount() {
        // A null list counts as empty, so TagFlowLayout then never reaches getItem.
        return datas == null ? 0 : datas.size();
    }

    T getItem(int position) {
        return datas.get(position);
    }

    boolean isSelected(int position) {
        return selected.contains(position);
    }
}
