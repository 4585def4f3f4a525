/*
 * Exercises DispatchTask, a Runnable whose kind number chooses which of many unrelated bodies runs
 * against an owner and two arguments. Each test builds the owner for one or more kinds from real
 * or test collaborators, runs the task at once on the calling thread and checks the visible
 * effect, including any exception a kind throws. The four-argument run helper covers most kinds;
 * the work-completion and GL-processor cases use the three-argument constructor, which takes no
 * kind. Some kinds depend on the calling thread or on shared registries, so the tests control
 * both.
 */
package app.dispatch

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.Intent
import android.content.pm.ProviderInfo
import android.content.pm.ResolveInfo
import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaRecorder
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.util.Range
import android.util.Size
import android.widget.FrameLayout
import androidx.camera.core.impl.D0_2
import androidx.camera.core.impl.CameraInfoInternal
import androidx.camera.core.impl.a_2
import androidx.camera.video.internal.compat.quirk.MediaCodecDefaultDataSpaceQuirk
import androidx.concurrent.futures.j_2
import androidx.fragment.app.F0_2
import androidx.fragment.app.e_2
import androidx.fragment.app.q_2
import androidx.lifecycle.Observer
import androidx.media3.exoplayer.G_2
import androidx.media3.exoplayer.V_2
import app.recorder.Recorder
import audio.AudioRecordSource
import audio.AudioStream
import audio.StreamWrapper
import camera.ColorRange
import camera.SurfaceRequest
import hcaptcha.CaptchaFailure
import channel.ChannelPlugin
import com.bumptech.glide.c_2
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.common.collect.ImmutableList
import com.google.firebase.crashlytics.internal.common.CrashlyticsCore
import com.google.firebase.firestore.FirebaseFirestoreException
import com.google.firebase.firestore.LoadBundleTask
import com.google.firebase.firestore.bundle.BundleReader
import com.google.firebase.firestore.core.AsyncEventListener
import com.google.firebase.firestore.core.FirestoreClient
import com.google.firebase.firestore.util.AsyncQueue
import com.jieli.bluetooth.bean.base.BaseError
import com.jieli.bluetooth.bean.base.CommandBase
import com.jieli.bluetooth.bean.ble.BleCharacteristic
import com.jieli.bluetooth.impl.BluetoothBle
import com.jieli.bluetooth.interfaces.bluetooth.RcspCommandCallback
import com.stripe.hcaptcha.webview.HCaptchaWebView
import common.ChannelCallback
import emoji.EmojiFontLoader
import encoder.DataSpace
import executor.CallbackExecutor
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import java.io.ByteArrayInputStream
import java.util.UUID
import java.util.concurrent.Callable
import java.util.concurrent.Executor
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.Semaphore
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import processing.GlProcessor
import processing.GlRenderer
import processing.OutputSurface
import quirks.QuirkRegistry
import resolver.ConfigResolver
import source.PeriodKey
import stream.StreamProcessor
import support.PeriodQueueTracker
import task.SettableResult
import timeline.TimelinePeriod
import video.MediaSpec
import video.SurfaceListener
import video.SurfaceUpdateListener
import video.VideoSpec
import web.VerifyRequest
import web.WebViewHost
import work.CompletionListener
import work.WorkGenerationalId
import work.WorkProcessor
import work.WorkSpec
import work.WorkWrapper

@RunWith(RobolectricTestRunner::class)
class DispatchTaskTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    /**
     * Runs each task on the calling thread, so results are already in place when run returns.
     */
    private val direct = Executor { it.run() }

    private fun run(owner: Any?, a1: Any?, a2: Any?, kind: Int) = DispatchTask(owner, a1, a2, kind).run()

    /**
     * Returns the thrown exception when it has the given type and rethrows any other; the throw
     * after fail only satisfies the return type, because fail always throws.
     */
    private fun <T : Throwable> thrown(type: Class<T>, block: () -> Unit): T {
        try {
            block()
        } catch (t: Throwable) {
            if (type.isInstance(t)) return type.cast(t)
            throw t
        }
        fail("expected " + type.simpleName)
        throw AssertionError()
    }

    @Test
    fun finishedFutureDroppedAndChannelHops() {
        val tracker = FutureTracker()
        val done = SettableResult<Any?>()
        val open = SettableResult<Any?>()
        tracker.pending.addAll(listOf(done, open))
        run(tracker, BluetoothRouteState("a2dp"), done, 0)
        // Kind 0 removes the given finished future from pending and leaves the open one in place.
        assertEquals(listOf(open), tracker.pending)

        val sent = ArrayList<String>()
        // Records each message as "channel method arguments", so both the target channel and the
        // call can be checked.
        val messenger = object : BinaryMessenger {
            override fun setMessageHandler(channel: String, handler: Any?) {}
            override fun send(channel: String, message: Any) {
                val call = message as MethodCall
                sent.add("$channel ${call.method} ${call.arguments}")
            }
        }
        run(ChannelCallback(MethodChannel(messenger, "ffmpeg")), "onLog", mapOf("level" to 2), 1)
        val plugin = ChannelPlugin()
        // While the plugin has no channel, kind 5 sends nothing; once a channel is set, the same
        // kind sends onProgress with its value.
        run(plugin, "onProgress", 1, 5) // detached: nothing is sent
        plugin.channel = MethodChannel(messenger, "picker")
        run(plugin, "onProgress", 50, 5)
        assertEquals(listOf("ffmpeg onLog {level=2}", "picker onProgress 50"), sent)

        val errors = ArrayList<String>()
        val result = object : MethodChannel.Result {
            override fun success(result: Any?) {}
            override fun error(code: String?, message: String?, details: Any?) { errors.add("$code:$message") }
            override fun notImplemented() {}
        }
        run(result, "SESSION_FAILED", "bad input", 9)
        run(null, "SESSION_FAILED", "lost", 9) // no result to answer: only logged
        // Kind 9 turns its two arguments into error(code, message) on the result; a null owner
        // produces no call.
        assertEquals(listOf("SESSION_FAILED:bad input"), errors)
    }

    @Test
    fun insecureCaptchaRequestAndSurfaceNode() {
        val webView = HCaptchaWebView(context)
        webView.addJavascriptInterface(Any(), "JSInterface")
        // Both interfaces are added first, so their removal can be seen afterwards.
        webView.addJavascriptInterface(Any(), "JSDI")
        val failures = ArrayList<CaptchaFailure>()
        val host = WebViewHost(webView)
        // For a plain http script URL, kind 2 removes both JavaScript interfaces and reports a
        // failure naming the URL.
        run(host, VerifyRequest(VerifyRequest.Listener { failures.add(it) }), Uri.parse("http://cdn.example/api.js"), 2)
        assertNull(shadowOf(webView).getJavascriptInterface("JSInterface"))
        assertNull(shadowOf(webView).getJavascriptInterface("JSDI"))
        assertEquals("Insecure resource http://cdn.example/api.js requested", failures.single().message)

        val input = OutputSurface("camera")
        val preview = OutputSurface("preview")
        run(host, input, mapOf("spec" to preview).entries.first(), 8)
        assertSame(input, preview.source)
        // Kind 8 sets the entry's value to take the input as its source, and the host records that
        // output.
        assertEquals(listOf(preview), host.sentOutputs)
    }

    @Test
    fun workDoneTellsListenersAndKeepsANewerWrapper() {
        val processor = WorkProcessor()
        val told = ArrayList<Pair<WorkGenerationalId, Boolean>>()
        // Records each completion as (id, reschedule).
        processor.listeners.add(CompletionListener { id, reschedule -> told.add(id to reschedule) })
        val first = WorkWrapper(WorkSpec("upload", 1))
        processor.startWork(first)
        val ok = SettableResult<Boolean>().apply { set(false) }
        DispatchTask(processor, ok, first).run()
        // A finished wrapper whose result is false is removed, and listeners are told reschedule
        // false.
        assertNull(processor.findWrapper("upload"))

        val newer = WorkWrapper(WorkSpec("upload", 2))
        processor.startWork(newer)
        val failed = SettableResult<Boolean>().apply { setException(RuntimeException("worker crashed")) }
        DispatchTask(processor, failed, first).run()
        // A completion whose future failed tells listeners reschedule true, yet the generation-2
        // wrapper started meanwhile stays registered.
        assertSame(newer, processor.findWrapper("upload"))
        val id = WorkGenerationalId("upload", 1)
        assertEquals(listOf(id to false, id to true), told)
    }

    @Test
    fun emojiFontLoadsFromProviderOrReportsItsAbsence() {
        val none = c_2()
        val ex1 = ThreadPoolExecutor(1, 1, 1, TimeUnit.SECONDS, LinkedBlockingQueue())
        run(EmojiFontLoader(context), none, ex1, 4)
        assertEquals("EmojiCompat font provider not available on this device.", none.failure!!.message)
        // With no provider resolving the action, kind 4 reports this failure and shuts the
        // executor down.
        assertTrue(ex1.isShutdown)

        val info = ResolveInfo().apply { providerInfo = ProviderInfo().apply { authority = "fonts.test"; packageName = "fonts" } }
        // Registers a provider for the font-loading action and font bytes at its authority, so the
        // second load finds both.
        shadowOf(context.packageManager).addResolveInfoForIntent(Intent("androidx.content.action.LOAD_EMOJI_FONT"), info)
        shadowOf(context.contentResolver).registerInputStream(Uri.parse("content://fonts.test/emoji"), ByteArrayInputStream(byteArrayOf(1, 2, 3)))
        val loaded = c_2()
        val ex2 = ThreadPoolExecutor(1, 1, 1, TimeUnit.SECONDS, LinkedBlockingQueue())
        run(EmojiFontLoader(context), loaded, ex2, 4)
        // The executor is shut down once loading ends, so waiting for termination means the result
        // is already in place.
        assertTrue(ex2.awaitTermination(5, TimeUnit.SECONDS))
        assertEquals(listOf<Byte>(1, 2, 3), (loaded.loaded as ByteArray).toList())
        assertNull(loaded.failure)
    }

    @Test
    fun glProcessorsInitializeOnceAndRunByReleaseState() {
        val outcomes = ArrayList<Any?>()
        // Records either the error or "ok:" followed by the value, in the order the outcomes
        // arrive.
        fun completer() = j_2<Any?> { v, e -> outcomes.add(e ?: "ok:$v") }
        val gl = GlProcessor(GlRenderer(supports10Bit = false))
        DispatchTask(gl, ColorRange(8), completer()).run()
        // A second initialisation on the same processor fails with IllegalStateException,
        // delivered through the completer.
        DispatchTask(gl, ColorRange(8), completer()).run() // already initialized
        DispatchTask(StreamProcessor(GlRenderer(supports10Bit = false)), ColorRange(10), completer()).run()
        DispatchTask(StreamProcessor(GlRenderer(supports10Bit = true)), ColorRange(10), completer()).run()
        assertEquals("ok:null", outcomes[0])
        assertTrue(outcomes[1] is IllegalStateException)
        // A 10-bit request on a renderer without 10-bit support fails with
        // IllegalArgumentException, while a renderer with support succeeds.
        assertTrue(outcomes[2] is IllegalArgumentException)
        assertEquals("ok:null", outcomes[3])

        val ran = ArrayList<String>()
        gl.released = true
        run(gl, Runnable { ran.add("released") }, Runnable { ran.add("live") }, 7)
        run(StreamProcessor(GlRenderer(true)), Runnable { ran.add("released") }, Runnable { ran.add("live") }, 11)
        // Kind 7 on the released processor runs the first runnable, and kind 11 on a live one runs
        // the second.
        assertEquals(listOf("released", "live"), ran)
    }

    @Test
    fun recorderConfiguresItsEncoderOnASurfaceRequest() {
        // The spec allows bitrates from 1 up to 20,000,000.
        val spec = AtomicReference<MediaSpec?>(MediaSpec(VideoSpec(Range(1, 20_000_000))))
        val profile = ConfigResolver.Profile("video/hevc", 2, 10, Size(1920, 1080), 30, 20_000_000)
        val recorder = Recorder({ "encoder for ${it.mimeType}" }, direct, direct, spec, listOf(profile), true)
        val listener = SurfaceListener(recorder)
        // The quirk is registered in a shared static map and cleared in finally, so other tests
        // never see it.
        QuirkRegistry.quirks[MediaCodecDefaultDataSpaceQuirk::class.java] = MediaCodecDefaultDataSpaceQuirk()
        try {
            // No 8-bit profile: the default config, whose unspecified data space the quirk replaces.
            val request = SurfaceRequest(Size(1280, 720), ColorRange(8), Range(30, 30))
            run(listener, request, null, 12)
            val config = recorder.encoderConfig!!
            assertEquals("video/avc", config.mimeType)
            assertEquals(6_222_222, config.bitrate)
            // With no 8-bit profile, the default AVC config is used, and the quirk replaces its
            // data space with FALLBACK.
            assertSame(DataSpace.FALLBACK, config.dataSpace)
            assertEquals(4, recorder.encoderSession.state)
            assertEquals("encoder for video/avc", recorder.videoEncoder)
            // After configuration the session is in state 4, the encoder has been made from the
            // config's MIME type, and the request is serviced.
            assertTrue(request.isServiced())

            // A 10-bit request uses the device profile and keeps its own data space.
            val hdr = SurfaceRequest(Size(1920, 1080), ColorRange(10), Range(60, 60))
            run(listener, hdr, null, 12)
            assertEquals("video/hevc", recorder.encoderConfig!!.mimeType)
            assertEquals(20_000_000, recorder.encoderConfig!!.bitrate)
            // The 10-bit request takes the HEVC profile's bitrate and keeps HLG as its data space.
            assertSame(DataSpace.HLG, recorder.encoderConfig!!.dataSpace)

            // A ready session already holding the request ignores it; an unknown state throws.
            val session = recorder.encoderSession
            val held = SurfaceRequest(Size(640, 480), ColorRange(8), Range(30, 30))
            session.request = held
            run(listener, held, null, 12)
            // A session that already holds the request keeps its identity, so no new session is
            // created.
            assertSame(session, recorder.encoderSession)
            session.state = 6
            // State 6 has no handler, and the task throws IllegalStateException with this message.
            assertEquals("State null is not handled", thrown(IllegalStateException::class.java) { run(listener, held, null, 12) }.message)
        } finally {
            QuirkRegistry.quirks.clear()
        }
    }

    @Test
    fun surfaceUpdateCancelAndObserverDelivery() {
        val builder = D0_2()
        val l = SurfaceUpdateListener {}
        builder.b.f.add(l)
        // The same listener sits in both lists, so the test can check that kind 13 removes it from
        // each.
        builder.e.add(l)
        val cancelled = AtomicBoolean()
        var offMain: Throwable? = null
        val t = Thread { offMain = runCatching { run(cancelled, builder, l, 13) }.exceptionOrNull() }
        t.start(); t.join()
        assertTrue(offMain is IllegalStateException)
        // Run on another thread, kind 13 throws IllegalStateException and leaves cancelled unset.
        assertFalse(cancelled.get())
        run(cancelled, builder, l, 13)
        // On the test's main thread, kind 13 sets cancelled and empties both lists.
        assertTrue(cancelled.get() && builder.b.f.isEmpty() && builder.e.isEmpty())

        val seen = ArrayList<Any?>()
        val observer = a_2(object : a_2.Observer {
            override fun a(value: List<*>?) { seen.add(value) }
            override fun onError(t: Throwable) { seen.add(t.message) }
        })
        run(RuntimeException("camera closed"), observer, listOf("x"), 14)
        run(null, observer, listOf("x"), 14)
        // Kind 14 sends a non-null Throwable owner to onError and, when the owner is null,
        // delivers the list.
        assertEquals(listOf("camera closed", listOf("x")), seen)

        val back = CameraInfoInternal("0")
        val front = CameraInfoInternal("1")
        val stateObserver = Observer<Any?> {}
        back.stateData().observeForever(stateObserver)
        front.stateData().observeForever(stateObserver)
        run(arrayListOf(back, front), stateObserver, "1", 15)
        run(arrayListOf(back, front), stateObserver, "7", 15)
        assertTrue(back.stateData().hasObservers())
        // Kind 15 removes the observer only from the camera whose id matches; the unknown id "7"
        // changes nothing.
        assertFalse(front.stateData().hasObservers())
    }

    @Test
    fun fragmentEffectEnds() {
        val container = FrameLayout(context)
        val view = FrameLayout(context)
        container.addView(view)
        // The view transition is started, so kind 16 has one to end.
        container.startViewTransition(view)
        val op = e_2.Operation()
        val effect = e_2(e_2.Info(op))
        run(container, view, effect, 16)
        // Kind 16 records the effect as completed on its operation.
        assertEquals(listOf(effect), op.completedEffects)
        // Kind 17 only fetches a callback it then drops, for a pop or not.
        run(F0_2(F0_2.Fragment("in")), F0_2(F0_2.Fragment("out")), q_2(true), 17)
        // Neither run has an effect to check; both must simply complete without throwing.
        run(F0_2(F0_2.Fragment("in")), F0_2(F0_2.Fragment("out")), q_2(false), 17)
    }

    @Test
    fun playbackQueueUpdate() {
        val tracker = PeriodQueueTracker()
        val player = G_2().apply { currentPeriodUid = "b"; timeline = TimelinePeriod(listOf("a", "b")) }
        val analytics = V_2(V_2.Analytics(tracker, player))
        val a = PeriodKey("a")
        val b = PeriodKey("b")
        val c = PeriodKey("c")
        run(analytics, ImmutableList.builder<PeriodKey>().add(a).add(b), c, 18)
        assertEquals(listOf(a, b), tracker.queue)
        // Kind 18 builds the queue a, b; playing is its first entry, reading is the third argument
        // c, and current is b, the player's current period.
        assertEquals(listOf(a, c, b), listOf(tracker.playingId, tracker.readingId, tracker.currentId))
        // Both queued periods appear in the timeline a, b, so both are recorded as in the
        // timeline.
        assertEquals(setOf(a, b), tracker.periodsInTimeline)

        player.currentPeriodUid = "a"
        run(analytics, ImmutableList.builder<PeriodKey>(), null, 18) // empty queue: ids kept, the current one too
        assertEquals(listOf(a, c, b), listOf(tracker.playingId, tracker.readingId, tracker.currentId))
        assertTrue(tracker.queue!!.isEmpty())
    }

    @Test
    fun audioSourceAndStreamCallbacks() {
        val source = AudioRecordSource()
        val callback = ChannelCallback(null)
        run(source, direct, callback, 19)
        // Kind 19 with an executor and a callback registers that callback on the source.
        assertSame(callback, source.callback)
        source.state = 2
        // In state 2 with null arguments, kind 19 fails an assertion.
        thrown(AssertionError::class.java) { run(source, null, null, 19) }
        source.state = 4
        run(source, null, null, 19)
        // In state 4, the same null call leaves the registered callback in place.
        assertSame(callback, source.callback)

        val record = AudioRecord(MediaRecorder.AudioSource.MIC, 16000, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, 4096)
        val stream = AudioStream(record)
        val executor = CallbackExecutor(Handler(Looper.getMainLooper()))
        val silenced = video.AudioDataCallback {}
        run(StreamWrapper(stream), silenced, executor, 20)
        val registered = stream.recordingCallback!!
        run(StreamWrapper(stream), silenced, executor, 20)
        // A second registration keeps the first recording callback instance and stores the
        // executor.
        assertSame(registered, stream.recordingCallback)
        assertSame(executor, stream.executor)
        // A null executor is rejected with IllegalArgumentException before anything is registered.
        assertEquals("Illegal null Executor", thrown(IllegalArgumentException::class.java) { run(StreamWrapper(stream), silenced, null, 20) }.message)
        stream.started.set(true)
        // Once the stream has started, registration throws IllegalStateException.
        thrown(IllegalStateException::class.java) { run(StreamWrapper(stream), silenced, executor, 20) }
    }

    @Test
    fun crashlyticsAndFirestoreBodies() {
        val core = CrashlyticsCore()
        val crash = IllegalStateException("boom")
        run(core, crash, mapOf("screen" to "home"), 21)
        // Kind 21 records the throwable together with its custom keys as one non-fatal entry.
        assertEquals(listOf(crash to mapOf("screen" to "home")), core.nonFatals)

        val events = ArrayList<Any?>()
        val listener = AsyncEventListener<Any?> { v, e -> events.add(v ?: e?.message) }
        run(listener, "snapshot", null, 22)
        run(listener, null, FirebaseFirestoreException("denied"), 22)
        listener.mute()
        run(listener, "late", null, 22)
        // Kind 22 passes on a value or an error's message; after mute, nothing more is delivered.
        assertEquals(listOf("snapshot", "denied"), events)

        val client = FirestoreClient()
        val load = LoadBundleTask()
        run(client, BundleReader(mapOf("rooms/1" to mapOf("n" to 1)), mapOf("recent" to "rooms by date")), load, 23)
        assertEquals(1, load.result)
        val badLoad = LoadBundleTask()
        run(client, null, badLoad, 23)
        // A null reader fails the load task with NullPointerException instead of throwing out of
        // run.
        assertTrue(badLoad.exception is NullPointerException)
        val write = TaskCompletionSource<Void>()
        run(client, listOf("rooms/2" to mapOf("n" to 2), "rooms/1" to null), write, 24)
        assertTrue(write.task.isComplete)
        // Kind 24 writes rooms/2 and, because its value is null, deletes rooms/1 loaded from the
        // bundle, so only rooms/2 is left.
        assertEquals(setOf("rooms/2"), client.documents.keys)
        val query = TaskCompletionSource<Any?>()
        run(client, "recent", query, 25)
        // Kind 25 completes the task with the query the bundle saved under the name "recent".
        assertEquals("rooms by date", query.task.result)

        val errors = arrayOfNulls<Throwable>(1)
        val sem = Semaphore(0)
        run(Runnable { throw IllegalArgumentException("bad") }, errors, sem, 26)
        assertEquals("bad", errors[0]!!.message)
        // Kind 26 stores the runnable's exception in errors[0] and still releases the semaphore
        // exactly once.
        assertEquals(1, sem.availablePermits())
        val ok = TaskCompletionSource<Any?>()
        val failed = TaskCompletionSource<Any?>()
        run(Callable<Any?> { 42 }, direct, ok, 27)
        run(Callable<Any?> { throw java.io.IOException("disk") }, direct, failed, 27)
        assertEquals(42, ok.task.result)
        // Kind 27 runs the callable on the executor and completes the task with its result or its
        // exception.
        assertEquals("disk", failed.task.exception!!.message)
    }

    @Test
    fun earbudSdkBleAndRcspErrorCallbacks() {
        val adapter = context.getSystemService(BluetoothManager::class.java)!!.adapter
        val device = adapter.getRemoteDevice("00:11:22:33:44:55")
        val ble = BluetoothBle()
        val ch = BleCharacteristic(UUID.randomUUID(), UUID.randomUUID())
        run(ble, device, ch, 28)
        // Kind 28 registers the characteristic for the device.
        assertSame(ch, ble.getCharacteristic(device))

        val errors = ArrayList<String>()
        val callback = object : RcspCommandCallback {
            override fun onCommandResponse(device: BluetoothDevice, cmd: CommandBase) {}
            override fun onErrCode(device: BluetoothDevice, error: BaseError) { errors.add("${device.address} ${error.code}") }
        }
        run(callback, device, BaseError(3, "timeout"), 29)
        run(callback, device, BaseError(4, "busy"), 99)
        // Kind 29 calls onErrCode with the device and error; kind 99 reaches onErrCode too, so an
        // unlisted kind falls through to this body.
        assertEquals(listOf("00:11:22:33:44:55 3", "00:11:22:33:44:55 4"), errors)
    }
}
