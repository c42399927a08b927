/*
 * Bridges the engine's GL renderer and touch input to native code. Each frame runs native main
 * after the base draw. Touch points are rescaled from view pixels to the canvas size given at
 * construction before they reach the native handlers.
 */
package com.dratatec.pocongoutbreak;

import androidx.annotation.Keep;

import com.dratatec.ownengine.OwnActivity;
import com.dratatec.ownengine.OwnGameController;

import javax.microedition.khronos.opengles.GL10;

@Keep
public class MainGame extends OwnGameController {
    private int wLayar, hLayar, wCanvas, hCanvas;
    private MainActivity mainActivity;

    public MainGame(OwnActivity activity, int width, int height) {
        super(activity, width, height);
        // Keeps the GL context across pauses, so GL resources need not be rebuilt on resume.
        this.getmGLSurfaceView().setPreserveEGLContextOnPause(true);

        wLayar = activity.getWidthScreen();
        hLayar = activity.getHeightScreen();

        wCanvas = width;
        hCanvas = height;

        // The activity must be a MainActivity, or this cast throws.
        mainActivity = (MainActivity) activity;
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        super.onDrawFrame(gl);
        main();
    }

    @Override
    public void onJavaTouchBegin(int pId, int x, int y) {
        // Multiplying before dividing keeps integer precision: with a 768-wide canvas in a
        // 1080-wide view, x = 540 gives 540 × 768 / 1080 = 384. All four touch handlers use the
        // same scaling.
        int xTouch = x * wCanvas / getmGLSurfaceView().getWidth();
        int yTouch = y * hCanvas / getmGLSurfaceView().getHeight();
        onTouchBegin(pId, xTouch, yTouch);
    }

    @Override
    public void onJavaTouchCanceled(int pId, int x, int y) {
        int xTouch = x * wCanvas / getmGLSurfaceView().getWidth();
        int yTouch = y * hCanvas / getmGLSurfaceView().getHeight();
        onTouchCancelled(pId, xTouch, yTouch);
    }

    @Override
    public void onJavaTouchDragged(int pId, int x, int y) {
        int xTouch = x * wCanvas / getmGLSurfaceView().getWidth();
        int yTouch = y * hCanvas / getmGLSurfaceView().getHeight();
        onTouchDragged(pId, xTouch, yTouch);
    }

    @Override
    public void onJavaTouchEnded(int pId, int x, int y) {
        int xTouch = x * wCanvas / getmGLSurfaceView().getWidth();
        int yTouch = y * hCanvas / getmGLSurfaceView().getHeight();
        onTouchEnded(pId, xTouch, yTouch);
    }

    public native void main();

    public native void onTouchBegin(int pId, int x, int y);
    public native void onTouchCancelled(int pId, int x, int y);
    public native void onTouchDragged(int pId, int x, int y);
    public native void onTouchEnded(int pID, int x, int y);
    public native void showPopUpPermissionGagal();
    public native void showPopUpSettings();
    public native void setDibukaDariLuar();
}
