// Stand-in for a merged library iterator class (obfuscated v6.q0_2); the int picks the merged
// class, and 0, the only one used, is the empty iterator.
package v6;

import java.util.Iterator;
import java.util.NoSuchElementException;

public final class q0_2 implements Iterator<Object> {
    public q0_2(int classId) {
    }

    @Override
    public boolean hasNext() {
        return false;
    }

    @Override
    public Object next() {
        throw new NoSuchElementException();
    }
}
