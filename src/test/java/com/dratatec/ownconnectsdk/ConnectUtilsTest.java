/*
 * Robolectric tests of ConnectUtils' static helpers: number-to-name lookups for crash types and
 * statuses, exact parsing of mapping-method names, string joining, a default int array, reading a
 * string from a JSONArray, and passing exceptions to caller-given reporting and logging callbacks.
 * The JSON test saves and restores the SDKMethods and Connect statics around its calls, so later
 * tests start from the same shared state.
 */
package com.dratatec.ownconnectsdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;

import com.inmobi.media.b2_2;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConnectUtilsTest {

    @Test
    public void crashTypeAndStatusNames() {
        // Codes 1 to 3 have names and other non-zero codes give Unknown, but code 0 throws
        // NullPointerException.
        assertEquals("CrashReport", ConnectUtils.crashTypeName(1));
        assertEquals("CrashShield", ConnectUtils.crashTypeName(2));
        assertEquals("ThreadCheck", ConnectUtils.crashTypeName(3));
        assertEquals("Unknown", ConnectUtils.crashTypeName(4));
        assertEquals("Unknown", ConnectUtils.crashTypeName(-1));
        try {
            ConnectUtils.crashTypeName(0);
            fail();
        } catch (NullPointerException expected) {
        }
        // statusName returns the text null, not a null reference, for codes outside 1 to 3.
        assertEquals("OK", ConnectUtils.statusName(1));
        assertEquals("BAD_CONFIG", ConnectUtils.statusName(2));
        assertEquals("AUTH_ERROR", ConnectUtils.statusName(3));
        assertEquals("null", ConnectUtils.statusName(0));
        assertEquals("null", ConnectUtils.statusName(4));
    }

    @Test
    public void parseMappingMethodIsExact() {
        // Parsing is case-sensitive: lowercase manual is rejected with an IllegalArgumentException
        // whose message ends with the given name, and null fails with a NullPointerException
        // reading Name is null.
        assertEquals(1, ConnectUtils.parseMappingMethod("MANUAL"));
        assertEquals(2, ConnectUtils.parseMappingMethod("INFERENCE"));
        try {
            ConnectUtils.parseMappingMethod("manual");
            fail();
        } catch (IllegalArgumentException e) {
            assertTrue(e.getMessage().endsWith(".manual"));
        }
        try {
            ConnectUtils.parseMappingMethod(null);
            fail();
        } catch (NullPointerException e) {
            assertEquals("Name is null", e.getMessage());
        }
    }

    @Test
    public void stringHelpers() {
        assertEquals("a-5", ConnectUtils.concatWithInt("a", -5));
        assertEquals("e404/3", ConnectUtils.concatFourParts("e", 404, "/", 3));
        // appendBoth appends to the caller's builder itself and returns its full contents, so sb
        // holds xyz afterwards.
        StringBuilder sb = new StringBuilder("x");
        assertEquals("xyz", ConnectUtils.appendBoth(sb, "y", "z"));
        assertEquals("xyz", sb.toString());
    }

    @Test
    public void defaultIntArrayIsAFreshArrayOfOrdinals() {
        // Writing into the returned array must not change the next call's result, so each call
        // returns a new array.
        int[] first = ConnectUtils.defaultIntArray();
        assertArrayEquals(new int[] {1, 2, 3, 4}, first);
        first[0] = 9;
        assertArrayEquals(new int[] {1, 2, 3, 4}, ConnectUtils.defaultIntArray());
    }

    @Test
    public void requireStringAtNeedsAValue() throws JSONException {
        // getInstance may build an SDKMethods, which sets these shared statics
        SDKMethods instance = SDKMethods.instance;
        Context context = SDKMethods.context;
        Context activityContext = Connect.activityContext;
        // Index 0 holds a string and returns normally; index 1 is past the end and must throw
        // JSONException, which leaves the try before fail().
        JSONArray arr = new JSONArray().put("v");
        try {
            ConnectUtils.requireStringAt(arr, 0);
            ConnectUtils.requireStringAt(arr, 1);
            fail();
        } catch (JSONException expected) {
        } finally {
            SDKMethods.instance = instance;
            SDKMethods.context = context;
            Connect.activityContext = activityContext;
        }
    }

    @Test
    public void reportAndLogReachInMobi() {
        Exception e = new IllegalStateException("boom");
        // reportException hands exactly one value to the callback, and that value holds the same
        // exception object.
        List<b2_2> reported = new ArrayList<>();
        ConnectUtils.reportException(e, reported::add);
        assertEquals(1, reported.size());
        assertSame(e, reported.get(0).a);

        // logError gives the callback the last argument, fb, as its tag rather than the first, and
        // a message made of the prefix followed by the exception's message, or the text null when
        // it has none.
        List<String> logged = new ArrayList<>();
        ConnectUtils.logError("tag", "fmt", e, "failed: ", (t, m) -> logged.add(t + "|" + m), "fb");
        ConnectUtils.logError("tag", "fmt", new Exception(), "failed: ", (t, m) -> logged.add(t + "|" + m), "fb");
        assertEquals(List.of("fb|failed: boom", "fb|failed: null"), logged);
        // A null first argument throws NullPointerException before the callback runs, so the log
        // still has two entries.
        try {
            ConnectUtils.logError(null, "fmt", e, "s", (t, m) -> logged.add(m), "fb");
            fail();
        } catch (NullPointerException expected) {
            assertEquals(2, logged.size());
        }
    }
}
