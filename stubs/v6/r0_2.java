// Stand-in for a merged library iterable class (obfuscated v6.r0_2); the int picks the merged
// class, and 0, the only one used, is the empty iterable.
package v6;

import java.util.Iterator;

public final class r0_2 implements Iterable<Object> {
    public r0_2(int classId) {
    }

    @Override
    public Iterator<Object> iterator() {
        return new q0_2(0);
    }
}
