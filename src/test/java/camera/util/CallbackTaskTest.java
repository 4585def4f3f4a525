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
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import recognition.ListenState;

/** CallbackTask's channel kinds: replies on a method result, events on an event sink. */
@RunWith(RobolectricTestRunner.class)
public class CallbackTaskTest {
    /** A method result as the channel hands it over; it keeps what it was answered. */
    static final class Answers implements MethodChannel.Result {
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
        List<Object> gotBytes = dart.listen("record/bytes", null);
        List<Object> gotStates = dart.listen("record/states", null);

        new CallbackTask(15, bytes, new byte[] {1, 2}).run();
        states.setState(ListenState.STOP); // already STOP: nothing posted
        states.setState(ListenState.RECORD);
        states.setState(ListenState.PAUSE);
        dart.settle();
        new CallbackTask(17, states, new IllegalStateException("mic busy")).run();

        assertEquals(1, gotBytes.size());
        assertArrayEquals(new byte[] {1, 2}, (byte[]) gotBytes.get(0));
        assertEquals(Arrays.asList(1, 0, "error -1 mic busy"), gotStates);

        JieliBlePlugin plugin = ((PrimaryEventStreamHandler) dart.messenger.getMessageHandler("jieli_ble/events")).owner;
        List<Object> events = dart.listen("jieli_ble/events", null);
        new CallbackTask(9, plugin, "ready").run();
        assertEquals(Arrays.asList("ready"), events);
    }

    @Test
    public void replyKinds() throws Exception {
        Answers result = new Answers();
        new CallbackTask(7, new PendingReply(result), 42).run();
        new CallbackTask(13, result, new BaseError(3, "device busy")).run();
        new CallbackTask(13, result, new BaseError(4)).run();
        assertEquals(Arrays.asList("success 42",
                "error startSpeechFailed device busy", "error startSpeechFailed StartSpeech failed"), result.got);

        DartSide dart = DartSide.start();
        dart.invocations.clear();
        new CallbackTask(8, new ErrorNotifier(new MethodChannel(dart.messenger, "errors")),
                new JSONObject().put("code", 5)).run();
        new CallbackTask(8, new ErrorNotifier(null), new JSONObject()).run();
        assertEquals(Arrays.asList("errors notifyError {\"code\":5}"), dart.invocations);
    }
}
