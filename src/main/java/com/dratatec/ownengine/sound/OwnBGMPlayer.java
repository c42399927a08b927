/*
 * Singleton sound manager created by initialize, which also builds the shared OwnSFXPlayer. Music
 * is registered by document name in mediaPlayers with a per-index loop mode in bgmLoop. An
 * OwnBGMFile is loaded into activeMusic, keyed by name, only when a track is first played;
 * stopMusic releases it and stores null, so the next play loads it again. Short effects go through
 * a pool of eight MediaPlayer channels that are marked busy in sfxIsRunning and freed in
 * onCompletion, which also plays any queued sequence ids; effects added as looping are played
 * through the SoundPool of OwnSFXPlayer instead. playFromURI loops Intent content on a separate
 * pair of players chained with setNextMediaPlayer.
 */
package com.dratatec.ownengine.sound;

import android.content.Intent;
import android.content.res.AssetManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.Log;

import androidx.annotation.Keep;

import com.dratatec.ownengine.OwnActivity;
import com.dratatec.ownengine.io.AssetsLoader;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

@Keep
public class OwnBGMPlayer implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {
    /**
     * Null until initialize runs.
     */
    private static OwnBGMPlayer instance;
    private OwnActivity activity;
    private HashMap<String, OwnBGMFile> activeMusic;
    /**
     * Maps a music index to its loop mode: 1 loops, 0 forces looping, -1 plays once.
     */
    private HashMap<Integer,Integer> bgmLoop;
    /**
     * A music id is its position in this list; the name at that position also keys activeMusic.
     */
    private List<String> mediaPlayers;
    /**
     * Resolved full paths, indexed by the sfx id that addSFX returns.
     */
    private List<String> sfxes;
    /**
     * Maps an sfx id to the SoundPool sound id of an effect registered as looping.
     */
    private HashMap<Integer,Integer> specialSFX;
    /**
     * Starts empty, so stopCurTrack and setBGMVolume do nothing before the first changeMusic.
     */
    private int[] curTrack;
    private boolean isGamePaused;
    private float bgmGeneralVolume;
    private float sfxGeneralVolume;

    //SFX
    private MediaPlayer[] sfxPool;
    private boolean[] sfxIsRunning;

    /**
     * For each channel, the sound ids still to play after the current one, or null when none are
     * queued.
     */
    private HashMap<MediaPlayer,int[]> sfxSequenceMap;

    private OwnBGMPlayer(AssetManager am, OwnActivity ac) {
        this.activity = ac;
        this.activeMusic = new HashMap<String, OwnBGMFile>();
        this.mediaPlayers = new LinkedList<String>();
        this.sfxes = new LinkedList<String>();
        this.bgmLoop = new HashMap<>();
        this.specialSFX = new HashMap<>();
        assetManager = am;
        this.sfxSequenceMap = new HashMap<>();
        curTrack = new int[]{};


        // Eight channels, so a ninth effect requested while all eight are busy is dropped. Each
        // channel reports back to this object, so onPrepared starts it and onCompletion frees it.
        this.sfxPool = new MediaPlayer[8];
        this.sfxIsRunning = new boolean[8];
        for (int i=0; i < sfxPool.length; i++){
            sfxPool[i] = new MediaPlayer();
            sfxIsRunning[i] = false;
            sfxPool[i].setOnPreparedListener(this);
            sfxPool[i].setOnCompletionListener(this);
        }


        sfxGeneralVolume = 0.2f;
        bgmGeneralVolume = 0.3f;
    }
    /**
     * Claims the first free channel by marking it busy before returning it; returns null when all
     * eight are busy.
     */
    private MediaPlayer getAChannelForSFX(){
        for (int i=0; i< sfxPool.length; i++){
            if (sfxPool[i] == null || sfxIsRunning[i] == false){
                sfxIsRunning[i] = true;
                return sfxPool[i];
            }
        }
        return null;
    }

    private AssetManager assetManager;

    public static OwnBGMPlayer getInstance() {
        return instance;
    }

    /**
     * Must run before getInstance or any use of OwnSFXPlayer.sharedInstance; calling it again
     * replaces both instances.
     */
    public static void initialize(AssetManager am, OwnActivity ac) {
        instance = new OwnBGMPlayer(am, ac);
        OwnSFXPlayer.sharedInstance = new OwnSFXPlayer(am,ac);
    }

    /**
     * Mode 0 builds the track with forceLoop, 1 with looping, and -1 without looping; any other
     * value stores and returns null.
     */
    private OwnBGMFile loadMusic(String musicName, Integer loop) {
        OwnBGMFile m = null;
        if (loop == 0) {
            m = new OwnBGMFile(assetManager, true, AssetsLoader.getInstance().getFullPathForDoc(musicName),true);
        } else if (loop == 1) {
            m = new OwnBGMFile(assetManager, true, AssetsLoader.getInstance().getFullPathForDoc(musicName));
        } else if (loop == -1) {
            m = new OwnBGMFile(assetManager, false, AssetsLoader.getInstance().getFullPathForDoc(musicName));
        }
        activeMusic.put(musicName, m);
        return m;
    }

    private String loadSFX(String docName) {
        return AssetsLoader.getInstance().getFullPathForDoc(docName);
    }

    /**
     * prepareAsync leaves the start to onPrepared. The caller must already hold the channel, and
     * it must be idle, because setDataSource only works on an idle MediaPlayer.
     */
    private void playSFX(MediaPlayer sfxPlayer, int soundId){
        if (sfxPlayer==null) return;
        try {
            Log.d("Play SFX Seq", "soundID: "+soundId);
            sfxPlayer.setDataSource(this.sfxes.get(soundId));
            sfxPlayer.prepareAsync();
            sfxPlayer.setVolume(sfxGeneralVolume, sfxGeneralVolume);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * The id is the new list position, so the third call returns 2. Names are not deduplicated:
     * the same name added twice gets two ids that share one activeMusic entry.
     */
    public int addMusic(String docName) {
        mediaPlayers.add(docName);
        int index = mediaPlayers.size() - 1;
        bgmLoop.put(index, 1);
        return index;
    }

    public int addMusicSpecialLoop(String docName) {
        mediaPlayers.add(docName);
        int index = mediaPlayers.size() - 1;
        bgmLoop.put(index, 0);
        return index;
    }

    public int addNotLoopMusic(String docName) {
        mediaPlayers.add(docName);
        int index = mediaPlayers.size() - 1;
        bgmLoop.put(index, -1);
        return index;
    }

    /**
     * Stores the resolved path, not the document name.
     */
    public int addSFX(String docName) {
        sfxes.add(loadSFX(docName));
        return sfxes.size() - 1;
    }

    /**
     * A looping effect is also loaded into the SoundPool, and playSFX then plays it from there,
     * repeating without end, instead of on a channel.
     */
    public int addSFX(String docName, boolean isLooping){
        int index = addSFX(docName);
        if(isLooping){
            int soundId = OwnSFXPlayer.sharedInstance.soundPool.load(AssetsLoader.getInstance().getFullPathForDoc(docName), 1);
            specialSFX.put(index,soundId);
        }
        return index;
    }

    /**
     * Stops the tracks of the previous change before curTrack is replaced, so the old indexes are
     * still available to stopCurTrack.
     */
    public void changeMusic(int index) {
        stopCurTrack();
        Log.d("CHANGE MUSIC", "MUSIC: " + index);
        playMusic(curTrack = new int[]{index});
    }

    /**
     * Keeps the caller's array itself as curTrack, not a copy.
     */
    public void changeMusic(int indexes[]) {
        stopCurTrack();
        Log.d("CHANGE MUSIC", "MUSIC: " + Arrays.toString(indexes));
        curTrack = indexes;
        playMusic(indexes);
    }

    public float getBGMVolume() {
        return bgmGeneralVolume;
    }

    public float getSFXVolume() {
        return sfxGeneralVolume;
    }

    /**
     * Also true after stopMusic, because that stores null for the name.
     */
    public boolean isFinish(int index) {
        OwnBGMFile m = activeMusic.get(mediaPlayers.get(index));
        if (m==null) {
            return true;
        }

        return m.isFinish();
    }

    /**
     * Trace for a sequence {1,4,7}: after 1 completes, {7} is stored and 4 plays on the same
     * channel. After 4 completes, the channel is freed and 7 goes through the public playSFX,
     * which picks any free channel. After 7 completes, nothing is queued and the channel is freed.
     */
    public void onCompletion(MediaPlayer mp) {
        try{

            mp.stop();


            for (int i=0; i < sfxPool.length; i++){
                if (sfxPool[i] == mp){
                    // reset returns the channel to idle so it can take a new data source.
                    mp.reset();
                    int[] sequenceArray = sfxSequenceMap.get(mp);
                    if (sequenceArray!=null && sequenceArray.length != 0){
                        if (sequenceArray.length > 1){
                            sfxSequenceMap.put(mp, Arrays.copyOfRange(sequenceArray, 1, sequenceArray.length));

                            playSFX(mp, sequenceArray[0]);

                        }else{
                            sfxSequenceMap.put(mp, null);
                            sfxIsRunning[i] = false;
                            playSFX(sequenceArray[0]);
                        }

                    }else{
                        sfxSequenceMap.put(mp, null);
                        sfxIsRunning[i] = false;
                    }
                    return;
                }
            }
        } catch( Exception e ) {
            e.printStackTrace();
        }
    }

    /**
     * Returning false lets MediaPlayer also call the completion listener for this error.
     */
    public boolean onError(MediaPlayer mp, int what, int extra) {
        Log.d("MEDIA PLAYER ERROR: ", "" + what + " " + extra);
        mp.release();
        return false;
    }

    /**
     * Only playing tracks are paused. isGamePaused makes playSFX ignore new effects until
     * onResume.
     */
    public void onPause() {
        Iterator<Map.Entry<String, OwnBGMFile>> it = activeMusic.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, OwnBGMFile> pair = it.next();
            if (pair.getValue() != null) {
                if (pair.getValue().isPlaying()) {
                    pair.getValue().pause();
                }
            }
        }
        // Effects looping in SoundPool would play on; onResume resumes them.
        OwnSFXPlayer.sharedInstance.soundPool.autoPause();
        isGamePaused = true;
    }

    /**
     * Starts a pool channel once its asynchronous prepare is done.
     */
    public void onPrepared(MediaPlayer mp) {
        mp.start();
    }

    /**
     * Restarts every loaded track whose loop flag is set, and the looping effects; tracks that do
     * not loop stay paused.
     */
    public void onResume() {
        Iterator<Map.Entry<String, OwnBGMFile>> it = activeMusic.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, OwnBGMFile> pair = it.next();
            if (pair.getValue() != null) {
                if (pair.getValue().isLoop()) {
                    pair.getValue().start();
                }
            }
        }
        OwnSFXPlayer.sharedInstance.soundPool.autoResume();
        // Lets playSFX accept effects again.
        isGamePaused = false;
    }

    /**
     * Second player of the playFromURI pair, queued to play after mPlayer.
     */
    public MediaPlayer mp2;
    /**
     * Releases any earlier pair, then prepares both players from the Intent data; mPlayer starts
     * and mp2 is set as its next player. Each completion listener releases the finished player,
     * builds a fresh one from uri and chains it after the other, so playback alternates between
     * the two fields.
     */
    public void playFromURI(final OwnActivity ownActivity, Intent intent, int repeat) {
        if (mPlayer!=null) {
            mPlayer.stop();
            mPlayer.release();
        }
        if (mp2!=null) {
            mp2.release();
        }
        mPlayer = new MediaPlayer();
        mPlayer.setOnErrorListener(this);
        try {
            // Kept in a field because the completion listeners rebuild players from it later.
            uri = intent.getData();
            mPlayer.setDataSource(ownActivity, intent.getData());
            mp2 = new MediaPlayer();
            mp2.setDataSource(ownActivity, intent.getData());
            mp2.prepare();
            mp2.setVolume(0.5f, 0.5f);
            mp2.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mp.release();
                    mp2 = new MediaPlayer();
                    mp2.setOnCompletionListener(this);
                    try {
                        mp2.setDataSource(ownActivity, uri);
                        mp2.prepare();

                    } catch (Exception e) {

                    }
                    mp2.setVolume(0.5f, 0.5f);
                    mPlayer.setNextMediaPlayer(mp2);

                }
            });
            mPlayer.setNextMediaPlayer(mp2);
        } catch (Exception e1) {
            e1.printStackTrace();
        }

        try {
            mPlayer.prepare();
            mPlayer.setVolume(0.5f, 0.5f);

            mPlayer.start();

            mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mp.release();
                    mPlayer = new MediaPlayer();
                    mPlayer.setOnCompletionListener(this);
                    try {
                        mPlayer.setDataSource(ownActivity, uri);
                        mPlayer.prepare();

                    } catch (Exception e) {

                    }
                    mPlayer.setVolume(0.5f, 0.5f);
                    mp2.setNextMediaPlayer(mPlayer);

                }
            });

        } catch (Exception e) {
            // A player that failed to prepare or start is released and dropped, not kept.
            e.printStackTrace();
            mPlayer.release();
            mPlayer = null;
        }
    }
    public MediaPlayer mPlayer;

    public Uri uri;
    /**
     * Each track that is not loaded is loaded first, then set to the general BGM volume and
     * started. The return ends the whole method, so indexes after a track that is already playing
     * are skipped.
     */
    public void playMusic(int[] musics) {
        for (int i=0; i < musics.length;i++) {
            int music = musics[i];
            OwnBGMFile m = activeMusic.get(mediaPlayers.get(music));
            Integer loop = bgmLoop.get(music);
            // A missing mode is treated as 0, forced looping.
            if (loop == null) {
                loop = 0;
            }
            if (m == null) {
                m = loadMusic(mediaPlayers.get(music), loop);
            }

            if (m.isPlaying())
                return;

            try {
                m.setVolume(bgmGeneralVolume);
                m.start();
                Log.d("PLAYING SOUND", "ID: "+music);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Ignored while the game is paused. Looping effects play from the SoundPool with loop -1. Any
     * other effect claims the first free channel and sets its source on a background thread, where
     * prepareAsync leads to onPrepared, which starts it. If all channels are busy, the effect is
     * dropped.
     */
    public void playSFX(final int soundId){
        if (isGamePaused == true) return;


        if(specialSFX.containsKey(soundId)){
            OwnSFXPlayer sfxPlayer = OwnSFXPlayer.sharedInstance;
            int poolSoundId = specialSFX.get(soundId);
            try {
                sfxPlayer.soundPool.play(poolSoundId, getInstance().getSFXVolume(), getInstance().getSFXVolume(), 1, -1, 1.0f);
            } catch (Exception e) {
                Log.d("FAILED TO PLAY", "" + sfxPlayer.soundPaths.get(poolSoundId));
                e.printStackTrace();
            }
        }else {
            try {

                for (int i=0; i <sfxPool.length; i++){
                    if (sfxPool[i] == null || sfxIsRunning[i] == false){
                        sfxIsRunning[i] = true;

                        // A final copy of the index, so the anonymous Runnable can capture it.
                        final int channel =i;

                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    sfxPool[channel].setDataSource(OwnBGMPlayer.this.sfxes.get(soundId));
                                    sfxPool[channel].prepareAsync();
                                    sfxPool[channel].setVolume(sfxGeneralVolume, sfxGeneralVolume);
                                }catch (Exception e){
                                    Log.d("FAILED TO PLAY", "" + sfxes.get(soundId));
                                    e.printStackTrace();
                                    // Frees the channel that onCompletion would otherwise never free.
                                    sfxPool[channel].reset();
                                    sfxIsRunning[channel] = false;
                                }
                            }
                        }).start();
                        return;
                    }
                }


            } catch (Exception e) {
                Log.d("FAILED TO PLAY", "" + sfxes.get(soundId));
                e.printStackTrace();
            }
        }
    }

    /**
     * soundIds needs at least one element. The whole sequence is dropped when no channel is free.
     */
    public void playSFXSequence(int[] soundIds) {

        MediaPlayer sfxPlayer = getAChannelForSFX();
        if (sfxPlayer != null){
            // Queues every id after the first; for {1,4,7} it stores {4,7} and plays 1 now.
            sfxSequenceMap.put(sfxPlayer, Arrays.copyOfRange(soundIds, 1, soundIds.length));
            playSFX(sfxPlayer,soundIds[0]);
        }
    }



    /**
     * Starts a single track at the given volume instead of the general BGM volume, and leaves
     * curTrack unchanged.
     */
    public void playMusic(int index, float initVolume) {
        OwnBGMFile m = activeMusic.get(mediaPlayers.get(index));
        Integer loop = bgmLoop.get(index);
        if (loop == null) {
            loop = 0;
        }
        if (m == null) {
            m = loadMusic(mediaPlayers.get(index), loop);
        }

        if (m.isPlaying())
            return;

        try {
            m.setVolume(initVolume);
            m.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the general volume and applies it to the loaded tracks listed in curTrack, skipping
     * indexes past the end of mediaPlayers.
     */
    public void setBGMVolume(float volume) {
        bgmGeneralVolume = volume;
        int curIndex = 0;
        if (curTrack.length > 0) {
            while (curIndex < curTrack.length) {
                int track = curTrack[curIndex];
                if (track < mediaPlayers.size()) {
                    OwnBGMFile m = activeMusic.get(mediaPlayers.get(track));
                    if (m!=null) {
                        m.setVolume(volume);
                    }
                }
                curIndex++;
            }
        }
    }

    /**
     * Only effects started after this call use the new value.
     */
    public void setSFXVolume(float volume) {
        sfxGeneralVolume = volume;
    }

    /**
     * Changes one loaded track only; the general BGM volume stays as it is.
     */
    public void setVolume(int music, float volume) {
        OwnBGMFile m = activeMusic.get(mediaPlayers.get(music));
        if (m==null) {
            return;
        }
        m.setVolume(volume);
    }

    /**
     * Leaves curTrack as it is, so later calls see the same indexes again.
     */
    public void stopCurTrack() {
        int curIndex = 0;
        if (curTrack.length > 0) {
            while (curIndex < curTrack.length) {
                int track = curTrack[curIndex];
                if (track < mediaPlayers.size()) {
                    stopMusic(track);
                }
                curIndex++;
            }
        }
    }

    /**
     * Out-of-range indexes are ignored, and any failure while tearing down, including no loaded
     * track, is skipped. null is stored in every case, so the next play loads the track again.
     */
    public void stopMusic(int index) {
        if (index < 0 || index >= mediaPlayers.size()) return;
        OwnBGMFile m = activeMusic.get(mediaPlayers.get(index));
        try {
            m.pause();
            m.stop();
            m.reset();
            m.release();
        } catch (Exception e) {
        }
        activeMusic.put(mediaPlayers.get(index), null);
    }

    /**
     * Replaces the path for an existing id, so later plays use the new file; the SoundPool entry
     * of a looping effect is not changed.
     */
    public void updateSfx(int sfxId, String docName) {
        sfxes.set(sfxId, loadSFX(docName));
    }




}
