/*
 * Exercises the app's Android side through a DartSide harness, which starts MainActivity and calls
 * its method channels by name. Each test checks the reply: a value, an error code or
 * notImplemented. It also checks the side effects that Robolectric's shadows record, such as audio
 * mode, started intents, posted notifications and window views. The harness keeps every call the
 * app makes back toward Dart in invocations, and send drives waits and lifecycle steps, so some
 * tests assert on that log rather than on replies. setUp makes a new harness for each test.
 */
package com.fenroto.yunovoice.global;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import flutter.overlay.window.flutter_overlay_window.OverlayService;
import io.flutter.DartSide;
import io.flutter.embedding.engine.FlutterEngineCache;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.HashMap;
import java.util.Map;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.AudioDeviceInfoBuilder;
import org.robolectric.shadows.ShadowScaleGestureDetector;
import org.robolectric.shadows.ShadowWindowManagerImpl;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /**
     * Harness handle; activity, messenger, call, send and the invocations log are all read through
     * it.
     */
    private DartSide dart;
    private Application app;
    private AudioManager am;

    @Before
    public void start() throws Exception {
        // Runs before each test, so every test works on its own DartSide.start() result.
        dart = DartSide.start();
        app = RuntimeEnvironment.getApplication();
        am = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * Builds a map from alternating keys and values, so args("route", "earpiece") gives
     * {route=earpiece}. An odd count reads past the end of pairs, and a non-String key fails the
     * cast. It also builds expected reply maps, since map equality ignores order.
     */
    private static Map<String, Object> args(Object... pairs) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) map.put((String) pairs[i], pairs[i + 1]);
        return map;
    }

    @Test
    public void appStartsWithItsChannelsAndPlugins() {
        assertTrue(dart.activity instanceof MainActivity);
        // Every channel the app serves must have a handler on the messenger; the channel name is
        // the assertion message, so a failure names the missing one.
        for (String channel : new String[] {"com.yuno_voice/speaker_control", "system.settings", "system.bluetooth",
                "background.translation", "background.upload", "com.yuno_voice/overlay_size",
                "com.yuno_voice/apk_installer"}) {
            assertNotNull(channel, dart.messenger.getMessageHandler(channel));
        }
        // An unknown method gets the notImplemented reply rather than an error.
        assertEquals("notImplemented", dart.call("system.bluetooth", "nothing", null).kind);
    }

    @Test
    public void speakerControlSetsTheRoute() {
        String ch = "com.yuno_voice/speaker_control";
        // Earpiece puts the audio manager into communication mode with the speaker off, and
        // getAudioState reports exactly those two values.
        assertEquals(true, dart.call(ch, "setAudioRoute", args("route", "earpiece")).value);
        assertEquals(AudioManager.MODE_IN_COMMUNICATION, am.getMode());
        assertFalse(am.isSpeakerphoneOn());
        assertEquals(args("speakerphoneOn", false, "mode", AudioManager.MODE_IN_COMMUNICATION),
                dart.call(ch, "getAudioState", null).value);

        // Speaker switches back to normal mode and turns the speakerphone on; automatic turns it
        // off again.
        assertEquals(true, dart.call(ch, "setAudioRoute", args("route", "speaker")).value);
        assertEquals(AudioManager.MODE_NORMAL, am.getMode());
        assertTrue(am.isSpeakerphoneOn());

        assertEquals(true, dart.call(ch, "setAudioRoute", args("route", "automatic")).value);
        assertFalse(am.isSpeakerphoneOn());

        // An unsupported route gives a false reply rather than an error, while a missing route key
        // gives INVALID_ARGS.
        assertEquals(false, dart.call(ch, "setAudioRoute", args("route", "bluetooth")).value);
        assertEquals("INVALID_ARGS", dart.call(ch, "setAudioRoute", args()).code);

        assertEquals(true, dart.call(ch, "setSpeakerphoneOn", args("enabled", true)).value);
        assertTrue(am.isSpeakerphoneOn());
        // setSpeakerphoneOn also stores the flag on the activity, so the platform state and the
        // activity agree.
        assertEquals(true, ((MainActivity) dart.activity).getMSpeakerphoneEnabled());
    }

    @Test
    public void systemSettingsOpensTheNamedScreen() {
        // Each call starts one activity, and getNextStartedActivity takes it off the shadow's
        // queue, so the checks must follow the call order.
        assertEquals(true, dart.call("system.settings", "openBluetoothSettings", null).value);
        assertEquals(Settings.ACTION_BLUETOOTH_SETTINGS, shadowOf(dart.activity).getNextStartedActivity().getAction());
        dart.call("system.settings", "openAppSettings", null);
        Intent details = shadowOf(dart.activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
        // App settings target this package through a package: data URI.
        assertEquals("package:" + app.getPackageName(), details.getDataString());
        dart.call("system.settings", "openNotificationSettings", null);
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, shadowOf(dart.activity).getNextStartedActivity().getAction());
        assertEquals("notImplemented", dart.call("system.settings", "openWifi", null).kind);
    }

    @Test
    public void bluetoothAudioFollowsOutputsAndProfiles() {
        assertEquals(false, dart.call("system.bluetooth", "isBluetoothAudioConnected", null).value);

        // The headset profile state alone makes the check true. It is set back to disconnected so
        // that the next step proves an A2DP output device is enough on its own.
        BluetoothAdapter adapter = ((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        shadowOf(adapter).setProfileConnectionState(BluetoothProfile.HEADSET, BluetoothProfile.STATE_CONNECTED);
        assertEquals(true, dart.call("system.bluetooth", "isBluetoothAudioConnected", null).value);
        shadowOf(adapter).setProfileConnectionState(BluetoothProfile.HEADSET, BluetoothProfile.STATE_DISCONNECTED);

        AudioDeviceInfo a2dp = AudioDeviceInfoBuilder.newBuilder().setType(AudioDeviceInfo.TYPE_BLUETOOTH_A2DP).build();
        shadowOf(am).setOutputDevices(Collections.singletonList(a2dp));
        assertEquals(true, dart.call("system.bluetooth", "isBluetoothAudioConnected", null).value);
    }

    @Test
    public void backgroundServicesPostAndRemoveTheirNotifications() {
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Starting translation posts its notification under id 1001 on its own channel, with the
        // ongoing flag set.
        assertEquals(true, dart.call("background.translation", "start", null).value);
        Notification translating = shadowOf(nm).getNotification(1001);
        assertEquals("translation_foreground", translating.getChannelId());
        assertEquals("Translating in background", translating.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertTrue((translating.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        assertEquals(0x7f100000, translating.getSmallIcon().getResId());

        // Upload uses id 1002 and an indeterminate progress bar; with both services started, two
        // channels exist.
        assertEquals(true, dart.call("background.upload", "start", null).value);
        Notification uploading = shadowOf(nm).getNotification(1002);
        assertEquals("upload_foreground", uploading.getChannelId());
        assertTrue(uploading.extras.getBoolean(Notification.EXTRA_PROGRESS_INDETERMINATE));
        assertEquals(2, nm.getNotificationChannels().size());

        // Stopping one service removes only its own notification; the other stays until its own
        // stop.
        assertEquals(true, dart.call("background.translation", "stop", null).value);
        assertNull(shadowOf(nm).getNotification(1001));
        assertNotNull(shadowOf(nm).getNotification(1002));
        assertEquals(true, dart.call("background.upload", "stop", null).value);
        assertNull(shadowOf(nm).getNotification(1002));
        assertEquals("notImplemented", dart.call("background.upload", "pause", null).kind);
    }

    @Test
    public void overlaySizeKeepsTheOverlayWithinItsBounds() {
        String ch = "com.yuno_voice/overlay_size";
        // Before initialize, the size reply reports isInitialized as false.
        assertEquals(false, ((Map<?, ?>) dart.call(ch, "getSize", null).value).get("isInitialized"));
        // The starting size is 70% by 50% of the screen: 1080 x 0.7 = 756 and 2400 x 0.5 = 1200.
        assertEquals(args("initialWidthPx", 756, "initialHeightPx", 1200),
                dart.call(ch, "initialize", args("screenWidthPx", 1080, "screenHeightPx", 2400)).value);
        // Scale multiplies the starting size: 756 x 1.2 = 907.2, kept as 907, and 1200 x 1.2 =
        // 1440, both inside the bounds.
        assertEquals(args("widthPx", 907, "heightPx", 1440), dart.call(ch, "applyScale", args("scale", 1.2)).value);
        // 1026x1920 is the upper bound (95% x 80%), 432x720 the lower (40% x 30%).
        assertEquals(args("widthPx", 1026, "heightPx", 1920), dart.call(ch, "applyScale", args("scale", 3.0)).value);
        // A handler's exception is an error reply, and the channel goes on.
        assertEquals("error", dart.call(ch, "applyScale", args("scale", 2)).code);
        // Resize clamps each side on its own: width 100 rises to the lower bound 432 (40% of
        // 1080), while height 800 already lies between 720 and 1920, so it stays.
        assertEquals(args("widthPx", 432, "heightPx", 800), dart.call(ch, "resize", args("widthPx", 100, "heightPx", 800)).value);
        // getSize then reports the last applied size, plus isInitialized true.
        assertEquals(args("widthPx", 432, "heightPx", 800, "isInitialized", true), dart.call(ch, "getSize", null).value);
        // Resize needs both sides and applyScale needs the scale; a missing value gives
        // INVALID_ARGS instead of a partial change.
        assertEquals("INVALID_ARGS", dart.call(ch, "resize", args("widthPx", 500)).code);
        assertEquals("INVALID_ARGS", dart.call(ch, "applyScale", args()).code);
        assertEquals("notImplemented", dart.call(ch, "close", null).kind);
    }

    @Test
    public void lifecycleIsReportedToDart() throws Exception {
        // The log holds calls as "channel method argument"; the resumed state is reported during
        // startup.
        assertTrue(dart.invocations.contains("com.yuno_voice/app_lifecycle onLifecycleChanged resumed"));
        // Pausing the activity makes paused the newest logged call.
        dart.send("pause");
        assertEquals("com.yuno_voice/app_lifecycle onLifecycleChanged paused",
                dart.invocations.get(dart.invocations.size() - 1));
    }

    @Test
    public void apkInstallerHandsTheFileToTheInstaller() throws Exception {
        String ch = "com.yuno_voice/apk_installer";
        // The file sits in the cache directory, which the provider URI checked below reaches; a
        // temp file outside it gets an error reply.
        File apk = new File(app.getCacheDir(), "update.apk");
        Files.write(apk.toPath(), new byte[] {1, 2, 3});

        // A path that does not exist gives FILE_NOT_FOUND, and a missing filePath gives
        // INVALID_ARGS.
        assertEquals("FILE_NOT_FOUND", dart.call(ch, "installApk", args("filePath", apk.getPath() + ".x")).code);
        assertEquals("INVALID_ARGS", dart.call(ch, "installApk", args()).code);

        // Without permission to request installs, the reply is false and the unknown-sources
        // settings screen is started from the application instead.
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(false);
        assertEquals(false, dart.call(ch, "installApk", args("filePath", apk.getPath())).value);
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, shadowOf(app).getNextStartedActivity().getAction());

        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
        // With permission, the reply is true, and a VIEW intent carries the package archive MIME
        // type and a content URI built from the provider authority and the cache path.
        assertEquals(true, dart.call(ch, "installApk", args("filePath", apk.getPath())).value);
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("content://com.fenroto.yunovoice.global.fileprovider/cache/update.apk", install.getData().toString());
        File outside = File.createTempFile("update", ".apk");
        assertEquals("error", dart.call(ch, "installApk", args("filePath", outside.getPath())).code);
        outside.delete();
        // Reading back through the content URI returns the three bytes written, so the URI
        // resolves to the same file.
        try (java.io.InputStream in = app.getContentResolver().openInputStream(install.getData())) {
            assertEquals(3, in.readAllBytes().length);
        }
    }

    @Test
    public void overlayBeatsWhileShownAndHandsTouchesToThePinch() throws Exception {
        String ch = "x-slayer/overlay_channel";
        // Showing the overlay starts a repeating heartbeat toward Dart; the wait is long enough
        // for at least two beats.
        dart.call(ch, "showOverlay", null);
        dart.send("wait 2100");
        List<Long> beats = new ArrayList<>();
        for (String line : dart.invocations) {
            // substring(28) skips the 28-character prefix "overlay/heartbeat heartbeat " and keeps
            // the number after it.
            if (line.startsWith("overlay/heartbeat heartbeat ")) beats.add(Long.parseLong(line.substring(28)));
        }
        // At least two beats with a rising number show that the timer repeats rather than firing
        // once.
        assertTrue(beats.size() >= 2 && beats.get(1) > beats.get(0));

        WindowManager wm = app.getSystemService(WindowManager.class);
        View view = null;
        // The overlay view is the shown view whose context is OverlayService; if several match,
        // the last one wins.
        for (View shown : ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews()) {
            if (shown.getContext() instanceof OverlayService) view = shown;
        }
        OverlayService service = (OverlayService) view.getContext();
        MotionEvent touch = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0);
        // The touch goes to the view and is handed on unchanged to the service's scale detector.
        view.dispatchTouchEvent(touch);
        ShadowScaleGestureDetector pinch = Shadow.extract(service.scaleDetector);
        assertEquals(touch, pinch.getOnTouchEventMotionEvent());
        // A scale begin followed by a scale of 1.5 resizes the view through its layout params.
        pinch.getListener().onScaleBegin(service.scaleDetector);
        pinch.setScaleFactor(1.5f);
        pinch.getListener().onScale(service.scaleDetector);
        assertEquals(240, view.getLayoutParams().width); // half the 320 px screen, by 1.5

        // After closing, more waiting adds no invocations, so the heartbeat has stopped; the
        // cached engine entry is gone as well.
        dart.call(ch, "closeOverlay", null);
        int count = dart.invocations.size();
        dart.send("wait 1100");
        assertEquals(count, dart.invocations.size());
        assertNull(FlutterEngineCache.getInstance().get("myCachedEngine"));
    }
}
