// Stand-in for Guava's ImmutableList (obfuscated com.google.common.collect.c_2), not the real library:
// n = of(element), o = copyOf(collection).
package com.google.common.collect;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class c_2<E> extends AbstractList<E> {
    private final List<E> items;

    private c_2(Collection<? extends E> items) {
        this.items = new ArrayList<>(items);
    }

    /**
     * Null elements are kept here; Guava's of and copyOf throw NullPointerException.
     */
    public static <E> c_2<E> n(E element) {
        return new c_2<>(Collections.singletonList(element));
    }

    public static <E> c_2<E> o(Collection<? extends E> elements) {
        return new c_2<>(elements);
    }

    @Override
    public E get(int index) {
        return items.get(index);
    }

    @Override
    public int size() {
        return items.size();
    }
}
