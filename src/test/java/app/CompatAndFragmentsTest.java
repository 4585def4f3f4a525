/*
 * Robolectric checks of the compat helpers, the autofill bridge and the fragment strict-mode
 * reports. Several constructors and fields are hidden, so each test builds real platform objects,
 * often through reflection. It then asserts the helpers' results and the private state the
 * platform keeps, such as the back dispatcher's callback list and the autofill manager's callback.
 * The tests share nothing but the Robolectric application.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.params.DynamicRangeProfiles;
import android.media.EncoderProfiles;
import android.media.MediaFormat;
import android.os.Bundle;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.autofill.AutofillManager;
import android.window.OnBackInvokedCallback;
import android.window.OnBackInvokedDispatcher;
import androidx.camera.core.impl.h_2;
import androidx.compose.ui.platform.AndroidComposeView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import app.autofill.AutofillBridge;
import app.autofill.AutofillRegistry;
import app.autofill.ComposeHost;
import app.autofill.PendingRequest;
import app.cameracompat.CharacteristicsReader;
import app.compat.MediaCompatKt;
import app.dynamicrange.DynamicRangeInfo;
import app.fragment.FragmentStrictMode;
import app.fragment.NestedFragmentViolation;
import app.fragment.StrictModePolicy;
import com.stripe.android.stripe3ds2.transaction.ChallengeResult;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.List;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;
import y0.Snapshot;

@RunWith(RobolectricTestRunner.class)
public class CompatAndFragmentsTest {
    @Test
    public void compatHelpersCopyAndReadPlatformValues() {
        // Hidden constructors are called by reflection. The results expected below for this audio
        // profile are its 48000 sample rate and an AAC media type.
        EncoderProfiles.AudioProfile audio = ReflectionHelpers.callConstructor(EncoderProfiles.AudioProfile.class,
                ClassParameter.from(int.class, 3), ClassParameter.from(int.class, 2), ClassParameter.from(int.class, 48000),
                ClassParameter.from(int.class, 96000), ClassParameter.from(int.class, 2));
        EncoderProfiles.VideoProfile video = ReflectionHelpers.callConstructor(EncoderProfiles.VideoProfile.class,
                ClassParameter.from(int.class, 2), ClassParameter.from(int.class, 1920), ClassParameter.from(int.class, 1080),
                ClassParameter.from(int.class, 30), ClassParameter.from(int.class, 8000000), ClassParameter.from(int.class, 8),
                ClassParameter.from(int.class, 1), ClassParameter.from(int.class, 10), ClassParameter.from(int.class, 2));
        // The proxy must report the 30 and 2 given here as its duration and file format.
        EncoderProfiles profiles = ReflectionHelpers.callConstructor(EncoderProfiles.class,
                ClassParameter.from(int.class, 30), ClassParameter.from(int.class, 2),
                ClassParameter.from(EncoderProfiles.VideoProfile[].class, new EncoderProfiles.VideoProfile[] {video}),
                ClassParameter.from(EncoderProfiles.AudioProfile[].class, new EncoderProfiles.AudioProfile[] {audio}));
        h_2 proxy = MediaCompatKt.createEncoderProfiles(profiles);
        assertEquals(30, proxy.defaultDurationSeconds);
        assertEquals(2, proxy.recommendedFileFormat);
        // Only ints went into the audio profile, so the expected AAC string is a converted value,
        // not a copied one.
        assertEquals(MediaFormat.MIMETYPE_AUDIO_AAC, proxy.audioProfiles.get(0).mediaType);
        assertEquals(48000, proxy.audioProfiles.get(0).sampleRate);
        // Only the first video profile is checked, for its width and bit depth.
        assertEquals(1920, proxy.videoProfiles.get(0).width);
        assertEquals(10, proxy.videoProfiles.get(0).bitDepth);

        // the app opts in to back callbacks, as android:enableOnBackInvokedCallback does
        ReflectionHelpers.callInstanceMethod(RuntimeEnvironment.getApplication().getApplicationInfo(),
                "setEnableOnBackInvokedCallback", ClassParameter.from(boolean.class, true));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        OnBackInvokedDispatcher dispatcher = MediaCompatKt.getBackDispatcher(activity);
        OnBackInvokedCallback callback = () -> { };
        MediaCompatKt.registerBackCallback(dispatcher, callback);
        // The dispatcher's private callback list is read once and checked after each call, so
        // register and unregister must change that same list.
        List<?> callbacks = ReflectionHelpers.getField(dispatcher, "mCallbacks");
        assertEquals(1, callbacks.size());
        MediaCompatKt.unregisterBackCallback(dispatcher, callback);
        assertEquals(0, callbacks.size());

        Bundle bundle = new Bundle();
        bundle.putParcelable("intent", new Intent("go"));
        bundle.putSerializable("LinkFailure", new IllegalStateException("link"));
        // getParcelableCompat returns the value only when it is of the requested class; asking for
        // Bundle gets null.
        assertEquals("go", MediaCompatKt.getParcelableCompat(bundle, "intent", Intent.class).getAction());
        assertNull(MediaCompatKt.getParcelableCompat(bundle, "intent", Bundle.class));
        // getSerializableCompat is given no key, yet it returns what was stored under LinkFailure.
        // It returns null once that value is a String.
        assertEquals("link", ((Exception) MediaCompatKt.getSerializableCompat(bundle)).getMessage());
        bundle.putSerializable("LinkFailure", "not an exception");
        assertNull(MediaCompatKt.getSerializableCompat(bundle));
        ChallengeResult challenge = new ChallengeResult();
        // getChallengeResult returns the very ChallengeResult object held in extra_result, and
        // null when that extra holds an Intent.
        assertSame(challenge, MediaCompatKt.getChallengeResult(new Intent().putExtra("extra_result", challenge)));
        assertNull(MediaCompatKt.getChallengeResult(new Intent().putExtra("extra_result", new Intent())));

        AccessibilityNodeInfo node = new AccessibilityNodeInfo();
        // A fresh node is not text-selectable. After the flag is set, the helper reports true and
        // reads back the unique id.
        assertFalse(MediaCompatKt.isNodeTextSelectable(node));
        node.setTextSelectable(true);
        node.setUniqueId("field-1");
        assertTrue(MediaCompatKt.isNodeTextSelectable(node));
        assertEquals("field-1", MediaCompatKt.getNodeUniqueId(node));

        CameraCharacteristics characteristics = ShadowCameraCharacteristics.newCameraCharacteristics();
        // One reader is reused, so it must read the characteristics live rather than keep its
        // first answer.
        CharacteristicsReader reader = new CharacteristicsReader(characteristics);
        // No recommended ten-bit profile gives null, and HLG10 maps to HLG encoding at 10 bits.
        assertNull(MediaCompatKt.getDynamicRangeProfile(reader));
        org.robolectric.shadow.api.Shadow.<ShadowCameraCharacteristics>extract(characteristics)
                .set(CameraCharacteristics.REQUEST_RECOMMENDED_TEN_BIT_DYNAMIC_RANGE_PROFILE, DynamicRangeProfiles.HLG10);
        assertEquals(new DynamicRangeInfo(DynamicRangeInfo.ENCODING_HLG, 10), MediaCompatKt.getDynamicRangeProfile(reader));
        // A profile value the helper does not map also gives null.
        org.robolectric.shadow.api.Shadow.<ShadowCameraCharacteristics>extract(characteristics)
                .set(CameraCharacteristics.REQUEST_RECOMMENDED_TEN_BIT_DYNAMIC_RANGE_PROFILE, 1L << 20);
        assertNull(MediaCompatKt.getDynamicRangeProfile(reader));
    }

    @Test
    public void autofillRegistersTheCallbackAndKeysRequests() {
        Context app = RuntimeEnvironment.getApplication();
        AndroidComposeView view = new AndroidComposeView(app);
        // Constructing the bridge alone must mark the view important for autofill.
        AutofillBridge bridge = new AutofillBridge(view, new ComposeHost());
        assertEquals(View.IMPORTANT_FOR_AUTOFILL_YES, view.getImportantForAutofill());
        // Robolectric's manager has no autofill service; a plain one lets it keep callbacks
        Class<?> service = ReflectionHelpers.loadClass(getClass().getClassLoader(), "android.view.autofill.IAutoFillManager");
        ReflectionHelpers.setField(bridge.autofillManager, "mService",
                Proxy.newProxyInstance(service.getClassLoader(), new Class<?>[] {service}, (p, m, a) -> null));
        // register must install the registry singleton itself as the manager's callback, and
        // unregister must clear it to null.
        AutofillRegistry.INSTANCE.register(bridge);
        assertSame(AutofillRegistry.INSTANCE, ReflectionHelpers.getField(bridge.autofillManager, "mCallback"));
        AutofillRegistry.INSTANCE.unregister(bridge);
        assertNull(ReflectionHelpers.getField(bridge.autofillManager, "mCallback"));
        // This context answers null only for the autofill service, so the bridge constructor must
        // fail with IllegalStateException while other services still resolve.
        Context noAutofill = new ContextWrapper(app) {
            @Override
            public Object getSystemService(String name) {
                return Context.AUTOFILL_MANAGER_SERVICE.equals(name) ? null : super.getSystemService(name);
            }
        };
        assertThrows(IllegalStateException.class, () -> new AutofillBridge(new AndroidComposeView(noAutofill), new ComposeHost()));

        // One listener instance is shared, so the two requests differ only in sequence and, later,
        // in snapshot.
        Function1<java.util.Map<String, byte[]>, Unit> listener = values -> Unit.INSTANCE;
        PendingRequest first = new PendingRequest(Arrays.asList("email"), listener);
        PendingRequest second = new PendingRequest(Arrays.asList("email"), listener);
        // Each construction takes the next sequence number, yet equality and hash ignore it.
        assertEquals(first.getSequence() + 1, second.getSequence());
        assertEquals(first, second);
        assertEquals(first.hashCode(), second.hashCode());
        // Snapshots take part in equality: a snapshot on one side breaks it, and equal snapshot
        // ids restore it.
        second.setSnapshot(new Snapshot(1));
        assertNotEquals(first, second);
        first.setSnapshot(new Snapshot(1));
        assertEquals(first, second);
        // A separate lambda is a different listener object, so the requests differ.
        assertNotEquals(first, new PendingRequest(Arrays.asList("email"), values -> Unit.INSTANCE));
    }

    @Test
    public void strictModeReportsNestedAndReusedFragments() {
        Fragment parent = new Fragment();
        Fragment child = new Fragment();
        FragmentManager manager = new FragmentManager();
        // The child is added with parent as its parent, which gives the violation a real nesting
        // to describe.
        manager.add(parent, null);
        manager.add(child, parent);
        NestedFragmentViolation violation = new NestedFragmentViolation(child, parent, 42);
        assertSame(child, violation.getFragment());
        // The message is checked whole: both fragments, container id 42 and the
        // childFragmentManager hint.
        assertEquals("Attempting to nest fragment " + child + " within the view of parent fragment " + parent
                + " via container with ID 42 without using parent's childFragmentManager", violation.getMessage());
        // Log level 3 is DEBUG, so the FragmentManager tag is loggable while logViolation runs.
        org.robolectric.shadows.ShadowLog.setLoggable("FragmentManager", 3);
        FragmentStrictMode.INSTANCE.logViolation(violation);
        // With no policy set anywhere, the lookup falls back to DEFAULT.
        assertSame(StrictModePolicy.DEFAULT, FragmentStrictMode.INSTANCE.findFragmentManager(child));
        // a fragment outside any manager has no parent manager to read, and that is no failure
        Fragment loose = new Fragment();
        assertThrows(IllegalStateException.class, loose::getParentFragmentManager);
        // reportFragmentReuse returns normally for the loose fragment, and its policy lookup still
        // yields DEFAULT.
        FragmentStrictMode.INSTANCE.reportFragmentReuse(loose, "f-7");
        assertSame(StrictModePolicy.DEFAULT, FragmentStrictMode.INSTANCE.findFragmentManager(loose));
    }
}
