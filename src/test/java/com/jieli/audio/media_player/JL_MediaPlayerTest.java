/*
 * Exercises JL_MediaPlayer end to end on Robolectric, where the platform MediaPlayer runs as
 * ShadowMediaPlayer. Each track URL must be registered there with a duration and a preparation
 * delay before it can be played. Work posted to TaskHandleThread's looper and to the main looper
 * runs only when a test drains them with idle or moves time forward with idleFor. The recorder
 * callback logs every event in order, so most assertions compare that log after clearing it.
 * Around the player, the tests reach the media session, the audio focus manager, the music
 * database singleton, a fake MediaStore provider and a local HTTP server serving m3u8 lists. setUp
 * makes a fresh instance, and tearDown releases it along with the focus manager and the database
 * singleton, so no state passes between tests.
 */
package com.jieli.audio.media_player;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaMetadata;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.view.KeyEvent;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Date;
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
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.util.DataSource;

import android.os.Looper;

@RunWith(RobolectricTestRunner.class)
public class JL_MediaPlayerTest {
    final Application app = RuntimeEnvironment.getApplication();
    /**
     * Event log written by recorder; tests clear it right before the step they check.
     */
    final List<String> events = new ArrayList<>();
    JL_MediaPlayer player;

    /**
     * Each callback appends one short string, such as "pos 60000/200000", so expected sequences
     * are plain lists; history changes are not logged.
     */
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
        // Drained after instantiate and again after registering, so any work these post has run
        // before the first test step.
        player = JL_MediaPlayer.instantiate(app);
        idle();
        // Registering replays the current mode and play state, which is why the log begins with
        // "mode ALL_LOOP" and "pause".
        player.registerMusicPlayerCallback(recorder);
        idle();
    }

    @After
    public void tearDown() throws Exception {
        player.release();
        // The focus manager is a singleton as well and is released together with the player.
        AudioFocusManager.getInstance().release();
        // The database singleton keeps the first test's context: start each test afresh.
        Field db = JL_MusicDbManager.class.getDeclaredField("mInstance");
        db.setAccessible(true);
        // Closed before the reference is cleared, so the next getInstance opens a new database
        // with the next test's context.
        JL_MusicDbManager.getInstance(app).close();
        db.set(null, null);
    }

    /**
     * Drains the worker looper first, then the main one; a step whose task on one looper posts to
     * the other can need two calls.
     */
    void idle() {
        shadowOf(TaskHandleThread.getInstance().getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
    }

    Music track(int i) {
        // Duration 200000 ms with no preparation delay, so the URL prepares at once; the last
        // argument is the track's local value, which later tests vary.
        Music m = new Music(i, "t" + i, "album", 200000, 0, "artist", "http://music.test/t" + i + ".mp3", null, 1);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(m.getUrl()), new MediaInfo(200000, 0));
        return m;
    }

    List<Music> tracks(int n) {
        List<Music> list = new ArrayList<>();
        for (int i = 0; i < n; i++) list.add(track(i));
        // Installs the list as the play data; callers keep the returned list for indexing.
        player.setData(list);
        return list;
    }

    @Test
    public void playPauseSeekAndStop() throws Exception {
        assertEquals("1.3.0", JL_MediaPlayer.getLibVersionName());
        assertNotNull(player.getMediaPlayer());
        assertEquals(JL_PlayMode.ALL_LOOP, player.getCurrentPlayMode());
        assertEquals(Collections.emptyList(), player.getData());
        assertEquals(Arrays.asList("mode ALL_LOOP", "pause"), events);
        List<Music> list = tracks(3);
        // Setting data picks no current track, so the index is -1 and the name is empty.
        assertEquals(-1, player.getCurrentMusicIndex());
        assertEquals("", player.getCurrentMusicName());
        // Index 3 is past the three tracks (0 to 2), so play fails, and pause fails with nothing
        // playing.
        assertFalse(player.play(3));
        assertFalse(player.pause());

        events.clear();
        // Playing index 1 reports the change before play and requests audio focus.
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
        // Pause and play also update the media session's playback state.
        assertEquals(PlaybackStateCompat.STATE_PAUSED, session().mImpl.playbackState.mState);
        assertTrue(player.play());
        assertTrue(player.isPlaying());
        assertEquals(PlaybackStateCompat.STATE_PLAYING, session().mImpl.playbackState.mState);
        // playOrPause toggles from whatever state the player is in.
        player.playOrPause();
        assertFalse(player.isPlaying());
        player.playOrPause();
        assertTrue(player.isPlaying());

        events.clear();
        // Progress is a percentage of the duration, so 30% of 200000 ms is 60000 ms; two drains
        // let both the seek and the position report it triggers run.
        player.setPlayProgress(30);
        idle();
        idle();
        assertEquals(60000, player.getCurrentPosition());
        assertEquals(30, player.getPlayingProgress());
        assertTrue(events.contains("pos 60000/200000"));
        // A position in ms is applied as given.
        player.setCurrentPosition(150000);
        idle();
        assertEquals(150000, player.getCurrentPosition());

        // A track with an auth value goes out with an Authorization header.
        Music auth = new Music(9, "auth", "album", 1000, 0, "artist", "http://music.test/auth.mp3", null, 1);
        auth.setAuth("token");
        // The shadow knows this URL only together with the header map, so playback succeeds only
        // if the auth value went out as that header.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, android.net.Uri.parse(auth.getUrl()),
                java.util.Collections.singletonMap("Authorization", "token")), new MediaInfo(1000, 0));
        assertTrue(player.play(auth));
        idle();
        assertTrue(player.isPlaying());

        // Stop clears the current track and its index as well as halting playback.
        player.stopPlayMusic();
        idle();
        assertFalse(player.isPlaying());
        assertNull(player.getCurrentPlayMusic());
        assertEquals(-1, player.getCurrentMusicIndex());
        // A URL played with no current track starts once prepared.
        assertTrue(player.play(list.get(2).getUrl()));
        idle();
        assertTrue(player.isPlaying());
        // With no current track, play() starts the first item.
        assertTrue(player.play());
        idle();
        assertEquals(0, player.getCurrentMusicIndex());
    }

    @Test
    public void nextPreviousAndPlayModes() {
        // In ALL_LOOP, next from the last index 2 wraps to 0, and previous from 0 wraps back to 2.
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
        // Four steps cycle ALL_LOOP through ALL_RANDOM, ONE_LOOP and SEQUENCE and back to
        // ALL_LOOP, and each step is reported.
        for (int i = 0; i < 4; i++) player.setNextPlayMode();
        idle();
        assertEquals(Arrays.asList("mode ALL_RANDOM", "mode ONE_LOOP", "mode SEQUENCE", "mode ALL_LOOP"), events);

        // ALL_LOOP: the end of a track plays the next one.
        events.clear();
        // 200 s is past the 200000 ms duration, so track 1 completes and the log shows completion,
        // then the change to t2, then play.
        idleFor(200);
        assertEquals(2, player.getCurrentMusicIndex());
        // Position ticks fire during the wait, so they are dropped before comparing.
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
        // Starting from the last index shows the SEQUENCE rule at the end of the list: there is no
        // wrap, and playback stops at 2.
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
        // Returning true from both hooks takes over the skip; the calls still return true, but the
        // player does not move.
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
        // local 2 with a 1000 ms duration, so the 5 s wait is enough for it to end.
        Music fixed = new Music(7, "fixed", "album", 1000, 0, "artist", "http://music.test/fixed.mp3", null, 2);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(fixed.getUrl()), new MediaInfo(1000, 0));
        player.play(fixed);
        idle();
        idleFor(5);
        assertSame(fixed, player.getCurrentPlayMusic());
        assertFalse(player.isPlaying());
        // A track that ends after its current track was cleared stops there.
        player.play(0);
        idle();
        // The current track is cleared while it is still playing, so its completion finds no track
        // to advance from.
        player.setCurrentPlayMusic(null);
        idleFor(200);
        assertFalse(player.isPlaying());
        assertNull(player.getCurrentPlayMusic());
    }

    @Test
    public void errorsSkipSilentlyThenReportAndPrepareTimesOut() throws Exception {
        List<Music> list = tracks(4);
        // Every registered URL now throws on setDataSource, so every track fails.
        for (Music m : list) ShadowMediaPlayer.addException(DataSource.toDataSource(m.getUrl()), new IOException());
        events.clear();
        // With all four failing, play returns false and a single error is reported, not one per
        // track.
        assertFalse(player.play(0));
        idle();
        assertEquals(Collections.singletonList("error 61129"), events);

        // One bad track is skipped without a report.
        events.clear();
        // The still-failing first track followed by a good one: playback skips to index 1 without
        // a report.
        player.setData(Arrays.asList(list.get(0), track(5)));
        player.play(0);
        idle();
        assertTrue(player.isPlaying());
        assertEquals(1, player.getCurrentMusicIndex());
        assertFalse(events.contains("error 61129"));

        // A track not prepared within 10 s counts as a failure and playback moves on.
        Music slow = new Music(8, "slow", "album", 1000, 0, "artist", "http://music.test/slow.mp3", null, 1);
        // A preparation delay of 20000 ms means the prepare never finishes inside the 10 s window.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(slow.getUrl()), new MediaInfo(1000, 20000));
        player.setData(Arrays.asList(slow, track(6), track(7)));
        player.play(0);
        // After 9 s nothing plays yet; the tenth second crosses the limit, and the next track,
        // index 1, starts.
        idleFor(9);
        assertFalse(player.isPlaying());
        idleFor(1);
        assertTrue(player.isPlaying());
        assertNotSame(slow, player.getCurrentPlayMusic());
        assertEquals(1, player.getCurrentMusicIndex());
    }

    @Test
    public void listenersSessionAndMediaButtons() throws Exception {
        List<String> second = new ArrayList<>();
        JL_MediaPlayerCallback other = new JL_MediaPlayerCallback() {
            public void onError(int code, String message) { }
            public void onMusicPlayMode(JL_PlayMode mode) { second.add("mode " + mode); }
            public void onMusicChanged(Music music) { second.add("changed " + music.getTitle()); }
            public void onPlay() { second.add("play"); }
            public void onPause() { second.add("pause"); }
            public void onMusicCompletion(Music music) { }
            public void onCurrentPositionChange(int position, int duration) { }
            public void onMusicHistoryChange() { }
        };
        tracks(3);
        // Syncing to the media session is turned on, so metadata and playback state are published
        // there.
        player.setIsSyncInfoToMediaSession(true);
        player.play(0);
        idle();
        // A second registration of the same callback returns false; the first one replays the
        // current track, mode and play state to it.
        assertTrue(player.registerMusicPlayerCallback(other));
        assertFalse(player.registerMusicPlayerCallback(other));
        idle();
        assertEquals(Arrays.asList("changed t0", "mode ALL_LOOP", "play"), second);
        // The session's metadata mirrors the current track's title, artist and duration.
        MediaMetadata metadata = session().mImpl.mMetadata.mMetadataFwk;
        assertEquals("t0", metadata.getString(MediaMetadata.METADATA_KEY_TITLE));
        assertEquals("artist", metadata.getString(MediaMetadata.METADATA_KEY_ARTIST));
        assertEquals(200000, metadata.getLong(MediaMetadata.METADATA_KEY_DURATION));
        assertEquals(PlaybackStateCompat.STATE_PLAYING, session().mImpl.playbackState.mState);

        // Media buttons: key-up only.
        player.unregisterMusicPlayerCallback(other);
        // Key-down events are ignored, so the index stays 0 until the key-up arrives.
        new ActionBroadcastReceiver().onReceive(app, button(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_NEXT));
        idle();
        assertEquals(0, player.getCurrentMusicIndex());
        new ActionBroadcastReceiver().onReceive(app, button(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_NEXT));
        idle();
        assertEquals(1, player.getCurrentMusicIndex());
        assertEquals("t1", session().mImpl.mMetadata.mMetadataFwk.getString(MediaMetadata.METADATA_KEY_TITLE));
        new ActionBroadcastReceiver().onReceive(app, button(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_PREVIOUS));
        idle();
        assertEquals(0, player.getCurrentMusicIndex());
        // The pause and play keys act at once, without idling, and update the session state.
        new ActionBroadcastReceiver().onReceive(app, button(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_PAUSE));
        assertFalse(player.isPlaying());
        assertEquals(PlaybackStateCompat.STATE_PAUSED, session().mImpl.playbackState.mState);
        new ActionBroadcastReceiver().onReceive(app, button(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_PLAY));
        assertTrue(player.isPlaying());
        idle();
        // The unregistered callback saw none of the button changes.
        assertEquals(Arrays.asList("changed t0", "mode ALL_LOOP", "play"), second);

        // A session callback of the host's own takes the buttons over.
        List<String> own = new ArrayList<>();
        // A host callback set here receives the buttons instead of the player, so next reaches
        // only own and the index stays 0.
        player.setSessionCallback(new MediaSessionCompat.Callback() {
            @Override
            public void onSkipToNext() { own.add("next"); }
        });
        new ActionBroadcastReceiver().onReceive(app, button(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_NEXT));
        idle();
        assertEquals(Collections.singletonList("next"), own);
        assertEquals(0, player.getCurrentMusicIndex());

        // Other players are asked to pause: key down, then key up.
        player.pauseAllMusicPlayer();
        // pauseAllMusicPlayer sends two broadcasts, and the second one is checked to be a media
        // button intent.
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        assertEquals(2, sent.size());
        assertEquals(Intent.ACTION_MEDIA_BUTTON, sent.get(1).getAction());
    }

    static Intent button(int action, int code) {
        // Builds a media button intent carrying a key event with the given action and key code.
        return new Intent(Intent.ACTION_MEDIA_BUTTON).putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(action, code));
    }

    /**
     * Fake MediaStore registered below under the "media" authority; every query returns the same
     * two rows, whatever the selection.
     */
    public static class MediaProvider extends ContentProvider {
        public boolean onCreate() { return true; }
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // The cursor takes the caller's projection, so each row's six values must line up with
            // the columns the player asks for; a different column count makes addRow throw.
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{1L, "Song A", "Album", 180000, 1000, "Artist"});
            cursor.addRow(new Object[]{2L, "Song B", "Album", 200000, 2000, "Artist"});
            return cursor;
        }
        public String getType(Uri uri) { return null; }
        public Uri insert(Uri uri, ContentValues values) { return null; }
        public int delete(Uri uri, String selection, String[] args) { return 0; }
        public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Test
    public void phoneMusicListFromMediaStore() {
        // Before the provider is registered, the query yields nothing and the list is empty.
        assertEquals(Collections.emptyList(), player.getPhoneMusicList());
        Robolectric.setupContentProvider(MediaProvider.class, "media");
        List<Music> list = player.getPhoneMusicList();
        assertEquals(2, list.size());
        assertEquals("Song B", list.get(1).getTitle());
        // Each row becomes a track with local 0, whose URL is the external audio content URI with
        // the row id appended.
        assertEquals("content://media/external/audio/media/2", list.get(1).getUrl());
        assertEquals(0, list.get(1).getLocal());

        // Collecting Song B and making Song A current shows up as flags on a freshly loaded list:
        // A is selected and B is collected.
        JL_MusicDbManager.getInstance(app).insertCollectMusic(list.get(1));
        player.setCurrentPlayMusic(list.get(0));
        list = player.getPhoneMusicList();
        assertTrue(list.get(0).isSelected() && !list.get(0).isCollect());
        assertTrue(!list.get(1).isSelected() && list.get(1).isCollect());

        // A refresh reaches the observers; it replaces the play list only when that list is local.
        List<Integer> seen = new ArrayList<>();
        // The observer receives each refreshed list, and the test logs its size.
        player.registerMusicObserver(l -> seen.add(l.size()));
        // A one-track local play list is replaced by both MediaStore tracks on refresh.
        player.setData(new ArrayList<>(list.subList(0, 1)));
        player.refreshLoadLocalMusic();
        assertEquals(Collections.singletonList(2), seen);
        assertEquals(2, player.getData().size());
        // tracks installs remote tracks with local 1, so the next refresh leaves that very list in
        // place.
        List<Music> remote = tracks(3);
        player.refreshLoadLocalMusic();
        assertSame(remote, player.getData());
    }

    @Test
    public void historyAndFavouritesInSqlite() throws Exception {
        JL_MusicDbManager db = JL_MusicDbManager.getInstance(app);
        // With history saving on, each played track is written to the history table.
        player.setSaveHistory(true);
        List<Music> list = tracks(3);
        player.play(0);
        idle();
        Thread.sleep(5); // rows are stamped with the wall clock
        player.play(1);
        idle();
        assertEquals(2, db.getHistoryCount());
        // Newest comes first, so t1 leads; a limit of 1 returns one row; and with only local-1
        // tracks played, the local query gives null.
        assertEquals("t1", db.findHistoryMusic(-1).get(0).getTitle());
        assertEquals(1, db.findHistoryMusic(1).size());
        assertNull(db.findLocalHistoryMusic(-1));

        Music fav = list.get(0);
        db.insertCollectMusic(fav);
        // Re-inserting t0 into history moves it to the top, and the entry shows it as collected.
        db.insertHistoryMusic(fav);
        assertEquals(1, db.getCollectCount());
        assertTrue(db.isCollected(fav));
        assertEquals(0, db.findCollectedMusic(-1).get(0).getId());
        assertEquals("t0", db.findHistoryMusic(-1).get(0).getTitle());
        assertTrue(db.findHistoryMusic(-1).get(0).isCollect());

        // Deleting null does nothing.
        db.deleteCollectedMusic(null);
        db.deleteHistoryMusic(null);
        db.deleteCollectedMusic(fav);
        assertEquals(0, db.getCollectCount());
        // With no collected rows, the query gives null rather than an empty list, and the history
        // entry loses its collected flag.
        assertNull(db.findCollectedMusic(-1));
        assertFalse(db.findHistoryMusic(-1).get(0).isCollect());
        db.deleteHistoryMusic(fav);
        assertFalse(db.isHistory(fav));
        assertEquals(1, db.getHistoryCount());
        // Deleting everything older than one second from now clears the last row; an empty history
        // also reads as null.
        db.deleteHistoryMusicByTime(new Date(System.currentTimeMillis() + 1000));
        assertEquals(0, db.getHistoryCount());
        assertNull(db.findHistoryMusic(-1));
    }

    @Test
    public void lastLocalTrackRestoredPausedAtItsPosition() {
        assertNull(player.getCurrentPlayMusic());
        Uri uri = Uri.parse("content://media/external/audio/media/3");
        // local 0 with a content URI, registered with the shadow in the context-and-URI form so
        // that it matches the player's data source.
        Music local = new Music(3, "local", "album", 200000, 0, "artist", uri.toString(), null, 0);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, uri), new MediaInfo(200000, 0));
        player.play(local);
        idle();
        assertTrue(player.isPlaying());
        // Position 5000 ms; the two drains let the seek finish before release.
        player.setCurrentPosition(5000);
        idle();
        idle();
        player.release();
        AudioFocusManager.getInstance().release();
        // A position tick still queued at the release does not overwrite the saved position.
        shadowOf(TaskHandleThread.getInstance().getLooper()).idleFor(Duration.ofSeconds(1));
        // Once released, the player has no media player, progress reads -1 and pause fails.
        assertNull(player.getMediaPlayer());
        assertEquals(-1, player.getPlayingProgress());
        assertFalse(player.pause());

        // A new instance restores the last local track, paused at its saved 5000 ms; two drains
        // let the restore complete.
        player = JL_MediaPlayer.instantiate(app);
        idle();
        idle();
        assertEquals("local", player.getCurrentMusicName());
        assertFalse(player.isPlaying());
        assertEquals(5000, player.getMediaPlayer().getCurrentPosition());
        // After only the media player was released, instantiate hands out a working player.
        player.releaseMediaPlayer();
        player = JL_MediaPlayer.instantiate(app);
        idle();
        player.playOrPause();
        assertTrue(player.isPlaying());
    }

    @Test
    public void m3u8ListFetchedAndPlayedInTurn() throws Exception {
        List<String> methods = new ArrayList<>();
        int[] status = {200};
        // Port 0 takes any free loopback port; the handler logs each request method and serves a
        // list whose two entries are relative names with a blank line between them.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/list/", exchange -> {
            methods.add(exchange.getRequestMethod());
            byte[] body = "#EXTM3U\na.mp3\n\nb.mp3\n".getBytes();
            exchange.sendResponseHeaders(status[0], body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            String base = "http://localhost:" + server.getAddress().getPort() + "/list/";
            for (String name : new String[]{"a.mp3", "b.mp3"}) {
                // Relative entries resolve against the list's folder, so these two full URLs are
                // what the player opens.
                ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(base + name), new MediaInfo(1000, 0));
            }
            Music radio = new Music(1, "radio", "album", 0, 0, "artist", base + "a.m3u8", null, 1);
            player.setData(Collections.singletonList(radio));
            events.clear();
            player.play(0);
            idle();
            // The list is fetched once, with POST, and then its first entry plays.
            assertEquals(Collections.singletonList("POST"), methods);
            assertTrue(player.isPlaying());
            assertEquals(DataSource.toDataSource(base + "a.mp3"), shadowOf(player.getMediaPlayer()).getDataSource());
            // a.mp3 lasts 1000 ms, so one second later the player has moved on to b.mp3.
            idleFor(1);
            assertTrue(player.isPlaying());
            assertEquals(DataSource.toDataSource(base + "b.mp3"), shadowOf(player.getMediaPlayer()).getDataSource());
            assertFalse(events.contains("error 61128"));

            // A failing list: three silent retries, then the error.
            status[0] = 500;
            // Four drains let the first attempt and three retries run: 1 earlier request plus 4
            // new ones gives 5, and the error is reported once.
            player.stopPlayMusic();
            player.play(0);
            for (int i = 0; i < 4; i++) idle();
            assertEquals(5, methods.size());
            assertEquals(1, Collections.frequency(events, "error 61128"));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void audioFocusPausesAndResumes() {
        AudioManager am = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        AudioFocusManager focus = AudioFocusManager.getInstance();
        List<String> told = new ArrayList<>();
        focus.registerOnAudioFocusChangeCallback(new AudioFocusManager.OnAudioFocusChangeCallback() {
            public void onAudioFocusGain() { told.add("gain"); }
            public void onAudioFocusLossTransient() { told.add("transient"); }
            public void onAudioFocusLossTransientCanDuck() { told.add("duck"); }
            public void onAudioLoss() { told.add("loss"); }
        });
        tracks(2);
        player.play(0);
        idle();
        // Playing requests focus; the listener from that request is driven directly below.
        assertTrue(focus.isHasAudioFocus());
        AudioManager.OnAudioFocusChangeListener listener = shadowOf(am).getLastAudioFocusRequest().listener;
        // A transient loss pauses and sets isResume, so the next gain resumes playback.
        listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        assertFalse(player.isPlaying());
        assertTrue(focus.isResume);
        listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        assertTrue(player.isPlaying());
        // A duck loss keeps playing.
        listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK);
        assertTrue(player.isPlaying());
        // A full loss pauses and drops the focus flag, yet the gain that follows still resumes
        // playback.
        listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
        assertFalse(player.isPlaying());
        assertFalse(focus.isHasAudioFocus());
        listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        assertTrue(player.isPlaying());
        idle();
        // Each change is also passed on to the registered callback, in order.
        assertEquals(Arrays.asList("transient", "gain", "duck", "loss", "gain"), told);

        // Paused by the user, a gain does not resume.
        player.pause();
        listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        assertFalse(player.isPlaying());
        // A failed focus request returns false and leaves the focus flag off.
        shadowOf(am).setNextFocusRequestResponse(AudioManager.AUDIOFOCUS_REQUEST_FAILED);
        assertFalse(focus.requestAudioFocus());
        assertFalse(focus.isHasAudioFocus());
    }

    /**
     * Moves the main looper's clock forward by whole seconds, then drains both loopers so that
     * work posted by the timed tasks runs too.
     */
    void idleFor(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        idle();
    }

    /**
     * Reads the player's private session field by reflection, so tests can inspect its playback
     * state and metadata.
     */
    MediaSessionCompat session() throws Exception {
        Field f = JL_MediaPlayer.class.getDeclaredField("session");
        f.setAccessible(true);
        return (MediaSessionCompat) f.get(player);
    }
}
