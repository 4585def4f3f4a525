/*
 * Checks that FlagTaskRunnable, built from an integer kind, a target and a boolean flag, sends
 * run() to a different kind of target for each kind. The tests cover kinds 0 through 8: camera
 * control, recorder, retry controller, Firestore client, Rcsp auth, file-picker event sink,
 * skip-silence, audio device mapper and speech recognizer. Each test builds a fresh target, runs
 * one or more tasks in order and asserts the state they leave behind. Work the targets hand to an
 * executor runs inline, so its effects are visible as soon as run() returns. The last test covers
 * LiveDataSwitch, which always mirrors its newest source.
 */
package app.dispatch2

import android.content.Intent
import android.content.pm.ResolveInfo
import android.content.pm.ServiceInfo
import androidx.concurrent.futures.j_2
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.media3.exoplayer.t_2
import app.camera.AudioDeviceMapper
import app.camera.CameraControl
import app.camerax.OperationCanceledException
import app.dispatch3.LiveDataSwitch
import app.playback.ExoPlayerHolder
import app.recorder.DeviceRetryTask
import app.recorder.Recorder
import app.speech.SpeechHolder
import app.workutil.ObjectHolder
import com.google.firebase.firestore.core.FirestoreClient
import com.jieli.jl_bt_ota.impl.RcspAuth
import com.mr.flutter.plugin.filepicker.b_2
import io.flutter.plugin.common.EventChannel
import io.flutter.plugin.common.MethodChannel
import java.util.concurrent.Executor
import java.util.concurrent.atomic.AtomicReference
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class FlagTaskRunnableTest {
    /**
     * Runs each posted task on the calling thread, so the holder's reset and completion are
     * finished before the next assertion.
     */
    private val direct = Executor { it.run() }

    /**
     * Builds a new runnable for every call, so repeated runs of one kind share state only through
     * the target.
     */
    private fun run(kind: Int, target: Any?, flag: Boolean) = FlagTaskRunnable(kind, target, flag).run()

    @Test
    fun cameraControlActivationIssuesThePendingResetAndDeactivationCancels() {
        // The zoom option waits on the control until a reset applies it, so appliedOptions shows
        // whether the reset ran.
        val control = CameraControl().apply { options["zoom"] = 2 }
        val holder = CameraStateHolder(control, direct)
        val outcomes = ArrayList<Any?>()
        // The completer records either the error or "done:" plus the value, so one list can hold
        // successes and failures in order.
        holder.completer = j_2 { v, e -> outcomes.add(e ?: "done:$v") }
        holder.pendingReset = true
        // Activating with a pending reset applies the stored options, completes with a null value
        // (hence "done:null") and clears the pending flag.
        run(0, holder, true)
        assertEquals(mapOf("zoom" to 2), control.appliedOptions)
        assertEquals(listOf<Any?>("done:null"), outcomes)
        assertFalse(holder.pendingReset)

        holder.completer = j_2 { v, e -> outcomes.add(e ?: "done:$v") }
        run(0, holder, true) // no change: nothing happens
        assertNotNull(holder.completer)
        // Deactivating fails the waiting completer with OperationCanceledException and drops it,
        // which is why the second outcome is that exception and the field is null.
        run(0, holder, false)
        assertTrue(outcomes[1] is OperationCanceledException)
        assertNull(holder.completer)
    }

    @Test
    fun recorderSilencingAndControllerFlags() {
        // Both executors are the direct one, so the silencing event is recorded before run()
        // returns.
        val recorder = Recorder({ it }, direct, direct, AtomicReference(null), null, false)
        run(1, ObjectHolder(recorder), true)
        run(1, ObjectHolder(recorder), true) // a repeat is only logged
        // Two runs with the same flag yield a single SOURCE_SILENCED event.
        assertEquals(listOf("SOURCE_SILENCED"), recorder.audioStateEvents)

        val retry = DeviceRetryTask(DeviceRetryTask.Controller())
        // While the controller is still in its initial state, kind 2 passes nothing on;
        // appliedEnabled becomes true only after state is set to 2.
        run(2, retry, true)
        assertNull(retry.controller.appliedEnabled)
        retry.controller.state = 2
        run(2, retry, true)
        assertEquals(true, retry.controller.appliedEnabled)

        // Three runs across states 1 and 4, with both flag values, leave reopenCount at 1, so not
        // every run reopens the device.
        val mapper = AudioDeviceMapper().apply { state = 1 }
        run(7, mapper, true)
        mapper.state = 4
        run(7, mapper, false)
        run(7, mapper, true)
        assertEquals(1, mapper.reopenCount)
    }

    @Test
    fun firestoreOtaAuthPickerEventAndSkipSilence() {
        val client = FirestoreClient()
        // Kind 3 with false switches the client's network off.
        run(3, client, false)
        assertFalse(client.networkEnabled)
        val auth = RcspAuth()
        // Kind 4 with true marks the auth as passed.
        run(4, auth, true)
        assertEquals(true, auth.passed)

        val events = ArrayList<Any?>()
        val picker = b_2()
        run(5, picker, true) // no sink yet
        // Once a sink is set, the flag is sent as an event; the run before the sink existed left
        // nothing behind, so only false arrives.
        picker.h = object : EventChannel.EventSink {
            override fun success(event: Any?) { events.add(event) }
            override fun error(errorCode: String?, errorMessage: String?, errorDetails: Any?) {}
            override fun endOfStream() {}
        }
        run(5, picker, false)
        assertEquals(listOf<Any?>(false), events)

        val impl = ExoPlayerHolder.Impl()
        val sent = ArrayList<String>()
        // The listener records the event id and its enabled field, so the expected "23 true" fixes
        // both.
        impl.listeners.listeners.add { id, e -> sent.add("$id ${(e as t_2).enabled}") }
        val player = ExoPlayerHolder(ExoPlayerHolder.Player(impl))
        run(6, player, true)
        // The second run with the same value sends no new event, so exactly one entry is expected.
        run(6, player, true)
        assertTrue(impl.skipSilenceEnabled)
        assertEquals(listOf("23 true"), sent)
    }

    @Test
    fun speechRecognizerCreation() {
        val context = RuntimeEnvironment.getApplication()
        // No recognition service is listed: the default recognizer is made, and the waiting call is left alone.
        val unlisted = SpeechHolder(context, true)
        val answers = ArrayList<String?>()
        unlisted.pendingResult = object : MethodChannel.Result {
            override fun success(result: Any?) {}
            override fun error(code: String?, message: String?, details: Any?) { answers.add(code) }
            override fun notImplemented() {}
        }
        run(8, unlisted, false)
        assertNotNull(unlisted.recognizer)
        assertNotNull(unlisted.pendingResult)
        assertTrue(answers.isEmpty())
        // Registering a resolver entry for the recognition-service intent makes the next holder
        // take the path where a service is listed.
        val info = ResolveInfo().apply { serviceInfo = ServiceInfo().apply { packageName = "voice.engine"; name = "voice.engine.Service" } }
        shadowOf(context.packageManager).addResolveInfoForIntent(Intent("android.speech.RecognitionService"), info)
        val listed = SpeechHolder(context, true)
        run(8, listed, false)
        assertNotNull(listed.recognizer)

        val onDevice = SpeechHolder(context, false)
        // A holder built with false still gets a recognizer when run with flag true.
        run(8, onDevice, true)
        assertNotNull(onDevice.recognizer)
    }

    @Test
    fun liveDataSwitchFollowsTheNewestSource() {
        // Before any source is set, the switch holds the value it was built with.
        val switch = LiveDataSwitch("none")
        assertEquals("none", switch.value)
        val seen = ArrayList<Any?>()
        switch.observeForever(Observer { seen.add(it) })
        val first = MutableLiveData<Any?>().apply { setValue("a") }
        switch.setSource(first)
        assertEquals("a", switch.value)
        val second = MutableLiveData<Any?>()
        // Replacing the source stops the switch from observing the first one, so "stale" never
        // reaches it and first has no observers left.
        switch.setSource(second)
        first.setValue("stale")
        second.setValue("b")
        assertEquals("b", switch.value)
        assertFalse(first.hasObservers())
        // The observer sees "a" and "b" only: the default was never delivered to it, and the stale
        // value was dropped.
        assertEquals(listOf<Any?>("a", "b"), seen)
    }
}
