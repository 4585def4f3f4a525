package com.jieli.audio.media_player;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaMetadata;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Collections;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.util.DataSource;

import android.os.Looper;

@RunWith(RobolectricTestRunner.class)
public class JL_MediaPlayerTest {
    final Application app = RuntimeEnvironment.getApplication();
    final List<String> events = new ArrayList<>();
    JL_MediaPlayer player;

    final JL_MediaPlayerCallback recorder = new JL_MediaPlayerCallback() {
        public void onError(int code, String message) { events.add("error " + code); }
        public void onMusicPlayMode(JL_PlayMode mode) { events.add("mode " + mode); }
        public void onMusicChanged(Music music) { events.add("changed " + music.getTitle()); }
        public void onPlay() { events.add("play"); }
        public void onPause() { events.add("pause"); }
        public void onMusicCompletion(Music music) { events.add("complete " + music.getTitle()); }
        public void onCurrentPositionChange(int position, int duration) { events.add("pos " + position + "/" + duration); }
        public void onMusicHistoryChange() { }
    };

    @Before
    public void setUp() {
        player = JL_MediaPlayer.instantiate(app);
        idle();
        player.registerMusicPlayerCallback(recorder);
        idle();
    }

    @After
    public void tearDown() {
        player.release();
        AudioFocusManager.getInstance().release();
    }

    void idle() {
        shadowOf(TaskHandleThread.getInstance().getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
    }

    Music track(int i) {
        Music m = new Music(i, "t" + i, "album", 200000, 0, "artist", "http://music.test/t" + i + ".mp3", null, 1);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(m.getUrl()), new MediaInfo(200000, 0));
        return m;
    }

    List<Music> tracks(int n) {
        List<Music> list = new ArrayList<>();
        for (int i = 0; i < n; i++) list.add(track(i));
        player.setData(list);
        return list;
    }

    @Test
    public void playPauseSeekAndStop() throws Exception {
        assertEquals("1.3.0", JL_MediaPlayer.getLibVersionName());
        assertNotNull(player.getMediaPlayer());
        assertEquals(JL_PlayMode.ALL_LOOP, player.getCurrentPlayMode());
        assertEquals(Arrays.asList("mode ALL_LOOP", "pause"), events);
        List<Music> list = tracks(3);
        assertEquals(-1, player.getCurrentMusicIndex());
        assertEquals("", player.getCurrentMusicName());
        assertFalse(player.play(3));
        assertFalse(player.pause());

        events.clear();
        assertTrue(player.play(1));
        idle();
        assertTrue(player.isPlaying());
        assertEquals("t1", player.getCurrentMusicName());
        assertEquals(Arrays.asList("changed t1", "play"), events);
        AudioManager am = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        assertNotNull(shadowOf(am).getLastAudioFocusRequest());

        assertTrue(player.pause());
        idle();
        assertFalse(player.isPlaying());
        assertEquals(PlaybackStateCompat.STATE_PAUSED, session().a.playbackState.a);
        assertTrue(player.play());
        assertTrue(player.isPlaying());
        assertEquals(PlaybackStateCompat.STATE_PLAYING, session().a.playbackState.a);
        player.playOrPause();
        assertFalse(player.isPlaying());
        player.playOrPause();
        assertTrue(player.isPlaying());

        events.clear();
        player.setPlayProgress(30);
        idle();
        idle();
        assertEquals(60000, player.getCurrentPosition());
        assertEquals(30, player.getPlayingProgress());
        assertTrue(events.contains("pos 60000/200000"));
        player.setCurrentPosition(150000);
        idle();
        assertEquals(150000, player.getCurrentPosition());

        // A track with an auth value goes out with an Authorization header.
        Music auth = new Music(9, "auth", "album", 1000, 0, "artist", "http://music.test/auth.mp3", null, 1);
        auth.setAuth("token");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, android.net.Uri.parse(auth.getUrl()),
                java.util.Collections.singletonMap("Authorization", "token")), new MediaInfo(1000, 0));
        assertTrue(player.play(auth));
        idle();
        assertTrue(player.isPlaying());

        player.stopPlayMusic();
        idle();
        assertFalse(player.isPlaying());
        assertNull(player.getCurrentPlayMusic());
        assertEquals(-1, player.getCurrentMusicIndex());
        // With no current track, play() starts the first item.
        assertTrue(player.play());
        idle();
        assertEquals(0, player.getCurrentMusicIndex());
    }

    @Test
    public void nextPreviousAndPlayModes() {
        tracks(3);
        player.play(2);
        idle();
        player.playNext();
        idle();
        assertEquals(0, player.getCurrentMusicIndex());
        player.playPrev();
        idle();
        assertEquals(2, player.getCurrentMusicIndex());
        player.playPrev();
        idle();
        assertEquals(1, player.getCurrentMusicIndex());

        events.clear();
        for (int i = 0; i < 4; i++) player.setNextPlayMode();
        idle();
        assertEquals(Arrays.asList("mode ALL_RANDOM", "mode ONE_LOOP", "mode SEQUENCE", "mode ALL_LOOP"), events);

        // ALL_LOOP: the end of a track plays the next one.
        events.clear();
        idleFor(200);
        assertEquals(2, player.getCurrentMusicIndex());
        events.removeIf(e -> e.startsWith("pos"));
        assertEquals(Arrays.asList("complete t1", "changed t2", "play"), events);
        // ONE_LOOP: the end replays the track, a skip still moves on.
        player.setPlayMode(JL_PlayMode.ONE_LOOP);
        idleFor(200);
        assertEquals(2, player.getCurrentMusicIndex());
        assertTrue(player.isPlaying());
        player.playNext();
        idle();
        assertEquals(0, player.getCurrentMusicIndex());
        // SEQUENCE: the end of the last track stops.
        player.setPlayMode(JL_PlayMode.SEQUENCE);
        player.play(2);
        idle();
        idleFor(200);
        assertEquals(2, player.getCurrentMusicIndex());
        assertFalse(player.isPlaying());
        // ALL_RANDOM picks any index of the list.
        player.setPlayMode(JL_PlayMode.ALL_RANDOM);
        for (int i = 0; i < 5; i++) {
            player.playNext();
            idle();
            assertTrue(player.isPlaying() && player.getCurrentMusicIndex() >= 0);
        }
        // An interceptor that takes the skip leaves the track as it is.
        int index = player.getCurrentMusicIndex();
        player.setNextOrPreOpIntercept(new INextOrPreOpIntercept() {
            public boolean onNextPlay(JL_PlayMode mode) { return true; }
            public boolean onPreviousPlay(JL_PlayMode mode) { return true; }
        });
        assertTrue(player.playNext());
        assertTrue(player.playPrev());
        idle();
        assertEquals(index, player.getCurrentMusicIndex());
        // A track with local 2 never advances at its end.
        player.setNextOrPreOpIntercept(null);
        player.setPlayMode(JL_PlayMode.ALL_LOOP);
        Music fixed = new Music(7, "fixed", "album", 1000, 0, "artist", "http://music.test/fixed.mp3", null, 2);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(fixed.getUrl()), new MediaInfo(1000, 0));
        player.play(fixed);
        idle();
        idleFor(5);
        assertSame(fixed, player.getCurrentPlayMusic());
        assertFalse(player.isPlaying());
    }

    @Test
    public void errorsSkipSilentlyThenReportAndPrepareTimesOut() throws Exception {
        List<Music> list = tracks(4);
        for (Music m : list) ShadowMediaPlayer.addException(DataSource.toDataSource(m.getUrl()), new IOException());
        events.clear();
        assertFalse(player.play(0));
        idle();
        assertEquals(Collections.singletonList("error 61129"), events);

        // One bad track is skipped without a report.
        events.clear();
        player.setData(Arrays.asList(list.get(0), track(5)));
        player.play(0);
        idle();
        assertTrue(player.isPlaying());
        assertEquals(1, player.getCurrentMusicIndex());
        assertFalse(events.contains("error 61129"));

        // A track not prepared within 10 s counts as a failure and playback moves on.
        Music slow = new Music(8, "slow", "album", 1000, 0, "artist", "http://music.test/slow.mp3", null, 1);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(slow.getUrl()), new MediaInfo(1000, 20000));
        player.setData(Arrays.asList(slow, track(6), track(7)));
        player.play(0);
        idleFor(9);
        assertFalse(player.isPlaying());
        idleFor(1);
        assertTrue(player.isPlaying());
        assertNotSame(slow, player.getCurrentPlayMusic());
    }

    void idleFor(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        idle();
    }

    MediaSessionCompat session() throws Exception {
        Field f = JL_MediaPlayer.class.getDeclaredField("session");
        f.setAccessible(true);
        return (MediaSessionCompat) f.get(player);
    }
}
