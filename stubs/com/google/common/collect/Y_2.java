// Stand-in (obfuscated name) for Guava's ImmutableList: a list that cannot change.
package com.google.common.collect;

import java.util.AbstractList;
import java.util.List;

public final class Y_2 extends AbstractList<Object> {
    private final Object[] items;

    Y_2(List<Object> items) {
        this.items = items.toArray();
    }

    @Override
    public Object get(int index) {
        return items[index];
    }

    @Override
    public int size() {
        return items.length;
    }
}
