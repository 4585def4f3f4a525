// Stand-in for the Dart side of the app, and the app's start: under Robolectric it launches the
// manifest's launcher activity, sends channel calls to its engine, and prints every reply, every
// event and every call the Android side makes to Dart. The Android system's part that Robolectric
// leaves out, running the services the app starts and stops, is played here too.
//
// Calls come from -Dcalls (separated by ';') or, without it, from standard input, one a line:
//   <channel> <method> [json arguments]     a method call
//   listen <channel> [json arguments]       listen to an event channel
//   cancel <channel>                        stop listening
//   wait <ms>                               let the app's clock and real time run on
//   pause | resume                          move the activity through onPause / onResume
//   broadcast <action> [json extras]        a system broadcast (an address extra is a BluetoothDevice)
//   earbud <address> <json>                 set a stand-in earbud's state, e.g. {"inRange":false}
package io.flutter;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.service.notification.StatusBarNotification;
import com.jieli.bluetooth.impl.StandInEarbud;
import io.flutter.embedding.android.FlutterFragmentActivity;
import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;

import static org.robolectric.Shadows.shadowOf;

public class DartSide {
    /** What a method call got back: "success", "error" or "notImplemented", with its values. */
    public static final class Reply {
        public String kind;
        public Object value;
        public String code;
        public String message;

        @Override
        public String toString() {
            if (kind == null) return "no reply";
            if (kind.equals("success")) return "success " + format(value);
            if (kind.equals("error")) return "error " + code + " " + message + " " + format(value);
            return kind;
        }
    }

    public final Activity activity;
    private ActivityController<? extends Activity> controller;
    public final DartExecutor messenger;
    /** Events received per event channel, in order. */
    public final Map<String, List<Object>> events = new HashMap<>();
    /** Method calls the Android side made to Dart, as "channel method arguments". */
    public final List<String> invocations = new ArrayList<>();
    private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    private final boolean print;
    private int startedSeen;

    private DartSide(Activity activity, boolean print) {
        this.activity = activity;
        this.print = print;
        this.messenger = ((FlutterFragmentActivity) activity).getFlutterEngine().getDartExecutor();
        // Every engine's Dart side is played here: the app's and those made later (the overlay's).
        DartExecutor.newEngineReceiver = (channel, message) -> {
            MethodCall call = (MethodCall) message;
            String line = channel + " " + call.method + " " + format(call.arguments);
            invocations.add(line);
            if (print) System.out.println("invoke " + line);
        };
        messenger.setDartReceiver(DartExecutor.newEngineReceiver);
    }

    /** Launches the manifest's launcher activity, as the system does when the app starts. */
    public static DartSide start(boolean print) throws ClassNotFoundException {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls =
                (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, launch).create();
        DartSide dart = new DartSide(controller.get(), print);
        dart.controller = controller;
        controller.start().postCreate(null).resume().visible();
        dart.settle();
        return dart;
    }

    public static DartSide start() throws ClassNotFoundException {
        return start(false);
    }

    /** Calls a method on a channel and waits (up to five seconds) for its reply; a later one is printed when it comes. */
    public Reply call(String channel, String method, Object arguments) {
        Reply reply = new Reply();
        boolean[] returned = {false};
        Runnable late = () -> {
            if (returned[0] && print) System.out.println("reply " + channel + " " + method + ": " + reply);
        };
        Object handler = messenger.getMessageHandler(channel);
        if (handler == null) {
            reply.kind = "notImplemented";
            reply.message = "no handler on " + channel;
        } else {
            ((MethodChannel.MethodCallHandler) handler).onMethodCall(new MethodCall(method, arguments),
                    new MethodChannel.Result() {
                        // The Reply gets the plugin's Java objects as they are given, with no
                        // StandardMessageCodec round trip, so a value that codec would reject with
                        // IllegalArgumentException still reads as success here. A second reply
                        // just overwrites the first, while Flutter throws IllegalStateException
                        // when a reply is already submitted.
                        public void success(Object result) {
                            reply.kind = "success";
                            reply.value = result;
                            late.run();
                        }

                        public void error(String code, String message, Object details) {
                            reply.kind = "error";
                            reply.code = code;
                            reply.message = message;
                            reply.value = details;
                            late.run();
                        }

                        public void notImplemented() {
                            reply.kind = "notImplemented";
                            late.run();
                        }
                    });
        }
        long end = System.currentTimeMillis() + 5000;
        settle();
        while (reply.kind == null && System.currentTimeMillis() < end) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                break;
            }
            settle();
        }
        returned[0] = true;
        if (print) System.out.println("reply " + channel + " " + method + ": " + (reply.kind == null ? "pending" : reply));
        return reply;
    }

    /** Listens to an event channel; what it sends lands in {@link #events}. */
    public List<Object> listen(String channel, Object arguments) {
        List<Object> received = events.computeIfAbsent(channel, k -> new ArrayList<>());
        EventChannel.StreamHandler handler = (EventChannel.StreamHandler) messenger.getMessageHandler(channel);
        if (handler == null) {
            if (print) System.out.println("no stream handler on " + channel);
            return received;
        }
        // Listening again calls onListen without cancelling first, and the old sink keeps adding
        // to the same list. Events sent after endOfStream are still kept too. Flutter's
        // EventChannel calls onCancel before a new onListen and drops events from a replaced or
        // ended sink.
        handler.onListen(arguments, new EventChannel.EventSink() {
            public void success(Object event) {
                received.add(event);
                if (print) System.out.println("event " + channel + ": " + format(event));
            }

            public void error(String code, String message, Object details) {
                received.add("error " + code + " " + message);
                if (print) System.out.println("event " + channel + ": error " + code + " " + message);
            }

            public void endOfStream() {
                if (print) System.out.println("event " + channel + ": end");
            }
        });
        settle();
        return received;
    }

    public void cancel(String channel, Object arguments) {
        EventChannel.StreamHandler handler = (EventChannel.StreamHandler) messenger.getMessageHandler(channel);
        // onCancel runs here even when nothing is listening, while Flutter's EventChannel then
        // skips onCancel and replies with a "No active stream to cancel" error.
        if (handler != null) handler.onCancel(arguments);
        settle();
    }

    /** Runs what is due on the main looper and the services started or stopped meanwhile. */
    public void settle() {
        shadowOf(Looper.getMainLooper()).idle();
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        boolean changed = true;
        while (changed) {
            changed = false;
            List<Intent> all = app.getAllStartedServices();
            while (startedSeen < all.size()) {
                Intent started = all.get(startedSeen++);
                changed = true;
                String name = started.getComponent().getClassName();
                ServiceController<? extends Service> controller = services.get(name);
                try {
                    if (controller == null) {
                        @SuppressWarnings("unchecked")
                        Class<? extends Service> cls = (Class<? extends Service>) Class.forName(name);
                        controller = Robolectric.buildService(cls, started).create();
                        services.put(name, controller);
                    }
                } catch (ClassNotFoundException e) {
                    throw new IllegalStateException(e);
                }
                // Every start gets flags 0 and startId 1 here, while Android raises the startId
                // with each start of a running service.
                controller.withIntent(started).startCommand(0, 1);
                if (print) System.out.println("service started " + name + notifications());
            }
            Intent stopped;
            while ((stopped = app.getNextStoppedService()) != null) {
                changed = true;
                String name = stopped.getComponent().getClassName();
                ServiceController<? extends Service> controller = services.remove(name);
                // The service is destroyed at once, even when it is bound, while Android keeps a
                // bound service alive after stopService until its clients unbind.
                if (controller != null) controller.destroy();
                if (print) System.out.println("service stopped " + name + notifications());
            }
            Intent activity;
            // Started activities are only printed, never launched as Android would launch them, so
            // they run no lifecycle and return no results. Without print they stay queued.
            while (print && (activity = app.getNextStartedActivity()) != null) {
                System.out.println("activity started " + activity.getAction()
                        + (activity.getData() != null ? " " + activity.getData() : "")
                        + (activity.getComponent() != null ? " " + activity.getComponent().getClassName() : ""));
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static String notifications() {
        NotificationManager nm = (NotificationManager)
                RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        StringBuilder out = new StringBuilder("; notifications:");
        for (StatusBarNotification sbn : nm.getActiveNotifications()) {
            Notification n = sbn.getNotification();
            out.append(" [").append(sbn.getId()).append(" ").append(n.getChannelId()).append(" \"")
                    .append(n.extras.getCharSequence(Notification.EXTRA_TITLE)).append("\" \"")
                    .append(n.extras.getCharSequence(Notification.EXTRA_TEXT)).append("\"]");
        }
        return out.toString();
    }

    /** Decodes a JSON argument text as Flutter's codec decodes Dart values: maps, lists, numbers. */
    public static Object decode(String json) throws Exception {
        // JSON keys are always strings, so a Dart map with int keys can't be written here. Typed
        // data such as a Uint8List can't be written either, though Flutter's codec hands it to the
        // Android side as byte[].
        if (json == null || json.trim().isEmpty()) return null;
        return unwrap(new JSONTokener(json.trim()).nextValue());
    }

    private static Object unwrap(Object value) throws Exception {
        if (value == JSONObject.NULL) return null;
        if (value instanceof JSONObject) {
            JSONObject object = (JSONObject) value;
            Map<String, Object> map = new HashMap<>();
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, unwrap(object.get(key)));
            }
            return map;
        }
        if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) list.add(unwrap(array.get(i)));
            return list;
        }
        return value;
    }

    static String format(Object value) {
        if (value instanceof Map) return new TreeMap<>((Map<?, ?>) value).toString();
        if (value instanceof byte[]) return Arrays.toString((byte[]) value);
        return String.valueOf(value);
    }

    /** Sends one line of the start's input. */
    public void send(String line) throws Exception {
        String[] parts = line.trim().split("\\s+", 3);
        if (parts[0].equals("pause")) {
            controller.pause();
            settle();
        } else if (parts[0].equals("resume")) {
            controller.resume();
            settle();
        } else if (parts.length < 2 || parts[0].startsWith("#")) {
            return;
        } else if (parts[0].equals("wait")) {
            // Real time runs on too, in small steps, so that timers on other threads tick meanwhile.
            for (long left = Long.parseLong(parts[1]); left > 0; left -= 10) {
                Thread.sleep(Math.min(10, left));
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(Math.min(10, left)));
                settle();
            }
        } else if (parts[0].equals("broadcast")) {
            broadcast(parts[1], (Map<?, ?>) decode(parts.length > 2 ? parts[2] : null));
        } else if (parts[0].equals("listen")) {
            listen(parts[1], decode(parts.length > 2 ? parts[2] : null));
        } else if (parts[0].equals("cancel")) {
            cancel(parts[1], null);
        } else if (parts[0].equals("earbud")) {
            earbud(parts[1], (Map<?, ?>) decode(parts[2]));
        } else {
            call(parts[0], parts[1], decode(parts.length > 2 ? parts[2] : null));
        }
    }

    /**
     * Sends a broadcast as the phone's system does. With it, the system also tells a call state to
     * telephony callbacks and sets a stream volume, whose setting change content observers see.
     */
    public void broadcast(String action, Map<?, ?> extras) {
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(action);
        if (extras != null) {
            for (Map.Entry<?, ?> extra : extras.entrySet()) {
                String key = (String) extra.getKey();
                Object value = extra.getValue();
                if (value instanceof String && BluetoothAdapter.checkBluetoothAddress((String) value)) {
                    intent.putExtra(key, BluetoothAdapter.getDefaultAdapter().getRemoteDevice((String) value));
                } else if (value instanceof Integer) {
                    intent.putExtra(key, (int) (Integer) value);
                } else if (value instanceof Boolean) {
                    intent.putExtra(key, (boolean) (Boolean) value);
                } else if (value != null) {
                    // A Long, a Double, a list or a map goes in as its text. For example,
                    // {"level":2.5} arrives as the string "2.5", so getDoubleExtra on it gives the
                    // default value.
                    intent.putExtra(key, String.valueOf(value));
                }
            }
        }
        if (action.equals(TelephonyManager.ACTION_PHONE_STATE_CHANGED)) {
            String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
            shadowOf(app.getSystemService(TelephonyManager.class)).setCallState(
                    TelephonyManager.EXTRA_STATE_RINGING.equals(state) ? TelephonyManager.CALL_STATE_RINGING
                            : TelephonyManager.EXTRA_STATE_OFFHOOK.equals(state) ? TelephonyManager.CALL_STATE_OFFHOOK
                            : TelephonyManager.CALL_STATE_IDLE);
        } else if (action.equals("android.media.VOLUME_CHANGED_ACTION")) {
            // Here the broadcast sets the volume, while Android sets the volume first and then
            // sends VOLUME_CHANGED_ACTION. Without EXTRA_VOLUME_STREAM_VALUE the stream, music by
            // default, goes to 0.
            app.getSystemService(AudioManager.class).setStreamVolume(
                    intent.getIntExtra("android.media.EXTRA_VOLUME_STREAM_TYPE", AudioManager.STREAM_MUSIC),
                    intent.getIntExtra("android.media.EXTRA_VOLUME_STREAM_VALUE", 0), 0);
            app.getContentResolver().notifyChange(Settings.System.CONTENT_URI, null);
        }
        app.sendBroadcast(intent);
        settle();
    }

    /** Sets a stand-in earbud's public fields from the keys of a JSON object; inRange goes through setInRange. */
    private void earbud(String address, Map<?, ?> state) throws Exception {
        StandInEarbud bud = StandInEarbud.find(address);
        if (bud == null) throw new IllegalArgumentException("no stand-in earbud " + address);
        for (Map.Entry<?, ?> entry : state.entrySet()) {
            if (entry.getKey().equals("inRange")) {
                bud.setInRange((Boolean) entry.getValue());
                continue;
            }
            Field field = StandInEarbud.class.getField((String) entry.getKey());
            boolean isArray = field.getType().isArray();
            Class<?> type = isArray ? field.getType().getComponentType() : field.getType();
            List<?> values = isArray ? (List<?>) entry.getValue() : Arrays.asList(entry.getValue());
            Object array = Array.newInstance(type, values.size());
            for (int i = 0; i < values.size(); i++) {
                Object value = values.get(i);
                if (type == int.class) value = ((Number) value).intValue();
                if (type == byte.class) value = ((Number) value).byteValue();
                Array.set(array, i, value);
            }
            field.set(bud, isArray ? array : Array.get(array, 0));
        }
        settle();
    }

    /** The start under Robolectric: one run of the app that reads and sends the calls. */
    @RunWith(RobolectricTestRunner.class)
    public static class App {
        @Test
        public void run() throws Exception {
            // The phone's Bluetooth is on.
            android.bluetooth.BluetoothAdapter.getDefaultAdapter().enable();
            DartSide dart = start(true);
            System.out.println("started " + dart.activity.getClass().getName());
            String calls = System.getProperty("calls", "");
            if (!calls.trim().isEmpty()) {
                for (String line : calls.split(";")) dart.send(line);
            } else {
                BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
                for (String line; (line = in.readLine()) != null; ) dart.send(line);
            }
        }
    }

    public static void main(String[] args) {
        Result result = new JUnitCore().run(App.class);
        result.getFailures().forEach(f -> {
            System.err.println(f.getMessage());
            System.err.println(f.getTrace());
        });
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
