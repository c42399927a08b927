/*
 * Holds the shared SoundPool, with up to 50 streams on the music stream, that OwnBGMPlayer uses to
 * load and loop effects; OwnBGMPlayer reads soundPaths when it logs a failed play.
 */
package com.dratatec.ownengine.sound;

import android.content.res.AssetManager;
import android.media.AudioManager;
import android.media.SoundPool;

import com.dratatec.ownengine.OwnActivity;

import java.util.LinkedList;
import java.util.List;

public class OwnSFXPlayer {

    public static OwnSFXPlayer sharedInstance;

    public List<String> soundPaths = new LinkedList<String>();

    public OwnSFXPlayer(AssetManager am, OwnActivity ac) {
    }

    public SoundPool soundPool =  new SoundPool(50, AudioManager.STREAM_MUSIC, 0);
    
}
