package com.dratatec.ownengine;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;

import com.dratatec.ownengine.io.AssetsLoader;
import com.dratatec.ownengine.sound.OwnBGMPlayer;

/**
 * Base activity of the engine: screen size, immersive mode, quitting, and the sound player's
 * lifecycle. The game activity extends it and overrides the framework callbacks it needs.
 */
public class OwnActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AssetsLoader.initialize(getApplicationContext());
        // Sound and the share/save helper are set up once per process, by the first activity.
        if (OwnBGMPlayer.getInstance() == null) {
            OwnBGMPlayer.initialize(getAssets(), this);
        }
        if (Helper.getInstance() == null) {
            Helper.initialize(this);
        }
    }

    @Override
    protected void onPause() {
        if (OwnBGMPlayer.getInstance() != null) {
            OwnBGMPlayer.getInstance().onPause();
        }
        if (OwnGameController.Instance != null) {
            OwnGameController.Instance.getmGLSurfaceView().onPause();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (OwnGameController.Instance != null) {
            OwnGameController.Instance.getmGLSurfaceView().onResume();
        }
        if (OwnBGMPlayer.getInstance() != null) {
            OwnBGMPlayer.getInstance().onResume();
        }
    }

    private DisplayMetrics getScreenMetrics() {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        return metrics;
    }

    /** Full screen width in pixels, system bars included (the game runs immersive). */
    public int getWidthScreen() {
        return getScreenMetrics().widthPixels;
    }

    public int getHeightScreen() {
        return getScreenMetrics().heightPixels;
    }

    /** Hides the status and navigation bars; a swipe shows them only for a moment. */
    public void setImmersive() {
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    /** Ends the game's process. */
    public void exitGame() {
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
