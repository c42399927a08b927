/*
 * Robolectric tests that launch MainActivity with the native methods of MainActivity, MainGame and
 * JavaHelper replaced by recording shadows, then check what reaches the native side. setUp clears
 * the process-wide singletons before each launch, so every test starts from a first launch. One
 * test sends a multi-touch sequence through the game's GLSurfaceView and checks that each pointer
 * is reported in canvas units, 768 wide. The other drives one renderer frame directly and attaches
 * a banner view.
 */
package com.dratatec.pocongoutbreak;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.opengl.GLSurfaceView;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {NativeShadows.Main.class, NativeShadows.Game.class, NativeShadows.Java.class})
public class MainGameTest {
    private MainActivity activity;
    private MainGame game;
    private GLSurfaceView view;

    @Before
    public void setUp() throws Exception {
        NativeShadows.reset();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        game = activity.mainGame;
        view = game.getmGLSurfaceView();
        // Drops whatever the launch itself recorded, so the lists asserted below hold only the
        // calls that the test's own steps cause.
        NativeShadows.calls.clear();
    }

    // Each pointer array is {id, x, y}; the event carries every pointer given, with down time and
    // event time both set to now.
    private static MotionEvent event(int action, float[]... pointers) {
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[pointers.length];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[pointers.length];
        for (int i = 0; i < pointers.length; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = (int) pointers[i][0];
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = pointers[i][1];
            coords[i].y = pointers[i][2];
        }
        long now = SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, action, pointers.length, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void touchesReachNativeInCanvasUnits() {
        int w = view.getWidth(), h = view.getHeight(), hCanvas = game.gethCanvas();
        assertTrue(w > 0 && h > 0);
        // The canvas height follows the screen's aspect ratio with integer division: a 480x800
        // screen gives 768*800/480 = 1280.
        assertEquals(768 * activity.getHeightScreen() / activity.getWidthScreen(), hCanvas);
        float[] first = {0, w / 2f, h / 4f}, second = {3, w, h}, firstMoved = {0, w / 4f, h / 2f};

        view.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, first));
        // Index 1 shifted into the action's pointer-index bits marks the second pointer (id 3) as
        // the one going down.
        view.dispatchTouchEvent(event(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), first, second));
        view.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, firstMoved, second));
        // With no index bits the index is 0, so pointer 0 ends while pointer 3 stays down; the
        // cancel that follows then reports pointer 3 alone.
        view.dispatchTouchEvent(event(MotionEvent.ACTION_POINTER_UP, firstMoved, second));
        view.dispatchTouchEvent(event(MotionEvent.ACTION_CANCEL, second));
        view.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, first));
        view.dispatchTouchEvent(event(MotionEvent.ACTION_UP, first));

        // Repeats the scaling with integer division: view pixel times 768 (or hCanvas) over view
        // width (or height). For example, w = 480 gives 240*768/480 = 384. The move reports a drag
        // for both pointers, the still one included.
        int x1 = (w / 2) * 768 / w, y1 = (h / 4) * hCanvas / h, x2 = (w / 4) * 768 / w, y2 = (h / 2) * hCanvas / h;
        assertEquals(Arrays.asList(
                "begin 0 " + x1 + " " + y1, "begin 3 768 " + hCanvas,
                "drag 0 " + x2 + " " + y2, "drag 3 768 " + hCanvas,
                "end 0 " + x2 + " " + y2, "cancel 3 768 " + hCanvas,
                "begin 0 " + x1 + " " + y1, "end 0 " + x1 + " " + y1), NativeShadows.calls);
    }

    @Test
    public void eachFrameRunsNativeMainAndBannerJoinsTheGameView() throws Exception {
        // The renderer is kept in GLSurfaceView's private mRenderer field, so it is read by
        // reflection and onDrawFrame is called on this thread instead of waiting for a GL thread.
        Field renderer = GLSurfaceView.class.getDeclaredField("mRenderer");
        renderer.setAccessible(true);
        ((GLSurfaceView.Renderer) renderer.get(view)).onDrawFrame(null);
        assertEquals(Arrays.asList("main"), NativeShadows.calls);

        View banner = new View(activity);
        game.addBanner(banner);
        // The banner goes inside the game's wrapper, and that wrapper in turn sits in the
        // activity's doubleWrap.
        assertEquals(game.getWrapper(), banner.getParent());
        assertEquals(activity.doubleWrap, game.getWrapper().getParent());
    }
}
