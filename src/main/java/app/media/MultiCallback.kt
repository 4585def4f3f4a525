/*
 * Packs many unrelated callback and adapter roles into one class: the kind integer picks a role,
 * and target holds the object that role forwards to. Most overrides cast target to the type they
 * expect and delegate to it, sending completion events to an observer, input buffers to a
 * MediaCodec, load results to a preload task and hover events to a cascading popup. The secondary
 * constructors set kind and build target themselves, choosing platform-specific camera or content
 * wrappers by SDK level. Only onFailure, the single-argument onSuccess and toString read kind. The
 * other methods depend on target already having the right type.
 */
package app.media

import checks.Conditions

import tasks.ScheduledAction

import format.MimeTypeUtil
import format.TrackFormat

import serial.TypeDescriptor

import android.bluetooth.BluetoothDevice
import android.content.ClipDescription
import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraDevice
import android.hardware.camera2.params.DynamicRangeProfiles
import android.media.MediaCodec
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.SystemClock
import android.util.Log
import android.view.MenuItem

import androidx.appcompat.widget.MenuItemHoverListener
import androidx.media3.exoplayer.RendererCapabilities

import com.jieli.bluetooth.bean.base.BaseError
import com.jieli.bluetooth.interfaces.rcsp.callback.OnRcspActionCallback

import codec.InputBufferQueue

import app.holder.VariantHolder

import java.io.IOException
import java.util.ConcurrentModificationException
import java.util.Objects
import java.util.concurrent.CancellationException
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

import kotlinx.serialization.json.internal.l

import menu.BluetoothRouteState

import loader.LoadCallback

import video.FrameListener

import capture.SynchronizedSession
import capture.SessionController
import capture.SessionStates

import cameracompat.DeviceHandler

import logging.LogUtil

class MultiCallback : DeviceRetryTask, image.ImageSupport, observers.CompletionObserver, InputBufferQueue,
    functions.ValueConsumer<Any?>, fragments.FragmentCallback, events.EventSink, MenuItemHoverListener, LoadCallback, FrameListener,
    futures.FutureListener, OnRcspActionCallback<Any?> {
    // Selects which of the wrapped behaviours this instance provides.
    val kind: Int
    /**
     * Each constructor sets this, and each override casts it to the type it forwards to, so a
     * target of the wrong type makes that cast throw.
     */
    var target: Any? = null

    /**
     * Stores the given id as kind and keeps target as passed, with no checks on either.
     */
    constructor(target: Any?, id: Int) {
        this.kind = id
        this.target = target
    }

    override fun onSubscribe(subscription: handles.SubscriptionHandle) {
        (this.target as observers.CompletionObserver).onSubscribe(subscription)
    }

    /**
     * The consumed value is ignored, and each call just runs the target action.
     */
    override fun accept(value: Any?) {
        (this.target as functions.RunnableAction).run()
    }

    /**
     * The offset is always 0, and only cryptoInfo is taken from cryptoData.
     */
    override fun queueSecureInputBuffer(index: Int, cryptoData: decoder.CryptoData, presentationTimeUs: Long, flags: Int) {
        (this.target as MediaCodec).queueSecureInputBuffer(index, 0, cryptoData.cryptoInfo, presentationTimeUs, flags)
    }

    /**
     * Reorders the arguments into MediaCodec's order (index, offset, size, time, flags) and fixes
     * the offset at 0, so the data must start at the beginning of the buffer.
     */
    override fun queueInputBuffer(index: Int, presentationTimeUs: Long, size: Int, flags: Int) {
        (this.target as MediaCodec).queueInputBuffer(index, 0, size, presentationTimeUs, flags)
    }

    override fun setParameters(bundle: Bundle) {
        (this.target as MediaCodec).setParameters(bundle)
    }

    /**
     * Requires a non-null display surface, then posts an event carrying the surface and the
     * current elapsedRealtime when the dispatcher has a handler. firstFrameReported is set either
     * way, so with no handler the event is dropped but the frame still counts as reported.
     */
    override fun onFirstFrameRendered() {
        val renderer = this.target as video.VideoRenderer
        common.Checker.checkNotNull(renderer.displaySurface)
        val dispatcher = renderer.eventDispatcher
        val surface = renderer.displaySurface
        val handler = dispatcher.handler
        if (handler != null) {
            handler.post(io.sentry.android.core.n_2(dispatcher, surface, SystemClock.elapsedRealtime(), 2))
        }
        renderer.firstFrameReported = true
    }

    /**
     * Fails the preload task's result with the IO error and returns DONT_RETRY, so loading stops
     * at the first error whatever errorCount is.
     */
    override fun onLoadError(
        loadable: loader.Loadable,
        elapsedRealtimeMs: Long,
        loadDurationMs: Long,
        error: IOException,
        errorCount: Int
    ): retry.ErrorAction {
        (this.target as preload.PreloadTask).result.setException(error)
        return loader.LoadRunner.DONT_RETRY
    }

    override fun flush() {
    }

    override fun maybeThrowException() {
    }

    /**
     * Each dropped frame passes 0 and 1 to the renderer's updateDroppedCounters.
     */
    override fun onFrameDropped() {
        (this.target as video.VideoRenderer).updateDroppedCounters(0, 1)
    }

    /**
     * target must be a ConcurrentHashMap of descriptor to inner map, like the one the kind 7
     * constructor creates; the result is null when the descriptor has no inner map or the inner
     * map lacks the key.
     */
    fun lookup(descriptor: TypeDescriptor, key: l?): Any? {
        val map = (this.target as ConcurrentHashMap<*, *>)[descriptor] as Map<*, *>?
        return map?.get(key)
    }

    override fun onLoadCanceled(loadable: loader.Loadable, elapsedRealtimeMs: Long, loadDurationMs: Long, released: Boolean) {
    }

    /**
     * Removes only the callbacks posted with this state as token, which cancels an action
     * scheduled by onItemHoverEnter().
     */
    override fun onItemHoverExit(hoveredMenu: BluetoothRouteState, menuItem: MenuItem) {
        (this.target as menu.CascadingPopup).hoverHandler.removeCallbacksAndMessages(hoveredMenu)
    }

    /**
     * Reads the shared ready flag under SyncState.lock. If it is false, the task fails with an
     * IOException that wraps a ConcurrentModificationException; otherwise finish() completes the
     * task.
     */
    override fun onLoadCompleted(loadable: loader.Loadable, elapsedRealtimeMs: Long, loadDurationMs: Long) {
        val task = this.target as preload.PreloadTask
        val ready: Boolean
        synchronized(sync.SyncState.lock) {
            ready = sync.SyncState.ready
        }
        if (!ready) {
            task.result.setException(IOException(ConcurrentModificationException()))
        } else {
            task.finish()
        }
    }

    /**
     * Returns one of three levels: create(4,…) for a supported image type, create(1,…) for other
     * image types or when the SDK is too old, and create(0,…) for a non-image or missing MIME
     * type. For example, image/avif on API 33 falls through the when and gets level 1.
     */
    fun imageMimeSupport(format: TrackFormat): Int {
        val mimeType = format.mimeType
        if (mimeType != null && MimeTypeUtil.isImage(mimeType)) {
            val sdkInt = common.Platform.sdkInt
            when (mimeType) {
                "image/avif" -> {
                    // AVIF needs API 34 (UPSIDE_DOWN_CAKE) and HEIC/HEIF need API 26 (O). Below
                    // those levels they fall through to the level 1 return.
                    if (sdkInt >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                        return RendererCapabilities.create(4, 0, 0, 0)
                    }
                }
                "image/heic", "image/heif" -> {
                    if (sdkInt >= Build.VERSION_CODES.O) {
                        return RendererCapabilities.create(4, 0, 0, 0)
                    }
                }
                "image/jpeg", "image/webp", "image/bmp", "image/png" -> return RendererCapabilities.create(4, 0, 0, 0)
            }
            return RendererCapabilities.create(1, 0, 0, 0)
        }
        return RendererCapabilities.create(0, 0, 0, 0)
    }

    /**
     * Schedules a ScheduledAction 200 ms ahead for the hovered menu, giving it the shown menu that
     * follows the hovered one. If the hovered menu is not among the shown menus, nothing is
     * posted.
     */
    override fun onItemHoverEnter(
        hoveredMenu: BluetoothRouteState,
        menuEntry: menu.MenuEntry
    ) {
        val popup = this.target as menu.CascadingPopup
        val handler = popup.hoverHandler
        var i = 0
        // A null token clears every pending callback on the handler, so a new hover cancels any
        // action still waiting.
        handler.removeCallbacksAndMessages(null)
        val list = popup.shownMenus
        val size = list.size
        // Linear search for the hovered menu in shownMenus, matched by identity; i ends at -1 when
        // there is no match.
        while (true) {
            if (i >= size) {
                i = -1
                break
            }
            if (hoveredMenu === (list[i] as menu.ShownMenu).menu) {
                break
            }
            i++
        }
        if (i == -1) {
            return
        }
        // Moves to the following entry. With three shown menus and a hover on index 1, list[2] is
        // passed; a hover on index 2 gives i = 3, which is not below the size, so null is passed.
        i++
        handler.postAtTime(
            ScheduledAction(
                this,
                if (i < list.size) list[i] as menu.ShownMenu else null,
                menuEntry,
                hoveredMenu,
                6
            ),
            hoveredMenu,
            SystemClock.uptimeMillis() + 200
        )
    }

    override fun onComplete() {
        (this.target as observers.CompletionObserver).onComplete()
    }

    // Errors are passed on downstream as a normal completion.
    override fun onError(error: Throwable?) {
        (this.target as observers.CompletionObserver).onComplete()
    }

    override fun onFailure(throwable: Throwable) {
        when (this.kind) {
            21 -> {
                // Stops the opener while holding the controller's lock. The session is then closed
                // only when the state index is 4, 5 or 6 and the failure is not a
                // CancellationException.
                synchronized((this.target as SessionController).lock) {
                    (target as SessionController).opener.stop()
                    val state = SessionStates.index((target as SessionController).state)
                    if ((state == 4 || state == 5 || state == 6) && throwable !is CancellationException) {
                        LogUtil.warn(
                            "CaptureSession", "Opening session with fail " + SessionStates.label((target as SessionController).state), throwable
                        )
                        ((target as SessionController).finishClose())
                    }
                }
            }

            else -> {
                // Under the session's lock, calls b() on each deferred surface and clears the
                // list, so a second call finds it null and skips it. Then marks the session
                // closed.
                val session = this.target as SynchronizedSession
                synchronized(session.lock) {
                    val surfaces = session.deferredSurfaces
                    if (surfaces != null) {
                        val iterator = surfaces.iterator()
                        while (iterator.hasNext()) {
                            iterator.next().b()
                        }
                        session.deferredSurfaces = null
                    }
                }
                session.closeTracker.onClosed()
                val repository = session.repository
                // The same cleanup runs for each creating session that the iterator returns before
                // this one. The loop stops on reaching this session and leaves any later ones
                // alone.
                val sessionIterator = repository.creatingSessions().iterator()
                while (sessionIterator.hasNext()) {
                    val other = sessionIterator.next()
                    if (other === session) {
                        break
                    }
                    synchronized(other.lock) {
                        val otherSurfaces = other.deferredSurfaces
                        if (otherSurfaces != null) {
                            val surfaceIterator = otherSurfaces.iterator()
                            while (surfaceIterator.hasNext()) {
                                surfaceIterator.next().b()
                            }
                            other.deferredSurfaces = null
                        }
                    }
                    other.closeTracker.onClosed()
                }
                // This session leaves the creating set last, under the repository's own lock,
                // after the earlier sessions have been closed.
                synchronized(repository.lock) {
                    repository.creating.remove(session)
                }
            }
        }
    }

    /**
     * Success is ignored for every kind; the kind 21 case returns just as the others do.
     */
    override fun onSuccess(result: Any?) {
        when (this.kind) {
            21 -> return
        }
    }

    override fun shutdown() {
    }

    override fun start() {
    }

    /**
     * Kinds 8 and 9 add the fragment target to the default string. For any other kind, target is
     * not cast at all.
     */
    override fun toString(): String {
        return when (this.kind) {
            8 -> "${super.toString()}{fragment=${this.target as fragments.ContentFragment?}}"
            9 -> "${super.toString()}{fragment=${this.target as fragments.OverlayFragment?}}"
            else -> super.toString()
        }
    }

    /**
     * Logs the error's code and message, then invokes the listener. The successful path below
     * invokes the same listener, so both outcomes are handled alike.
     */
    override fun onError(bluetoothDevice: BluetoothDevice, baseError: BaseError) {
        baseError.code
        Log.w("JieliBle", "findDevice: adjustVolume failed. code=${baseError.code}, msg=${baseError.message}")
        (this.target as callbacks.OpenListener).invoke()
    }

    /**
     * The message must be a Boolean or the cast throws; its value is not used.
     */
    override fun onSuccess(bluetoothDevice: BluetoothDevice, message: Any?) {
        (message as Boolean)
        (this.target as callbacks.OpenListener).invoke()
    }

    companion object {
        @JvmStatic
        fun fromCharacteristics(characteristics: cameracompat.CharacteristicsCompat): MultiCallback {
            val apiSupported: Boolean
            var result: MultiCallback? = null
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                val dynamicRangeProfiles =
                    characteristics.get(CameraCharacteristics.REQUEST_AVAILABLE_DYNAMIC_RANGE_PROFILES)
                if (dynamicRangeProfiles != null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        apiSupported = true
                    } else {
                        apiSupported = false
                    }
                    Conditions.check(
                        apiSupported,
                        "DynamicRangeProfiles can only be converted to DynamicRangesCompat on API 33 or higher."
                    )
                    result = MultiCallback(ranges.ProfileRanges(dynamicRangeProfiles), 28)
                } else {
                    result = null
                }
            }
            return result ?: ranges.DefaultRanges.instance
        }
    }

    /**
     * Keeps only the observer as target, with kind 2; source is not stored.
     */
    constructor(source: io.reactivex.internal.operators.completable.CompletableOnErrorComplete, observer: observers.CompletionObserver) : this(
        observer,
        2
    )

    /**
     * Uses the listener as target, with kind 27; i is not stored.
     */
    constructor(i: Int, listener: callbacks.OpenListener) : this(listener, 27)

    /**
     * Builds the target from kind alone: kind 3 leaves it null, 7 makes a ConcurrentHashMap with
     * capacity 16, 10 makes a Registry, 13 makes a CopyOnWriteArrayList, and any other kind gets
     * the f_2 default.
     */
    constructor(kind: Int) {
        this.kind = kind
        when (kind) {
            3 -> {
            }
            7 -> target = ConcurrentHashMap<Any, Any>(16)
            10 -> target = registry.Registry(19)
            13 -> target = CopyOnWriteArrayList<Any>()
            else -> target = com.signify.hue.flutterreactiveble.ble.f_2(7)
        }
    }

    /**
     * On API 28 and above, the session is wrapped with a null handler. Below that, the handler is
     * kept in a SessionHandler inside a VariantHolder.
     */
    constructor(captureSession: CameraCaptureSession, handler: Handler?) {
        kind = 23
        target = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            cameracompat.SessionCompatApi28(captureSession, null)
        } else {
            VariantHolder(captureSession, cameracompat.SessionHandler(handler))
        }
    }

    /**
     * The API 28 path checks cameraDevice with requireNonNull. The older path passes the device
     * unchecked, with the handler wrapped in a DeviceHandler.
     */
    constructor(cameraDevice: CameraDevice, handler: Handler?) {
        kind = 25
        target = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            cameracompat.DeviceCompatApi28(Objects.requireNonNull(cameraDevice), null)
        } else {
            cameracompat.DeviceCompatBase(cameraDevice, DeviceHandler(handler))
        }
    }

    /**
     * Uses the API 25 (N_MR1) content info class when it is available, and the base class
     * otherwise; both receive the same three arguments.
     */
    constructor(
        contentUri: Uri,
        clipDescription: ClipDescription?,
        contentComment: Uri?
    ) {
        kind = 16
        target = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            inputcontent.ContentInfoApi25(contentUri, clipDescription, contentComment)
        } else {
            contentcompat.ContentInfoBase(contentUri, clipDescription, contentComment)
        }
    }

}
