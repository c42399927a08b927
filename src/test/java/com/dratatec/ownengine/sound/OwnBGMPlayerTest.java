/*
 * Drives the engine's music and effect player inside a Robolectric activity, using tiny WAV files
 * written to the app's files directory and registered with ShadowMediaPlayer as 1000 ms long.
 * Every MediaPlayer Robolectric creates is recorded in created. The helpers find the newest player
 * for a file by its data source, read its left volume, or advance the main looper's clock so
 * completions fire. setUp must clear the player singleton and install the create listener before
 * the activity is built. Effects prepared off the main thread are awaited by polling rather than
 * by moving the clock.
 */
package com.dratatec.ownengine.sound;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;

import com.dratatec.ownengine.OwnActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OwnBGMPlayerTest {
    /**
     * Every MediaPlayer created during the test, in creation order; the create listener fills it
     * and playing() searches it.
     */
    private final List<MediaPlayer> created = new ArrayList<>();
    private ActivityController<OwnActivity> controller;
    private OwnActivity activity;
    private OwnBGMPlayer player;

    @Before
    public void setUp() throws Exception {
        // Clearing the static singleton field by reflection makes getInstance below start from no
        // player, rather than one held over from an earlier test.
        Field instance = OwnBGMPlayer.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        // Registered before the activity is built, so players created during its setup are
        // recorded too.
        ShadowMediaPlayer.setCreateListener((mp, shadow) -> created.add(mp));
        controller = Robolectric.buildActivity(OwnActivity.class).setup();
        activity = controller.get();
        player = OwnBGMPlayer.getInstance();
    }

    /** A one-second sound of the test's own: a short silent WAV in the app's documents. */
    private String doc(String name) throws IOException {
        File file = new File(activity.getFilesDir(), name);
        // 52 bytes: a 44-byte standard RIFF/WAVE header for 8-bit mono PCM at 8000 Hz, then 8 data
        // bytes left zero by allocate. So the RIFF size field is 52 - 8 = 44 and the data size is
        // 8.
        ByteBuffer wav = ByteBuffer.allocate(52).order(ByteOrder.LITTLE_ENDIAN);
        wav.put("RIFF".getBytes()).putInt(44).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1)
                .putShort((short) 1).putInt(8000).putInt(8000).putShort((short) 1).putShort((short) 8)
                .put("data".getBytes()).putInt(8);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(wav.array());
        }
        // This entry gives the shadow media info for the path: the source lasts 1000 ms and
        // prepares with no delay, so a track finishes once the looper clock passes 1000 ms.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(1000, 0));
        return name;
    }

    /**
     * Scans every created player and keeps the last whose data source is this file's absolute
     * path, so after a track is reloaded the newest player is returned; null when none was made
     * for the file.
     */
    private MediaPlayer playing(String name) {
        DataSource source = DataSource.toDataSource(new File(activity.getFilesDir(), name).getAbsolutePath());
        MediaPlayer found = null;
        for (MediaPlayer mp : created) {
            if (source.equals(((ShadowMediaPlayer) Shadow.extract(mp)).getDataSource())) found = mp;
        }
        return found;
    }

    private static float volume(MediaPlayer mp) {
        // Reads the left-channel volume the shadow recorded from the last setVolume call.
        return ((ShadowMediaPlayer) Shadow.extract(mp)).getLeftVolume();
    }

    private static void runFor(long ms) {
        // Moves the main looper's clock forward and runs each task due in that span, such as a
        // completion at the 1000 ms mark.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Pool sounds are prepared on their own thread. */
    private MediaPlayer awaitSfx(String name) throws InterruptedException {
        // Up to 200 tries 10 ms apart, about two seconds. Each try idles the main looper so posted
        // callbacks run, then checks for a player for the file that is playing; otherwise the test
        // fails with the file's name.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            MediaPlayer mp = playing(name);
            if (mp != null && mp.isPlaying()) return mp;
            Thread.sleep(10);
        }
        throw new AssertionError(name + " never played");
    }

    @Test
    public void musicTracksPlayLoopChangeAndStop() throws Exception {
        // The add calls hand out indices from one shared sequence whatever the kind of track, so
        // the third add yields 2.
        int menu = player.addMusic(doc("menu.wav"));
        int win = player.addNotLoopMusic(doc("win.wav"));
        int boss = player.addMusicSpecialLoop(doc("boss.wav"));
        assertEquals(2, boss);

        player.changeMusic(menu);
        MediaPlayer menuPlayer = playing("menu.wav");
        assertTrue(menuPlayer.isPlaying() && menuPlayer.isLooping());
        // 0.3 is the volume a track starts at before any setBGMVolume call; setBGMVolume then
        // changes the track already playing.
        assertEquals(0.3f, volume(menuPlayer), 0f);
        player.setBGMVolume(0.6f);
        assertEquals(0.6f, volume(menuPlayer), 0f);

        // The array form stops the current track, so menu reads as finished, and the new track
        // takes the 0.6 music volume set above.
        player.changeMusic(new int[]{win});
        assertTrue(player.isFinish(menu));
        MediaPlayer winPlayer = playing("win.wav");
        assertTrue(winPlayer.isPlaying() && !winPlayer.isLooping());
        assertEquals(0.6f, volume(winPlayer), 0f);

        // An explicit volume in playMusic applies to this track only, as 0.1 against the 0.6 music
        // volume shows.
        player.playMusic(boss, 0.1f);
        MediaPlayer bossPlayer = playing("boss.wav");
        assertTrue(bossPlayer.isLooping());
        assertEquals(0.1f, volume(bossPlayer), 0f);

        // 1500 ms passes the 1000 ms length registered in doc, so the non-looping win completes
        // while the looping boss keeps going.
        runFor(1500);
        assertTrue(player.isFinish(win));
        assertFalse(player.isFinish(boss));
        player.setVolume(boss, 0.5f);
        assertEquals(0.5f, volume(bossPlayer), 0f);
        player.stopMusic(boss);
        assertTrue(player.isFinish(boss));

        // a stopped track is loaded again on its next play
        player.changeMusic(menu);
        // Comparing by identity with the earlier menu player shows that a new MediaPlayer was
        // made; playing returns the newest one for the file.
        assertTrue(playing("menu.wav") != menuPlayer && playing("menu.wav").isPlaying());
        player.stopCurTrack();
        assertTrue(player.isFinish(menu));
    }

    @Test
    public void pauseHoldsMusicAndDropsEffectsUntilResume() throws Exception {
        int menu = player.addMusic(doc("menu.wav"));
        int win = player.addNotLoopMusic(doc("win.wav"));
        int hit = player.addSFX(doc("hit.wav"));
        // Both listed tracks are started together.
        player.playMusic(new int[]{menu, win});
        assertTrue(playing("win.wav").isPlaying());

        // Pausing the activity pauses every playing track, and an effect requested while paused
        // creates no player at all. The 100 ms sleep leaves time for any off-thread preparation
        // before the check.
        controller.pause();
        assertFalse(playing("menu.wav").isPlaying() || playing("win.wav").isPlaying());
        player.playSFX(hit);
        Thread.sleep(100);
        assertEquals(null, playing("hit.wav"));

        // On resume only the looping track restarts; the one-shot win stays stopped, and effects
        // play again.
        controller.resume();
        assertTrue(playing("menu.wav").isPlaying());
        assertFalse(playing("win.wav").isPlaying());
        player.playSFX(hit);
        awaitSfx("hit.wav");
    }

    @Test
    public void effectsPlayOnChannelsInSequenceAndFromSoundPool() throws Exception {
        int hit = player.addSFX(doc("hit.wav"));
        int boom = player.addSFX(doc("boom.wav"));
        // The extra true routes this effect through the shared SoundPool rather than a
        // MediaPlayer, as the pool playback checked at the end shows.
        int rain = player.addSFX(doc("rain.wav"), true);

        // The effect volume set here reaches the next effect's player as 0.4 on its left channel.
        player.setSFXVolume(0.4f);
        player.playSFX(hit);
        assertEquals(0.4f, volume(awaitSfx("hit.wav")), 0f);

        // a sequence keeps its channel until its last sound, which takes any free channel
        player.playSFXSequence(new int[]{boom, hit, boom});
        // The 1000 ms clock steps let each 1000 ms sound end so the next one starts; the middle
        // sound must come back on the same player object as the first.
        MediaPlayer channel = awaitSfx("boom.wav");
        runFor(1000);
        assertEquals(channel, awaitSfx("hit.wav"));
        runFor(1000);
        awaitSfx("boom.wav");

        // updateSfx swaps the file behind index hit, so the next play of the same index loads
        // hit2.wav.
        player.updateSfx(hit, doc("hit2.wav"));
        player.playSFX(hit);
        awaitSfx("hit2.wav");

        player.playSFX(rain);
        // The SoundPool is reached through OwnSFXPlayer's static sharedInstance, and its playbacks
        // are looked up by the file's absolute path.
        ShadowSoundPool pool = shadowOf(OwnSFXPlayer.sharedInstance.soundPool);
        ShadowSoundPool.Playback looped = pool.getPathPlaybacks(new File(activity.getFilesDir(), "rain.wav").getAbsolutePath()).get(0);
        // Loop and rate are joined into one string so a single assertion checks both values, -1
        // and 1.0.
        assertEquals("loops forever at normal rate", -1 + " " + 1f, looped.loop + " " + looped.rate);
    }

    @Test
    public void uriPlaysAtHalfVolumeWithItsRepeatPrepared() throws Exception {
        Uri uri = Uri.fromFile(new File(activity.getFilesDir(), doc("theme.wav")));
        // playFromURI opens the Uri with a context, so the shadow also needs media info under the
        // context-and-Uri data source, not only under the plain path registered by doc.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(activity, uri), new ShadowMediaPlayer.MediaInfo(1000, 0));

        player.playFromURI(activity, new Intent(Intent.ACTION_VIEW, uri), 1);
        // mPlayer and mp2 are read directly: the first plays at 0.5 and the second is already
        // prepared to follow it.
        MediaPlayer first = player.mPlayer;
        assertTrue(first.isPlaying());
        assertEquals(0.5f, volume(first), 0f);
        MediaPlayer next = player.mp2;
        assertTrue(((ShadowMediaPlayer) Shadow.extract(next)).isPrepared());

        // Playing the same Uri again stops the first player, releases the prepared follower into
        // the END state, and starts a fresh mPlayer.
        player.playFromURI(activity, new Intent(Intent.ACTION_VIEW, uri), 1);
        assertFalse(first.isPlaying());
        assertEquals(ShadowMediaPlayer.State.END, ((ShadowMediaPlayer) Shadow.extract(next)).getState());
        assertTrue(player.mPlayer.isPlaying());
    }

    @Test
    public void uriThatFailsIsDroppedAndAGoodOneRepeatsForever() throws Exception {
        // Each new player's shadow emulates the real response to calls made in a wrong state; this
        // listener also replaces the one that filled created. none.wav was never written or
        // registered, so its player fails.
        ShadowMediaPlayer.setCreateListener((mp, shadow) -> shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE));
        player.playFromURI(activity, new Intent(Intent.ACTION_VIEW, Uri.fromFile(new File(activity.getFilesDir(), "none.wav"))), 1);
        assertNull("a player that failed is dropped", player.mPlayer);
        Uri uri = Uri.fromFile(new File(activity.getFilesDir(), doc("theme.wav")));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(activity, uri), new ShadowMediaPlayer.MediaInfo(1000, 0));
        player.playFromURI(activity, new Intent(Intent.ACTION_VIEW, uri), 1);
        assertTrue(player.mPlayer.isPlaying());

        // each finished player of the pair is rebuilt and chained again, round after round
        for (int round = 0; round < 3; round++) {
            // Completion is fired on each player directly rather than by moving the clock;
            // afterwards both fields must hold objects other than the ones read at the start of
            // the round.
            MediaPlayer first = player.mPlayer, second = player.mp2;
            ((ShadowMediaPlayer) Shadow.extract(first)).invokeCompletionListener();
            ((ShadowMediaPlayer) Shadow.extract(second)).invokeCompletionListener();
            assertTrue("round " + round, player.mPlayer != first && player.mp2 != second);
        }
    }
}
