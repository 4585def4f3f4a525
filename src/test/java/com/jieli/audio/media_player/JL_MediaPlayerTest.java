package com.jieli.audio.media_player;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaMetadata;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import java.lang.reflect.Field;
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

    MediaSessionCompat session() throws Exception {
        Field f = JL_MediaPlayer.class.getDeclaredField("session");
        f.setAccessible(true);
        return (MediaSessionCompat) f.get(player);
    }
}
