/*
 * main runs the nested Run test through JUnitCore and exits with 0 on success or 1 on failure. Run
 * builds WAV files with wav, measures them with durationMs, and registers those lengths with
 * ShadowMediaPlayer under both the file paths and the server URLs. It then drives JL_MediaPlayer
 * by advancing the simulated looper clocks in half-second steps with run, logging every callback
 * through print against the shared start time.
 */
package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;

import com.jieli.audio.base.JL_File;
import com.jieli.audio.base.JL_Time;
import com.jieli.audio.media_player.JL_MediaPlayer;
import com.jieli.audio.media_player.JL_MediaPlayerCallback;
import com.jieli.audio.media_player.JL_PlayMode;
import com.jieli.audio.media_player.Music;
import com.jieli.audio.media_player.TaskHandleThread;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * The music player library's example: under Robolectric it writes three short WAV tones, plays
 * them as a list in SEQUENCE mode, then plays an m3u8 list of two of them fetched from a local
 * server, and prints what the player reports. Robolectric's MediaPlayer does not decode, so each
 * file's length, read from its header, is registered with ShadowMediaPlayer.
 * Run: mvn -q test-compile exec:exec -Dstart.main=example.MusicPlayerExample
 */
public class MusicPlayerExample {

    @RunWith(RobolectricTestRunner.class)
    public static class Run {
        /**
         * Uptime taken when the player is created; print reports every event relative to it, on
         * the simulated clock.
         */
        long start;

        @Test
        public void run() throws Exception {
            Application app = RuntimeEnvironment.getApplication();
            File dir = new File(app.getFilesDir(), "music");
            List<Music> list = new ArrayList<>();
            // Track i lasts i + 1 seconds at 220·i Hz: tone-1 is 2 s at 220 Hz, tone-3 is 4 s at
            // 660 Hz.
            for (int i = 1; i <= 3; i++) {
                File file = new File(dir, "tone-" + i + ".wav");
                JL_File.writeFile(file.getPath(), wav(220 * i, i + 1));
                // The length is read back from the written file's header, e.g. 2000 ms for tone-1.
                int ms = durationMs(JL_File.getFileContent(file.getPath()));
                // ShadowMediaPlayer needs media info for every data source it is given; the second
                // argument is the preparation delay, 0 here.
                ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()), new ShadowMediaPlayer.MediaInfo(ms, 0));
                list.add(new Music(i, "tone-" + i, "tones", ms, (int) file.length(), "example", file.getPath(), null, 1));
            }
            // Port 0 lets the system pick a free loopback port, and a backlog of 0 means the
            // system default.
            HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            server.createContext("/list.m3u8", exchange -> {
                // The two relative entries correspond to the base-plus-path URLs registered with
                // ShadowMediaPlayer below.
                byte[] body = "#EXTM3U\nmusic/tone-1.wav\nmusic/tone-2.wav\n".getBytes();
                // The body length is known in advance, so the response goes out with a fixed
                // Content-Length.
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
                exchange.close();
            });
            server.start();
            // The real port is read from the bound address because port 0 was requested.
            String base = "http://localhost:" + server.getAddress().getPort() + "/";
            for (int i = 1; i <= 2; i++) {
                // The streamed tracks reuse the durations measured for the local files: list index
                // i − 1 holds tone-i.
                ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(base + "music/tone-" + i + ".wav"),
                        new ShadowMediaPlayer.MediaInfo(list.get(i - 1).getDuration(), 0));
            }

            start = SystemClock.uptimeMillis();
            JL_MediaPlayer player = JL_MediaPlayer.instantiate(app);
            // run(0) makes one pass with no clock movement, draining work queued during
            // instantiate.
            run(0);
            System.out.println("player " + JL_MediaPlayer.getLibVersionName() + ", list of " + list.size() + " in " + dir);
            player.registerMusicPlayerCallback(new JL_MediaPlayerCallback() {
                public void onError(int code, String message) { print("error " + code + " " + message); }
                public void onMusicPlayMode(JL_PlayMode mode) { print("mode " + mode); }
                public void onMusicChanged(Music music) { print("track " + music.getTitle() + " (" + JL_Time.secToTimeString(music.getDuration() / 1000) + ")"); }
                public void onPlay() { print("play"); }
                public void onPause() { print("pause"); }
                public void onMusicCompletion(Music music) { print("completed " + music.getTitle()); }
                public void onCurrentPositionChange(int position, int duration) { print("at " + JL_Time.secToTimeString(position / 1000) + " of " + JL_Time.secToTimeString(duration / 1000)); }
                public void onMusicHistoryChange() { }
            });
            player.setData(list);
            player.setPlayMode(JL_PlayMode.SEQUENCE);
            player.play(0);
            // The three tracks total 2 + 3 + 4 = 9 seconds, so ten seconds covers the whole list.
            run(10);
            print("m3u8 " + base + "list.m3u8");
            player.play(new Music(9, "radio", "tones", 0, 0, "example", base + "list.m3u8", null, 1));
            // Five seconds matches the 2 + 3 seconds of the two listed tones.
            run(5);
            // The player is released before the server stops; stop(0) closes the server without
            // waiting for open exchanges.
            player.release();
            server.stop(0);
        }

        /** Lets the player run for the given seconds of the simulated clock. */
        void run(int seconds) {
            // 2·seconds + 1 passes, the first with no clock move and the rest 500 ms each: run(10)
            // makes 21 passes and advances 10 s.
            for (int i = 0; i <= seconds * 2; i++) {
                // The task thread's queue is drained before the main clock moves, so anything it
                // posts to the main looper runs in the same pass.
                shadowOf(TaskHandleThread.getInstance().getLooper()).idle();
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(i == 0 ? 0 : 500));
            }
        }

        void print(String what) {
            // Seconds with one decimal, right-aligned in five columns: 2500 ms prints as [  2.5
            // s].
            System.out.printf("[%5.1f s] %s%n", (SystemClock.uptimeMillis() - start) / 1000.0, what);
        }
    }

    /** A mono 16-bit 8 kHz WAV of a sine tone. */
    static byte[] wav(int hz, int seconds) {
        // 8000 samples per second at two bytes each: a 2-second tone has 16000 samples, 32000 data
        // bytes, 32044 bytes in all.
        int rate = 8000, samples = rate * seconds;
        ByteBuffer b = ByteBuffer.allocate(44 + samples * 2).order(ByteOrder.LITTLE_ENDIAN);
        // The standard 44-byte PCM header: RIFF size is 36 plus the data bytes, a 16-byte fmt
        // chunk, format 1, one channel, byte rate 16000, block align 2, 16 bits per sample.
        b.put("RIFF".getBytes()).putInt(36 + samples * 2).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1)
                .putShort((short) 1).putInt(rate).putInt(rate * 2).putShort((short) 2).putShort((short) 16)
                .put("data".getBytes()).putInt(samples * 2);
        // An amplitude of 8000 keeps every sample well inside the 16-bit range.
        for (int i = 0; i < samples; i++) b.putShort((short) (8000 * Math.sin(2 * Math.PI * hz * i / rate)));
        return b.array();
    }

    static int durationMs(byte[] wav) {
        ByteBuffer b = ByteBuffer.wrap(wav).order(ByteOrder.LITTLE_ENDIAN);
        // Offset 40 holds the data size and 28 the byte rate: 32000 · 1000 / 16000 = 2000 ms; the
        // long product avoids int overflow on longer files.
        return (int) (b.getInt(40) * 1000L / b.getInt(28));
    }

    public static void main(String[] args) {
        // Going through JUnit lets the Robolectric runner set up the Android environment before
        // the test runs.
        boolean ok = new JUnitCore().run(Run.class).wasSuccessful();
        System.exit(ok ? 0 : 1);
    }
}
