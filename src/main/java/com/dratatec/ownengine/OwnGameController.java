package com.dratatec.ownengine;

import android.opengl.GLSurfaceView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Owns the game's GL view (it is the view's renderer) inside a wrapper layout that also takes
 * the banner. Touches on the view reach onJavaTouch* in view pixels, one call per pointer.
 */
public class OwnGameController implements GLSurfaceView.Renderer, View.OnTouchListener {
    public static OwnGameController Instance;

    private final GLSurfaceView mGLSurfaceView;
    private final RelativeLayout wrapper;
    private final int hCanvas;

    public OwnGameController(OwnActivity activity, int width, int height) {
        Instance = this;
        hCanvas = height;

        mGLSurfaceView = new GLSurfaceView(activity);
        // the native game draws with OpenGL ES 2
        mGLSurfaceView.setEGLContextClientVersion(2);
        mGLSurfaceView.setRenderer(this);
        mGLSurfaceView.setOnTouchListener(this);

        wrapper = new RelativeLayout(activity);
        // fills the screen, so a banner's margins are measured from the screen's edges
        wrapper.setLayoutParams(new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        wrapper.addView(mGLSurfaceView, new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public GLSurfaceView getmGLSurfaceView() {
        return mGLSurfaceView;
    }

    public View getWrapper() {
        return wrapper;
    }

    public int gethCanvas() {
        return hCanvas;
    }

    /** Puts a banner over the game view; its owner sets its position through layout params. */
    public void addBanner(View banner) {
        wrapper.addView(banner);
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
    }

    @Override
    public void onDrawFrame(GL10 gl) {
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int index = event.getActionIndex();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
                onJavaTouchBegin(event.getPointerId(index), (int) event.getX(index), (int) event.getY(index));
                break;
            case MotionEvent.ACTION_MOVE:
                for (int i = 0; i < event.getPointerCount(); i++) {
                    onJavaTouchDragged(event.getPointerId(i), (int) event.getX(i), (int) event.getY(i));
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
                onJavaTouchEnded(event.getPointerId(index), (int) event.getX(index), (int) event.getY(index));
                break;
            case MotionEvent.ACTION_CANCEL:
                for (int i = 0; i < event.getPointerCount(); i++) {
                    onJavaTouchCanceled(event.getPointerId(i), (int) event.getX(i), (int) event.getY(i));
                }
                break;
        }
        return true;
    }

    public void onJavaTouchBegin(int pId, int x, int y) {
    }

    public void onJavaTouchDragged(int pId, int x, int y) {
    }

    public void onJavaTouchEnded(int pId, int x, int y) {
    }

    public void onJavaTouchCanceled(int pId, int x, int y) {
    }
}
