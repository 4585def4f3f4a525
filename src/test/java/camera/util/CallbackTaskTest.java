/*
 * Covers CallbackTask's channel kinds and the recording worker. Stream kinds push values into an
 * EventChannel sink, and only once the Dart side listens; reply kinds answer a
 * MethodChannel.Result or invoke a method on a channel. The recording test runs AudioStreamWorker
 * against a fake AudioRecord source and a counting output stream. It checks that pause stops
 * reading, resume restarts it and stop ends the thread, with the state sequence reported through
 * the listener.
 */
package camera.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertArrayEquals;

import android.os.Looper;
import app.bluetooth.JieliBlePlugin;
import app.bluetooth.PrimaryEventStreamHandler;
import app.events.ListenerHandler;
import app.events.StateEventHandler;
import channel.ErrorNotifier;
import channel.PendingReply;
import com.jieli.bluetooth.bean.base.BaseError;
import io.flutter.DartSide;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodChannel;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.json.JSONObject;
import android.media.MediaFormat;
import encoder.PcmEncoder;
import java.io.OutputStream;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicLong;
import kotlin.Pair;
import org.junit.Test;
import org.robolectric.shadows.ShadowAudioRecord;
import recorder.AudioStreamWorker;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import recognition.ListenState;

/** CallbackTask's channel kinds: replies on a method result, events on an event sink. */
@RunWith(RobolectricTestRunner.class)
public class CallbackTaskTest {
    /** A method result as the channel hands it over; it keeps what it was answered. */
    static final class Answers implements MethodChannel.Result {
        /**
         * Each answer is kept as one string: "success <value>", "error <code> <message>" or
         * "notImplemented", in the order received.
         */
        final List<String> got = new ArrayList<>();
        public void success(Object result) { got.add("success " + result); }
        public void error(String code, String message, Object details) { got.add("error " + code + " " + message); }
        public void notImplemented() { got.add("notImplemented"); }
    }

    @Test
    public void streamKindsReachTheSinkThatListens() throws Exception {
        DartSide dart = DartSide.start();
        ListenerHandler bytes = new ListenerHandler();
        StateEventHandler states = new StateEventHandler();
        new EventChannel(dart.messenger, "record/bytes").setStreamHandler(bytes);
        new EventChannel(dart.messenger, "record/states").setStreamHandler(states);
        new CallbackTask(15, bytes, new byte[] {9}).run(); // nobody listens yet: dropped
        // listen returns a list that fills as the channel delivers events from now on.
        List<Object> gotBytes = dart.listen("record/bytes", null);
        List<Object> gotStates = dart.listen("record/states", null);

        new CallbackTask(15, bytes, new byte[] {1, 2}).run();
        states.setState(ListenState.STOP); // already STOP: nothing posted
        states.setState(ListenState.RECORD);
        states.setState(ListenState.PAUSE);
        // Lets the posted state events arrive before the error is sent: RECORD shows up as 1 and
        // PAUSE as 0.
        dart.settle();
        // Kind 17 sends an error on the states sink with code -1 and the exception's message.
        new CallbackTask(17, states, new IllegalStateException("mic busy")).run();

        assertEquals(1, gotBytes.size());
        assertArrayEquals(new byte[] {1, 2}, (byte[]) gotBytes.get(0));
        assertEquals(Arrays.asList(1, 0, "error -1 mic busy"), gotStates);

        // The plugin is reached through the stream handler registered on its events channel.
        JieliBlePlugin plugin = ((PrimaryEventStreamHandler) dart.messenger.getMessageHandler("jieli_ble/events")).owner;
        List<Object> events = dart.listen("jieli_ble/events", null);
        // Kind 9 forwards any value unchanged, whether a string or a map.
        new CallbackTask(9, plugin, "ready").run();
        new CallbackTask(9, plugin, Collections.singletonMap("type", "battery")).run();
        assertEquals(Arrays.asList("ready", Collections.singletonMap("type", "battery")), events);
    }

    @Test
    public void replyKinds() throws Exception {
        Answers result = new Answers();
        // Kind 7 answers success with the value, and a null value is passed as null, not skipped.
        new CallbackTask(7, new PendingReply(result), 42).run();
        new CallbackTask(7, new PendingReply(result), null).run();
        // Kind 13 answers with the startSpeechFailed code and the error's message. When the error
        // has none, it uses "StartSpeech failed".
        new CallbackTask(13, result, new BaseError(3, "device busy")).run();
        new CallbackTask(13, result, new BaseError(4)).run();
        assertEquals(Arrays.asList("success 42", "success null",
                "error startSpeechFailed device busy", "error startSpeechFailed StartSpeech failed"), result.got);

        DartSide dart = DartSide.start();
        // Cleared so that only the notifications below are counted.
        dart.invocations.clear();
        new CallbackTask(8, new ErrorNotifier(new MethodChannel(dart.messenger, "errors")),
                new JSONObject().put("code", 5)).run();
        // A notifier with no channel sends nothing, so one invocation is recorded, carrying the
        // JSON serialized as text.
        new CallbackTask(8, new ErrorNotifier(null), new JSONObject()).run();
        assertEquals(Arrays.asList("errors notifyError {\"code\":5}"), dart.invocations);
    }

    /**
     * Polls every 10 ms, up to 200 times, and then asserts, so a condition never met fails the
     * test.
     */
    static void await(java.util.function.BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) Thread.sleep(10);
        assertEquals(true, condition.getAsBoolean());
    }

    @Test
    public void recordingThreadWithPauseAndStop() throws Exception {
        // Every read sleeps 2 ms, fills the whole request with 1s and returns the full size. An
        // interrupt returns 0 bytes.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                try { Thread.sleep(2); } catch (InterruptedException e) { return 0; }
                Arrays.fill(data, offset, offset + size, (byte) 1);
                return size;
            }
        });
        AtomicLong encoded = new AtomicLong();
        // Counts only how many bytes the encoder writes.
        OutputStream file = new OutputStream() {
            public void write(int b) { encoded.incrementAndGet(); }
            public void write(byte[] b, int off, int len) { encoded.addAndGet(len); }
        };
        List<Object> states = Collections.synchronizedList(new ArrayList<>());
        AudioStreamWorker.Listener listener = new AudioStreamWorker.Listener() {
            public AudioStreamWorker.StateCallback getStateCallback() { return states::add; }
            public void onError(Exception error) { states.add(error.getClass().getSimpleName()); }
        };
        // The encoder factory returns a PCM encoder over the counting stream with a 16 kHz mono
        // raw format.
        AudioStreamWorker worker = new AudioStreamWorker(null, listener,
                (config, w) -> new Pair<>(new PcmEncoder(file), MediaFormat.createAudioFormat("audio/raw", 16000, 1)));
        Thread thread = worker.start();
        await(() -> encoded.get() > 0);
        worker.pause();
        await(() -> states.contains(ListenState.PAUSE));
        long atPause = encoded.get();
        // A 30 ms wait covers many 2 ms reads, so any reading during the pause would show up in
        // the count.
        Thread.sleep(30);
        assertEquals(atPause, encoded.get()); // nothing read while paused
        worker.resume();
        await(() -> encoded.get() > atPause);
        worker.stop();
        // Waits at most 2 s for the recording thread to end after stop.
        thread.join(2000);
        assertEquals(false, thread.isAlive());
        assertEquals(Arrays.asList(ListenState.RECORD, ListenState.PAUSE, ListenState.RECORD, ListenState.STOP), states);
        assertEquals(0, encoded.get() % 2); // whole 16-bit samples

        states.clear();
        // A factory that returns no encoder makes the worker report a NullPointerException through
        // onError and then still report STOP.
        AudioStreamWorker noEncoder = new AudioStreamWorker(null, listener, (config, w) -> new Pair<>(null, null));
        noEncoder.start().join(2000);
        assertEquals(Arrays.asList("NullPointerException", ListenState.STOP), states);
    }
}
