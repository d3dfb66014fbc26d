package com.galvadex.penguincontinent.view.flowLayout;

import android.view.View;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Gives a TagFlowLayout its tags: a(parent, position, item) makes the view of one item;
 * a(position, view) is told of a tag shown as selected, b(position, view) of one shown as not
 * selected. a(Set) gives the positions selected from the start.
 */
public abstract class TagAdapter<T> {
    private final List<T> datas;
    private final Set<Integer> selected = new HashSet<>();

    public TagAdapter(List<T> datas) {
        this.datas = datas;
    }

    public abstract View a(FlowLayout parent, int position, T t);

    public void a(int position, View view) {
    }

    public void b(int position, View view) {
    }

    public void a(Set<Integer> set) {
        selected.clear();
        if (set != null) selected.addAll(set);
    }

    int getCount() {
        return datas == null ? 0 : datas.size();
    }

    T getItem(int position) {
        return datas.get(position);
    }

    boolean isSelected(int position) {
        return selected.contains(position);
    }
}
