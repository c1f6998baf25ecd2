package me.lorsarex.classroom.utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Class to make it easier to add more than one value to lists
 */
public class ListBuilder<T> {
    private List<T> list;

    public ListBuilder() {
        list = new ArrayList<>();
    }

    /**
     * With no arguments nothing is added; duplicates and nulls are kept in order.
     */
    public ListBuilder<T> add(T... val) {
        list.addAll(Arrays.asList(val));
        return this;
    }

    /**
     * Returns the live backing list, so later add calls change it too.
     */
    public List<T> get() {
        return list;
    }
}
