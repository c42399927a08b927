/*
 * Plays one background track from a file path through a MediaPlayer. The track is prepared
 * synchronously when the object is built, at volume 0.5, with looping on when either loop flag is
 * set. Playback calls act on the current player and, where one exists, also on a second "next"
 * player. The completion and prepared callbacks pass playback between the two players, and the
 * flags nextIsPrepared and playAfterPrepared carry that handoff state from one callback to the
 * other.
 */
package com.dratatec.ownengine.sound;

import android.content.res.AssetManager;
import android.media.MediaPlayer;

import androidx.annotation.Keep;

@Keep
public class OwnBGMFile implements MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener {

    private AssetManager am;
    private MediaPlayer mCurrentPlayer;
    private MediaPlayer mNextPlayer;
    /**
     * Set by onPrepared when the next player finished preparing before the current one completed,
     * so onCompletion can start it at once.
     */
    private boolean nextIsPrepared;
    /**
     * Set by onCompletion when the next player was not ready yet, so onPrepared starts it as soon
     * as it is.
     */
    private boolean playAfterPrepared;
    private String path;
    private boolean loop;
    /**
     * Kept so that players prepared later get the same volume as the current one.
     */
    private float volume;

    public OwnBGMFile(AssetManager am, boolean isLooping, String mp3Path) {

        this(am, isLooping, mp3Path, false);
    }

    /**
     * forceLoop turns looping on even when isLooping is false, but loop still records isLooping,
     * so isLoop then reports false while the player loops.
     */
    public OwnBGMFile(AssetManager am, boolean isLooping, String mp3Path, boolean forceLoop) {
        super();
        this.am = am;
        this.path = mp3Path;
        this.volume = 0.5f;
        this.loop = isLooping;
        this.mCurrentPlayer = new MediaPlayer();
        // Any failure to set the source or prepare is ignored, so the object is still built and
        // later calls act on that player.
        try {
            mCurrentPlayer.setDataSource(mp3Path);
            mCurrentPlayer.prepare();
            mCurrentPlayer.setVolume(volume, volume);
        } catch (Exception ex) {
        }

        if (forceLoop) {
            mCurrentPlayer.setLooping(true);
        } else {
            if (isLooping) {
                mCurrentPlayer.setLooping(true);
            }
        }
    }

    private void createFirstNextMediaPlayer(){
        try {
            mNextPlayer = new MediaPlayer();
            mNextPlayer.setDataSource(path);
            mNextPlayer.prepare();
            mNextPlayer.setVolume(volume, volume);
            mNextPlayer.setOnCompletionListener(this);
        } catch (Exception ex) {
        }
    }

    /**
     * Reuses the existing mNextPlayer, which onCompletion has just reset to idle, and prepares it
     * asynchronously so readiness arrives later through onPrepared.
     */
    private void createNextMediaPlayer(){
        try {
            mNextPlayer.setDataSource(path);
            nextIsPrepared=false;
            mNextPlayer.prepareAsync();
            mNextPlayer.setVolume(volume, volume);
        } catch(Exception ex){
        }
    }

    public float getVolume() {
        return volume;
    }
    /**
     * Only the negation of isPlaying, so a paused track also reads as finished.
     */
    public boolean isFinish() {
        return !mCurrentPlayer.isPlaying();
    }

    public boolean isLoop() {
        return loop;
    }

    public boolean isPlaying() {
        return mCurrentPlayer.isPlaying();
    }

    /**
     * The finished player is reset and the next becomes current; if the next is ready it starts
     * now, the finished player becomes the new next, and it is prepared again for the following
     * turn.
     */
    public void onCompletion(MediaPlayer mp) {
        mp.reset();
        mCurrentPlayer = mNextPlayer;
        if(nextIsPrepared){
            mCurrentPlayer.start();
            mNextPlayer = mp;
            playAfterPrepared = false;
            createNextMediaPlayer();
        }else{
            playAfterPrepared = true;
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        if(playAfterPrepared){
            mp.start();
            playAfterPrepared = false;
        }else{
            nextIsPrepared = true;
        }
    }

    public void pause() {
        mCurrentPlayer.pause();
    }

    /**
     * Sets the current player to null, so start and setVolume, which check for null, do nothing
     * afterwards.
     */
    public void release() {
        mCurrentPlayer.release();
        mCurrentPlayer = null;
        
        if(mNextPlayer!=null){
            mNextPlayer.release();
            mNextPlayer = null;
        }
    }

    public void reset() {
        mCurrentPlayer.reset();
        if(mNextPlayer!=null){
            mNextPlayer.reset();
        }
    }

    /**
     * Stores the volume first, so it is recorded even when no player exists or setting it fails.
     */
    public void setVolume(float volume) {
        this.volume = volume;
        try{
            if (mCurrentPlayer != null) {
                mCurrentPlayer.setVolume(volume, volume);
                if(mNextPlayer!=null){
                    mNextPlayer.setVolume(volume, volume);
                }
            }
        } catch(Exception e) {
        }
    }

    public void start() {
        if(mCurrentPlayer != null)
            mCurrentPlayer.start();
    }

    public void stop() {
        mCurrentPlayer.stop();
        if(mNextPlayer!=null){
            mNextPlayer.stop();
        }
    }


}
