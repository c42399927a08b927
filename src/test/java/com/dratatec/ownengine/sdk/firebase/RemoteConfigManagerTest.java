package com.dratatec.ownengine.sdk.firebase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dratatec.pocongoutbreak.NativeShadows;
import com.dratatec.pocongoutbreak.JavaHelper;
import com.dratatec.pocongoutbreak.MainActivity;
import com.google.firebase.remoteconfig.internal.RemoteConfigServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

/**
 * Remote Config as JavaHelper starts it (its defaults, then fetch and activate) and native code
 * reads it; the backend stand-in has no values until a test puts some in its template.
 */
@RunWith(RobolectricTestRunner.class)
public class RemoteConfigManagerTest {

    RemoteConfigManager rc;

    @Before
    public void reset() throws Exception {
        RemoteConfigServer.template.clear();
        for (Class<?> c : new Class<?>[]{JavaHelper.class, RemoteConfigManager.class}) {
            Field instance = c.getDeclaredField("Instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        rc = RemoteConfigManager.getInstance();
        // Defaults of every kind, put before JavaHelper starts the fetch.
        rc.putDefaults("lives", 3L);
        rc.putDefaults("coins", 50L);
        rc.putDefaults("tutorial", true);
        rc.putDefaults("greeting", "hello");
    }

    void launch() {
        Robolectric.buildActivity(MainActivity.class).setup();
    }

    /** Leaves the next test class a first launch. */
    @After
    public void leave() throws Exception {
        NativeShadows.reset();
    }

    @Test
    public void withNothingFetchedTheDefaultsAnswer() {
        launch();
        assertTrue(rc.isFinish());
        assertFalse("nothing was activated", rc.isSuccess());

        assertEquals("false", JavaHelper.getInstance().remoteConfigGetString("isIndo"));
        assertEquals("", rc.getString("data_battlepass"));
        assertFalse(rc.getBoolean("isAvailFBAds"));
        assertEquals("hello", rc.getString("greeting"));
        assertEquals(3L, rc.getLong("lives"));
        assertTrue(rc.getBoolean("tutorial"));

        assertEquals("", rc.getString("missing"));
        assertEquals(0L, rc.getLong("missing"));
        assertFalse(rc.getBoolean("missing"));
        assertEquals("a text is no number", 0L, rc.getLong("greeting"));
    }

    @Test
    public void fetchedValuesAreActivatedOverTheDefaults() {
        RemoteConfigServer.template.put("isIndo", "YES");
        RemoteConfigServer.template.put("lives", "7");
        RemoteConfigServer.template.put("coins", "lots");
        RemoteConfigServer.template.put("tutorial", "maybe");
        RemoteConfigServer.template.put("isAvailFBAds", "off");
        launch();
        assertTrue(rc.isFinish());
        assertTrue(rc.isSuccess());

        assertTrue(rc.getBoolean("isIndo"));
        assertEquals("YES", JavaHelper.getInstance().remoteConfigGetString("isIndo"));
        assertEquals(7L, rc.getLong("lives"));
        assertFalse(rc.getBoolean("isAvailFBAds"));
        assertEquals("hello", rc.getString("greeting"));
        assertEquals("", rc.getString("data_battlepass"));

        // An activated value that is no number or no boolean gives way to the default.
        assertEquals(50L, rc.getLong("coins"));
        assertTrue(rc.getBoolean("tutorial"));
    }
}
