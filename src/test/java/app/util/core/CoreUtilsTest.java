/*
 * Robolectric tests pin down CoreUtils' static helpers: range-limited binary searches, null-safe
 * equality, unwrapping of c1_2 boxes, rounding of capacities to allocation sizes, copying
 * collections to arrays by iteration, the sorted attribute id arrays and their resource names, the
 * shared constant objects, and a call on INSTANCE that returns one shared object. Robolectric
 * supplies the application Context and Resources that the last tests read.
 */
package app.util.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.content.res.Resources;

import java.util.AbstractCollection;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import eb.c1_2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CoreUtilsTest {

    // A collection whose size() is only a hint: the iterator yields the given items.
    private static AbstractCollection<Object> sized(int size, Object... items) {
        // size() reports the hint while iterator() yields the items, so sized(2, 1, 2, 3, 4)
        // claims two elements but gives four; this lets the tests check that toArray follows the
        // iteration, not the count.
        return new AbstractCollection<Object>() {
            @Override
            public Iterator<Object> iterator() {
                return Arrays.asList(items).iterator();
            }

            @Override
            public int size() {
                return size;
            }
        };
    }

    @Test
    public void binarySearchesGiveIndexOrComplementOfInsertionPoint() {
        // Searches look only at the first length entries and return the index when found, else
        // ~insertionPoint: 5 falls between 3 and 7, so the insertion point is 2 and the result is
        // ~2, which is -3.
        int[] ints = {1, 3, 7, 99};
        assertEquals(1, CoreUtils.binarySearchInt(ints, 3, 3));
        assertEquals(~2, CoreUtils.binarySearchInt(ints, 3, 5));
        assertEquals(~0, CoreUtils.binarySearchInt(ints, 3, 0));
        // only the first three entries count, so 99 is not found
        assertEquals(~3, CoreUtils.binarySearchInt(ints, 3, 99));
        // With length 0 nothing is examined, and the result is ~0, which is -1.
        assertEquals(-1, CoreUtils.binarySearchInt(ints, 0, 1));

        long[] longs = {-5L, 1L << 40, 1L << 41};
        assertEquals(2, CoreUtils.binarySearchLong(longs, 3, 1L << 41));
        // 1L << 33 lies between -5 and 1L << 40, giving insertion point 1; Long.MAX_VALUE is above
        // every entry, giving ~3.
        assertEquals(~1, CoreUtils.binarySearchLong(longs, 3, 1L << 33));
        assertEquals(~3, CoreUtils.binarySearchLong(longs, 3, Long.MAX_VALUE));
    }

    @Test
    public void areEqualAndUnwrapState() {
        // Two nulls match, a single null does not, and distinct but equal strings do.
        assertTrue(CoreUtils.areEqual(null, null));
        assertFalse(CoreUtils.areEqual(null, "a"));
        assertFalse(CoreUtils.areEqual("a", null));
        assertTrue(CoreUtils.areEqual(new String("a"), "a"));

        Object state = new Object();
        // A c1_2 holding a non-null value unwraps to that value; one holding null comes back as
        // the box itself, and anything else, null included, is returned unchanged.
        assertSame(state, CoreUtils.unwrapState(new c1_2(state)));
        c1_2 emptyBox = new c1_2(null);
        assertSame(emptyBox, CoreUtils.unwrapState(emptyBox));
        assertSame(state, CoreUtils.unwrapState(state));
        assertNull(CoreUtils.unwrapState(null));
    }

    @Test
    public void capacitiesRoundToAllocationSizes() {
        // The expected values all have the form 2^k minus 12: 16-12=4, 32-12=20, 64-12=52, up to
        // 2^30-12; each request gets the smallest such size that holds it, so 5 gets 20 and 21
        // gets 52.
        assertEquals(4, CoreUtils.roundToAllocationSize(0));
        assertEquals(4, CoreUtils.roundToAllocationSize(4));
        assertEquals(20, CoreUtils.roundToAllocationSize(5));
        assertEquals(52, CoreUtils.roundToAllocationSize(21));
        assertEquals((1 << 30) - 12, CoreUtils.roundToAllocationSize(1 << 29));
        // no candidate holds it
        assertEquals(Integer.MAX_VALUE, CoreUtils.roundToAllocationSize(Integer.MAX_VALUE));
        // The element counts match byte sizes rounded the same way: 3 ints are 12 bytes, rounded
        // to 20, and 20/4 = 5; 3 longs are 24 bytes, rounded to 52, and 52/8 = 6 by integer
        // division.
        assertEquals(5, CoreUtils.capacityForIntArray(3));
        assertEquals(6, CoreUtils.capacityForLongArray(3));
    }

    @Test
    public void toArrayFollowsTheIterator() {
        // The copy holds exactly what the iterator yields, whatever size() claims: four items
        // against a hint of 2, one item against a hint of 5.
        assertArrayEquals(new Object[] {"a", "b"}, CoreUtils.toArray(Arrays.asList("a", "b")));
        assertArrayEquals(new Object[] {1, 2, 3, 4}, CoreUtils.toArray(sized(2, 1, 2, 3, 4)));
        assertArrayEquals(new Object[] {1}, CoreUtils.toArray(sized(5, 1)));
        // Empty results, whether the collection is empty or only its size hint is non-zero, return
        // the shared EMPTY_ARRAY rather than a new array.
        assertSame(CoreUtils.EMPTY_ARRAY, CoreUtils.toArray(Collections.emptyList()));
        assertSame(CoreUtils.EMPTY_ARRAY, CoreUtils.toArray(sized(3)));
    }

    @Test
    public void toArrayIntoCallersArray() {
        List<String> two = Arrays.asList("a", "b");
        // A larger array is filled in place; the slot right after the last element is set to null
        // and later slots keep their contents, so big ends as a, b, null, x.
        String[] big = {"x", "x", "x", "x"};
        assertSame(big, CoreUtils.toArray(two, big));
        assertArrayEquals(new Object[] {"a", "b", null, "x"}, big);

        // An array of exactly the needed length is filled and returned itself, with no null slot
        // written.
        String[] exact = new String[2];
        assertSame(exact, CoreUtils.toArray(two, exact));
        assertArrayEquals(new Object[] {"a", "b"}, exact);

        // A too-small array is left untouched; a new array of the same runtime type, String[]
        // here, is returned instead.
        String[] small = {"x"};
        Object[] made = CoreUtils.toArray(two, small);
        assertNotSame(small, made);
        assertEquals(String[].class, made.getClass());
        assertArrayEquals(new Object[] {"a", "b"}, made);
        assertArrayEquals(new Object[] {"x"}, small);

        // the iterator yields more than size(): the array grows and is trimmed
        Object[] one = {"x"};
        assertArrayEquals(new Object[] {1, 2, 3}, CoreUtils.toArray(sized(1, 1, 2, 3), one));

        // With nothing iterated, the null lands at index 0 and index 1 keeps y; a zero-length
        // array has no room for it and comes back as is.
        Object[] cleared = {"x", "y"};
        assertSame(cleared, CoreUtils.toArray(Collections.emptyList(), cleared));
        assertArrayEquals(new Object[] {null, "y"}, cleared);
        Object[] none = {};
        assertSame(none, CoreUtils.toArray(sized(2), none));
    }

    @Test
    public void attributeArraysAreAscendingAndNameTheirAttrs() {
        // Each id array must be strictly ascending; the loop compares neighbours and prints the
        // whole array when a pair is out of order.
        for (int[] attrs : new int[][] {CoreUtils.COLOR_STATE_LIST_ITEM_ATTRS,
                CoreUtils.FONT_PROVIDER_ATTRS, CoreUtils.FONT_ATTRS, CoreUtils.GRADIENT_COLOR_ATTRS,
                CoreUtils.GRADIENT_COLOR_ITEM_ATTRS}) {
            for (int i = 1; i < attrs.length; i++) {
                assertTrue(Arrays.toString(attrs), attrs[i - 1] < attrs[i]);
            }
        }
        // The application's Resources map ids back to entry names, checking that fixed indexes
        // hold the expected attributes; lStar sits at both index 2 and index 4 of the
        // color-state-list array.
        Resources res = RuntimeEnvironment.getApplication().getResources();
        assertEquals("lStar", res.getResourceEntryName(CoreUtils.COLOR_STATE_LIST_ITEM_ATTRS[2]));
        assertEquals("lStar", res.getResourceEntryName(CoreUtils.COLOR_STATE_LIST_ITEM_ATTRS[4]));
        assertEquals("alpha", res.getResourceEntryName(CoreUtils.COLOR_STATE_LIST_ITEM_ATTRS[3]));
        assertEquals("ttcIndex", res.getResourceEntryName(CoreUtils.FONT_ATTRS[9]));
        assertEquals("endY", res.getResourceEntryName(CoreUtils.GRADIENT_COLOR_ATTRS[11]));
        assertEquals("offset", res.getResourceEntryName(CoreUtils.GRADIENT_COLOR_ITEM_ATTRS[1]));
    }

    @Test
    public void constantsAreDistinctEmptyValues() {
        // SEALED carries its own name as its value, and the two COMPLETING markers are checked
        // only for being different objects.
        assertEquals("SEALED", CoreUtils.SEALED.a);
        assertNotSame(CoreUtils.COMPLETING_ALREADY, CoreUtils.COMPLETING_RETRY);
        assertTrue(CoreUtils.TRUE_RESULT.a);
        assertFalse(CoreUtils.FALSE_RESULT.a);
        assertFalse(CoreUtils.EMPTY_ITERATOR.hasNext());
        assertFalse(CoreUtils.EMPTY_ITERABLE.iterator().hasNext());
        assertEquals(0, CoreUtils.EMPTY_INT_ARRAY.length + CoreUtils.EMPTY_LONG_ARRAY.length
                + CoreUtils.EMPTY_OBJECT_ARRAY.length);
    }

    @Test
    public void componentFactoryBuildsOneAnalyticsConnector() {
        // The first lookup resolves only Context.class, the second answers the context for every
        // type, and both calls are expected to return the very same object; a null lookup throws
        // NullPointerException.
        Context context = RuntimeEnvironment.getApplication();
        Object connector = CoreUtils.INSTANCE.a(type -> type == Context.class ? context : null);
        assertTrue(connector != null);
        assertSame(connector, CoreUtils.INSTANCE.a(type -> context));
        try {
            CoreUtils.INSTANCE.a(null);
            fail();
        } catch (NullPointerException expected) {
        }
    }
}
