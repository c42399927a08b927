/*
 * Checks that AnalyticsManager, once NativeShadows has launched MainActivity, hands events and
 * screen names to FirebaseAnalytics, whose eventNames, eventParams and currentScreen the tests
 * read back. Each test starts from a fresh launch in launch(), and leave() resets it, so the
 * launch's own "opened_normal" event is the first entry in each test.
 */
package com.dratatec.ownengine.sdk.analytics;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;

import com.dratatec.pocongoutbreak.NativeShadows;
import com.dratatec.pocongoutbreak.MainActivity;
import com.google.firebase.analytics.FirebaseAnalytics;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

/**
 * Analytics as MainActivity starts it and native code calls it; the FirebaseAnalytics stand-in keeps
 * what was logged.
 */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsManagerTest {

    AnalyticsManager analytics;
    FirebaseAnalytics logged;

    @Before
    public void launch() throws Exception {
        MainActivity activity = NativeShadows.launch();
        analytics = AnalyticsManager.getInstance();
        logged = FirebaseAnalytics.getInstance(activity);
    }

    /**
     * Asserts that the newest event has this name and returns its parameters; it reads eventNames
     * and eventParams at the same index, so the two lists must grow together.
     */
    Bundle last(String name) {
        List<String> names = logged.eventNames;
        assertEquals(name, names.get(names.size() - 1));
        return logged.eventParams.get(names.size() - 1);
    }

    /** Leaves the next test class a first launch. */
    @After
    public void leave() throws Exception {
        NativeShadows.reset();
    }

    @Test
    public void eventsAreLoggedWithSpacesColonsAndHyphensAsUnderscores() {
        assertEquals(Arrays.asList("opened_normal"), logged.eventNames);
        assertEquals("normal", logged.eventParams.get(0).getString("value"));

        // Worked example: in "level-up: 3" the hyphen, the colon and the space each become an
        // underscore, giving "level_up__3".
        analytics.sendEvent("level-up: 3", "world 1-2");
        Bundle params = last("level_up__3");
        assertEquals("level_up__3", params.getString("event"));
        assertEquals("world_1_2", params.getString("value"));

        analytics.sendEvent("shop:buy", new String[]{"item id", "count"}, new int[]{7, 2});
        params = last("shop_buy");
        assertEquals(7, params.getInt("item id"));
        assertEquals(2, params.getInt("count"));
        // A size of 2 shows that the int form adds only the given keys, without the "event" and
        // "value" entries that the two-string form adds.
        assertEquals(2, params.size());

        analytics.sendEvent("boss fight", new String[]{"boss-name"}, new String[]{"big pocong: v-2"});
        params = last("boss_fight");
        assertEquals("keys stay as given", "big_pocong__v_2", params.getString("boss-name"));
        assertEquals(4, logged.eventNames.size());
    }

    @Test
    public void screenNameIsReported() {
        analytics.setScreen("Main Menu");
        assertEquals("Main Menu", logged.currentScreen);
        analytics.setScreen("Shop");
        assertEquals("Shop", logged.currentScreen);
    }
}
