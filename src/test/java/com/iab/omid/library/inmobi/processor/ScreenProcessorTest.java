/*
 * Tests c_2 against real windows added to Robolectric's WindowManager. window adds a FrameLayout
 * root at the given z with two child views, and track starts an a_2 session on a view. tearDown
 * finishes every session and removes every window, so later tests see none of them. The first test
 * checks the roots that a() returns for the tracked views. The second checks the state a(view)
 * gives and that the visitor form of a calls back for each root, passing the delegate given to the
 * constructor.
 */
package com.iab.omid.library.inmobi.processor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ScreenProcessorTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final WindowManager windowManager = context.getSystemService(WindowManager.class);
    private final List<View> windows = new ArrayList<>();
    private final List<com.iab.omid.library.inmobi.adsession.a_2> sessions = new ArrayList<>();

    @After
    public void tearDown() {
        for (com.iab.omid.library.inmobi.adsession.a_2 session : sessions) {
            session.finish();
        }
        for (View window : windows) {
            windowManager.removeViewImmediate(window);
        }
    }

    // A window root at the given z holding two children.
    private FrameLayout window(float z) {
        FrameLayout root = new FrameLayout(context);
        root.setZ(z);
        root.addView(new View(context));
        root.addView(new View(context));
        // Adding the root to the WindowManager attaches it, and with it both children, to a
        // window.
        windowManager.addView(root, new WindowManager.LayoutParams(
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY));
        windows.add(root);
        return root;
    }

    private void track(View view) {
        com.iab.omid.library.inmobi.adsession.a_2 session =
                new com.iab.omid.library.inmobi.adsession.a_2(view);
        session.start();
        sessions.add(session);
    }

    @Test
    public void rootViewsAreDistinctAndOrderedByZ() {
        FrameLayout high = window(5f);
        FrameLayout low = window(1f);
        FrameLayout middle = window(3f);
        FrameLayout lowToo = window(1f);
        FrameLayout hidden = window(0f);
        hidden.getChildAt(0).setVisibility(View.INVISIBLE);
        // Runs the main-looper work left by adding the windows before any session starts.
        shadowOf(Looper.getMainLooper()).idle();
        track(high.getChildAt(0));
        track(low.getChildAt(0));
        // A second child of the same root is tracked, yet the expected list names high only once.
        track(high.getChildAt(1));
        track(middle.getChildAt(0));
        track(lowToo.getChildAt(1));
        track(hidden.getChildAt(0));
        // This view was never added to a window, and it contributes no root.
        track(new View(context));

        // equal z keeps the order found; a hidden or detached view adds no root
        assertEquals(List.of(low, lowToo, middle, high), new c_2(null).a());
    }

    @Test
    public void viewStateIsEmptyAndVisitorSeesEachRoot() throws Exception {
        FrameLayout first = window(2f);
        FrameLayout second = window(1f);
        shadowOf(Looper.getMainLooper()).idle();
        track(first.getChildAt(0));
        track(second.getChildAt(0));
        // delegate is the processor that the visitor callbacks below must receive.
        c_2 delegate = new c_2(null);
        c_2 processor = new c_2(delegate);
        JSONObject state = processor.a(first);
        // The four values are checked only through their sum, which must be 0.
        assertEquals(0, state.getInt("width") + state.getInt("height") + state.getInt("x")
                + state.getInt("y"));

        List<View> visited = new ArrayList<>();
        processor.a(first, state, (view, proc, json, focus) -> {
            assertSame(delegate, proc);
            assertSame(state, json);
            assertTrue(focus);
            visited.add(view);
        }, false, true);
        // second (z 1) is visited before first (z 2), the same z order that a() gave in the
        // previous test; focus was true on each call.
        assertEquals(List.of(second, first), visited);
    }
}
