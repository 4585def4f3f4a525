// Stand-in (obfuscated name) for Guava's ImmutableList.Builder: a(item) adds, g() builds.
package com.google.common.collect;

import java.util.ArrayList;
import java.util.List;

public final class A_2 {
    private final List<Object> items = new ArrayList<>();

    public A_2 a(Object item) {
        items.add(item);
        return this;
    }

    public Y_2 g() {
        return new Y_2(items);
    }
}
