/*
 * Holds a numeric kind plus two untyped slots, `first` and `second`, and reuses them for many
 * unrelated jobs: camera capture and camera state, codec creation, a SoundPool cache, bottom-sheet
 * window insets, reflective constructor selection, lazy extractor loading, query text and gradient
 * stops. Each constructor sets `kind` and fills the slots with the objects its role needs,
 * sometimes allocating fresh state such as a LiveData, a HashMap, an AtomicBoolean or a pair of
 * thread suppliers. Each method casts the slots to the types its role expects. Calling a method on
 * a holder built for a different role therefore fails with ClassCastException. Only onSuccess and
 * toString choose their behaviour from `kind`.
 */
package app.holder

import android.graphics.Bitmap
import android.graphics.Rect
import android.hardware.camera2.CameraAccessException
import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CaptureRequest
import android.media.AudioAttributes
import android.media.MediaCodec
import android.media.SoundPool
import android.os.Build
import android.os.HandlerThread
import android.os.Trace
import android.view.View
import android.view.ViewGroup
import androidx.camera.core.impl.F_2
import androidx.camera.core.impl.CameraStateRegistry
import androidx.core.view.A0_2
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.I0
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.lifecycle.MutableLiveData
import audio.AudioContext
import audio.LogHandler
import bitmaps.BitmapRecycler
import camera2.CameraImpl
import camera2.CaptureSession
import camera2.StateOrdinals
import cameracore.BasicStateError
import cameracore.CameraState
import cameracore.Logger
import cameracore.SimpleCameraState
import cameracore.StateError
import codec.BufferEnqueuer
import codec.CodecAdapter
import codec.CodecAdapterFactory
import codec.CodecConfiguration
import codec.HandlerThreadSupplier
import codec.ThreadedBufferEnqueuer
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.gson.internal.o_2
import com.signify.hue.flutterreactiveble.ble.ReactiveBleClient
import com.signify.hue.flutterreactiveble.ble.RequestConnectionPrioritySuccess
import common.BottomSheetInsetsState
import common.ErrorObjectConstructor
import common.ExecutorCaptureCallback
import compat.SessionHandlerHolder
import decode.DecodeCallbacks
import decode.MarkableBufferedStream
import dispatch.CallbackExecutor
import disposables.CancelHandle
import enqueue.DirectBufferEnqueuer
import extensions.ConstructorLoader
import extractor.ContainerExtractor
import functions.ValueConsumer
import futures.FutureCallback
import layout.RelativePadding
import media.MimeTypeChecks
import media.TrackFormat
import mediautil.Platform
import query.ArgumentBinder
import query.SqlQuery
import reflection.ReflectionHelper
import rx.CompletionObserver
import rx.ValueObserver
import streams.ExceptionCapturingStream
import support.Utils
import typeinfo.TypeInfo
import values.LongValueSource
import viewutil.ViewUtils
import java.io.IOException
import java.lang.reflect.Constructor
import java.lang.reflect.Modifier
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.util.EnumMap
import java.util.EnumSet
import java.util.Objects
import java.util.Queue
import java.util.SortedMap
import java.util.SortedSet
import java.util.concurrent.ConcurrentMap
import java.util.concurrent.ConcurrentNavigableMap
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong
import java.util.concurrent.atomic.AtomicReference

// One holder shared by several unrelated roles; `kind` selects the role where behaviour differs.
open class VariantHolder : LongValueSource, DecodeCallbacks, CompletionObserver, ValueObserver<Any?>, CodecAdapterFactory, SqlQuery, OnApplyWindowInsetsListener, FutureCallback<Any?> {

    /**
     * Role code set by every constructor: 5 gradient, 8 codec factory, 10 query, 13 extractor
     * loader, 15 camera state, 16 capture session, 17 SoundPool cache, or whatever the caller
     * passes. onSuccess reads it to single out 7, and toString reads it to single out 1.
     */
    @JvmField
    var kind: Int
    /**
     * Meaning depends entirely on the constructor that ran; methods cast it without checks, so a
     * wrong type shows up only when a cast fails.
     */
    @JvmField
    val first: Any?
    @JvmField
    val second: Any?

    constructor(kind: Int, first: Any?, second: Any?) {
        // Stores kind and both slots exactly as given, with no validation.
        this.kind = kind
        this.first = first
        this.second = second
    }

    /**
     * Hands the cancel handle to the ValueObserver held in first; the target is the same for every
     * kind.
     */
    override fun forwardValue(disposable: CancelHandle?) {
        when (this.kind) {
            6 -> (this.first as ValueObserver<*>).forwardValue(disposable)
            else -> (this.first as ValueObserver<*>).forwardValue(disposable)
        }
    }

    /**
     * Binds the argument array stored in second, which the query constructors set, onto the
     * binder; the single-String constructor leaves it null, and that null is passed on as is.
     */
    override fun dispatchEvent(binder: ArgumentBinder) {
        Utils.bindArgs(binder, this.second as Array<Any?>?)
    }

    override fun writeBitmap(pool: BitmapRecycler, bitmap: Bitmap?) {
        // Second must be an ExceptionCapturingStream; a non-null exception means the read behind
        // the decode failed.
        val exception: IOException? = (this.second as ExceptionCapturingStream).exception
        if (exception == null) {
        } else {
            // The bitmap goes back to the pool before the rethrow, so a decode that read a failing
            // stream does not keep its buffer; with no captured exception nothing happens and the
            // bitmap stays with the caller.
            if (bitmap != null) {
                pool.recycle(bitmap)
            }
            throw exception
        }
    }

    override fun getText(): String? {
        // Returns the query text stored in first by the query constructors.
        return this.first as String?
    }

    @Throws(CameraAccessException::class)
    fun captureBurst(
        requests: List<CaptureRequest>,
        executor: CallbackExecutor?,
        callback: CameraCaptureSession.CaptureCallback?
    ): Int {
        // Wraps the callback so its events run on the given executor, and passes the handler kept
        // in the SessionHandlerHolder; the returned Int is the capture sequence id from the
        // session.
        return (this.first as CameraCaptureSession).captureBurst(
            requests,
            ExecutorCaptureCallback(
                executor,
                callback
            ), (this.second as SessionHandlerHolder).handler
        )
    }

    @Throws(IOException::class)
    override fun createCodec(
        configuration: CodecConfiguration
    ): CodecAdapter? {
        // Codec name from the codec info is used both as the trace label and to create the codec
        // by name.
        val codecName = configuration.codecInfo.name
        var adapter: CodecAdapter? = null

        var codec: MediaCodec? = null
        try {
            // The trace section covers codec creation and adapter construction and is closed
            // before initialize runs.
            Trace.beginSection("createCodec:$codecName")
            codec = MediaCodec.createByCodecName(codecName)
            val format: TrackFormat = configuration.format
            val enqueuer: BufferEnqueuer?
            var flags: Int
            // Below UPSIDE_DOWN_CAKE the threaded enqueuer is always used; on exactly
            // UPSIDE_DOWN_CAKE it is used only when the mime type fails isSupportedType; from
            // VANILLA_ICE_CREAM up the direct one is used. Example: SDK 34 with a failing mime
            // gives threaded with flags 0, and SDK 35 gives direct with flags 4.
            if (Platform.sdkInt < Build.VERSION_CODES.UPSIDE_DOWN_CAKE || Platform.sdkInt < Build.VERSION_CODES.VANILLA_ICE_CREAM && !MimeTypeChecks.isSupportedType(
                    format.mimeType
                )
            ) {
                // Threaded enqueuing takes its HandlerThread from the supplier in second.
                enqueuer = ThreadedBufferEnqueuer(
                    codec, (this.second as HandlerThreadSupplier).get() as HandlerThread?
                )
                flags = 0
            } else {
                // The same value 4 goes to the direct enqueuer and to initialize, so the two must
                // stay in step.
                enqueuer = DirectBufferEnqueuer(codec, 4)
                flags = 4
            }
            // The adapter takes its own HandlerThread from the supplier in first, distinct from
            // the enqueuer's thread.
            adapter = CodecAdapter(
                codec, (this.first as HandlerThreadSupplier).get() as HandlerThread?, enqueuer
            )
            Trace.endSection()
            // Runs after the adapter exists, so a failure here is cleaned up through the adapter
            // rather than the bare codec.
            CodecAdapter.initialize(adapter, configuration.mediaFormat, configuration.surface, configuration.crypto, flags)
            return adapter
        } catch (e: Exception) {
            // If the adapter was never built, only the codec is released; it is null when
            // createByCodecName itself threw. Otherwise adapter.release covers it. The original
            // exception is rethrown either way.
            if (adapter == null) {
                codec?.release()
            } else {
                adapter.release()
            }
            throw e
        }
    }

    fun createSoundPool(attrs: AudioContext): Unit {
        // Equal AudioAttributes map to one cached pool, so the cache depends on AudioAttributes
        // equality and hashing.
        val attributes: AudioAttributes = attrs.buildAttributes()
        val map = this.second as HashMap<AudioAttributes, xyz.luan.audioplayers.player.SoundPoolWrapper>
        // Repeated calls with equal attributes create nothing; the first wrapper stays in use.
        if (!map.containsKey(attributes)) {
            // Each pool is capped at 32 simultaneous streams.
            val pool = SoundPool.Builder()
                .setAudioAttributes(attributes)
                .setMaxStreams(32)
                .build()
            (this.first as LogHandler).handleLog("Create SoundPool with $attributes")
            val player = xyz.luan.audioplayers.player.SoundPoolWrapper(pool)
            // The load-complete listener is attached before the wrapper is published in the map.
            pool.setOnLoadCompleteListener(xyz.luan.audioplayers.player.h_2(this, player))

            map[attributes] = player
        }
    }

    override fun onApplyWindowInsets(
        view: View,
        insets: WindowInsetsCompat
    ): WindowInsetsCompat {
        // Padding in second holds the view's base relative padding; insets are added to these base
        // values rather than to the current padding, so repeated dispatches do not stack.
        val state: BottomSheetInsetsState = this.first as BottomSheetInsetsState
        val padding: RelativePadding = this.second as RelativePadding
        val start = padding.start
        val end = padding.end
        val bottom = padding.bottom
        val impl: A0_2 = insets.impl
        val systemInsets = impl.getInsets(519)
        val gestureInsets = impl.getInsets(32)
        val behavior = state.behavior as BottomSheetBehavior<*>

        // The top inset is copied into the behavior on every dispatch, whatever the padding and
        // margin flags say.
        behavior.insetTop = systemInsets.top

        // In RTL, start and end swap sides. Example: start 16, end 8, left inset 24 gives left
        // padding 40 in LTR and 32 in RTL.
        val isRtl: Boolean = ViewUtils.isLayoutRtl(view)
        // Defaults are the view's current padding, so a side whose flag is off keeps its existing
        // value.
        var paddingBottom = view.paddingBottom
        var paddingLeft = view.paddingLeft
        var paddingRight = view.paddingRight
        val applyBottomPadding = behavior.paddingBottomSystemWindowInsets
        if (applyBottomPadding) {
            // The bottom uses the system-window bottom inset, not systemInsets.bottom; it is
            // stored in the behavior and then added to the base bottom. Example: inset 48 plus
            // base 12 gives 60.
            behavior.insetBottom = insets.getSystemWindowInsetBottom()
            paddingBottom = behavior.insetBottom + bottom
        }
        if (behavior.paddingLeftSystemWindowInsets) {
            paddingLeft =
                (if (isRtl) end else start) + systemInsets.left
        }
        if (behavior.paddingRightSystemWindowInsets) {
            paddingRight =
                (if (isRtl) start else end) + systemInsets.right
        }

        val layoutParams = view.layoutParams as ViewGroup.MarginLayoutParams
        // Tracks margin changes so layoutParams are reassigned, and a layout requested, only when
        // a left, right or top margin actually differs; the bottom margin is never touched.
        var changed = false

        if (behavior.marginLeftSystemWindowInsets && layoutParams.leftMargin !=
            systemInsets.left
        ) {
            layoutParams.leftMargin = systemInsets.left
            changed = true
        }
        if (behavior.marginRightSystemWindowInsets && layoutParams.rightMargin !=
            systemInsets.right
        ) {
            layoutParams.rightMargin = systemInsets.right
            changed = true
        }
        if (behavior.marginTopSystemWindowInsets && layoutParams.topMargin !=
            systemInsets.top
        ) {
            layoutParams.topMargin = systemInsets.top
            changed = true
        }
        if (changed) {
            view.layoutParams = layoutParams
        }
        // Top padding is kept as it is; only left, right and bottom come from insets.
        view.setPadding(
            paddingLeft, view.paddingTop, paddingRight, paddingBottom
        )
        if (state.gestureInsetsEnabled) {
            // Gesture bottom inset is recorded only when the state enables it.
            behavior.gestureInsetBottom = gestureInsets.bottom
        }
        // updatePeekHeight() runs only when the bottom padding or the gesture-inset branch touched the behavior.
        if (applyBottomPadding || state.gestureInsetsEnabled) {
            behavior.updatePeekHeight()
        }
        // Insets are returned unchanged, so nothing is consumed here.
        return insets
    }

    override fun resetCursor() {
        val stream: MarkableBufferedStream = this.first as MarkableBufferedStream
        // The limit is written under the stream's own monitor, so it agrees with other code that
        // locks the same stream.
        synchronized(stream) {
            stream.markLimit = stream.buffer.size
        }
    }

    override fun readLongValue(): Long {
        val converter = this.first as com.signify.hue.flutterreactiveble.channelhandlers.c_2
        val source = this.second as com.google.android.libraries.vision.visionkit.pipeline.alt.b_2
        // Reads source.l() and passes it through the converter; a result that is not a Long fails
        // the cast.
        return converter.apply_2(source.l()) as Long
    }

    /**
     * Tries in order: enum collections, the type's no-argument constructor, default collection and
     * map implementations, an error constructor for interfaces and abstract classes, and finally
     * I0 for the raw class. If the map in first has an entry for the exact generic type or the raw
     * class, ClassCastException is thrown before any of this.
     */
    fun createConstructor(type: TypeInfo<*>): o_2 {
        val genericType: Type = type.type
        val rawType: Class<*> = type.rawType
        if ((this.first as MutableMap<Any, Any>)[genericType] != null) {
            throw ClassCastException()
        }
        if ((this.first as MutableMap<Any, Any>)[rawType] != null) {
            throw ClassCastException()
        }
        var objectConstructor: o_2?
        if (EnumSet::class.java.isAssignableFrom(rawType)) {
            objectConstructor = com.google.gson.internal.e_2(
                genericType, 0
            )
        } else if (rawType == EnumMap::class.java) {
            objectConstructor = com.google.gson.internal.e_2(
                genericType, 1
            )
        } else {
            objectConstructor = null
        }
        if (objectConstructor != null) {
            return objectConstructor
        }
        // Runs with the list in second before the reflective constructor lookup.
        com.google.gson.internal.d_2.e(this.second as List<Any>)

        // Try the type's own no-argument constructor
        objectConstructor = null
        // Abstract classes, and interfaces, whose modifiers also carry ABSTRACT, skip the lookup
        // and fall through to the defaults.
        if (!Modifier.isAbstract(rawType.modifiers)) {
            var declaredConstructor: Constructor<*>?
            try {
                // Only a declared zero-argument constructor qualifies; its absence yields null and
                // the search continues.
                declaredConstructor = rawType.getDeclaredConstructor()
            } catch (e: NoSuchMethodException) {
                declaredConstructor = null
            }
            if (declaredConstructor != null) {
                val accessor = ReflectionHelper.accessor
                // A setAccessible failure is not thrown here; its message is stored in an
                // ErrorObjectConstructor that is returned in place of a working constructor.
                val message: String? = try {
                    declaredConstructor.setAccessible(true)
                    null
                } catch (e: Exception) {
                    "Failed making constructor '" + ReflectionHelper.describeConstructor(declaredConstructor) +
                        "' accessible; either increase its visibility or write a custom InstanceCreator or TypeAdapter for its declaring type: " +
                        e.message
                }
                if (message != null) {
                    objectConstructor = ErrorObjectConstructor(
                        message,
                        10
                    )
                } else {
                    objectConstructor = I0(declaredConstructor, 13)
                }
            }
        }
        if (objectConstructor != null) {
            return objectConstructor
        }

        // Fall back to default implementations for collection and map types
        if (Collection::class.java.isAssignableFrom(rawType)) {
            objectConstructor = if (SortedSet::class.java.isAssignableFrom(rawType)) {
                com.google.android.libraries.vision.visionkit.pipeline.alt.b_2(1)
            } else if (Set::class.java.isAssignableFrom(rawType)) {
                com.google.android.material.datepicker.c_2(1)
            } else if (Queue::class.java.isAssignableFrom(rawType)) {
                com.google.android.libraries.vision.visionkit.pipeline.alt.b_2(2)
            } else {
                com.google.android.material.datepicker.c_2(2)
            }
        } else if (Map::class.java.isAssignableFrom(rawType)) {
            // Maps follow the same order: ConcurrentNavigableMap, then ConcurrentMap, then
            // SortedMap. Next, a raw map or one whose key type is a String takes b_2(5), and any
            // other parameterized key takes c_2(4). Example: Map<String, Int> gives b_2(5),
            // Map<Long, Int> gives c_2(4).
            objectConstructor = if (ConcurrentNavigableMap::class.java.isAssignableFrom(rawType)) {
                com.google.android.libraries.vision.visionkit.pipeline.alt.b_2(3)
            } else if (ConcurrentMap::class.java.isAssignableFrom(rawType)) {
                com.google.android.material.datepicker.c_2(3)
            } else if (SortedMap::class.java.isAssignableFrom(rawType)) {
                com.google.android.libraries.vision.visionkit.pipeline.alt.b_2(4)
            } else if (genericType !is ParameterizedType ||
                String::class.java.isAssignableFrom(
                    TypeInfo<Any>(
                        genericType.actualTypeArguments[0]
                    ).rawType
                )
            ) {
                com.google.android.libraries.vision.visionkit.pipeline.alt.b_2(5)
            } else {
                com.google.android.material.datepicker.c_2(4)
            }
        }
        if (objectConstructor != null) {
            return objectConstructor
        }
        // Reached by interfaces, abstract classes and non-collection types with no usable
        // no-argument constructor; only the first two get an error constructor.
        val message: String? = describeInstantiationError(rawType)
        if (message != null) {
            return ErrorObjectConstructor(
                message,
                9
            )
        }
        return I0(rawType, 12)
    }

    companion object {
        @JvmStatic
        fun describeInstantiationError(type: Class<*>): String? {
            // Interfaces are checked first because their modifiers also include ABSTRACT; concrete
            // classes get null.
            val modifiers = type.modifiers
            if (Modifier.isInterface(modifiers)) {
                return "Interfaces can't be instantiated! Register an InstanceCreator or a TypeAdapter for this type. Interface name: " + type.name
            }
            return if (Modifier.isAbstract(modifiers)) {
                "Abstract classes can't be instantiated! Register an InstanceCreator or a TypeAdapter for this type. Class name: " + type.name
            } else null
        }
    }

    fun newExtractor(vararg args: Any?): ContainerExtractor? {
        var ctor: Constructor<*>? = null

        // Loading happens under the lock on the flag. A ClassNotFoundException sets the flag, so
        // later calls skip loading and return null. Any other loading error is wrapped in
        // RuntimeException. While the flag is clear, the constructor is looked up again on every
        // call.
        synchronized<Unit>(this.second as AtomicBoolean) {
            if (!(this.second as AtomicBoolean).get()) {
                try {
                    ctor = (this.first as ConstructorLoader).loadConstructor()
                } catch (e: ClassNotFoundException) {
                    (this.second as AtomicBoolean).set(true)
                } catch (e: Exception) {
                    throw RuntimeException("Error instantiating extension", e)
                }
            }
        }

        if (ctor == null) {
            return null
        }
        try {
            // Instantiation happens outside the lock; the argument count and types must match the
            // loaded constructor, and any failure becomes an IllegalStateException.
            val extractor = ctor!!.newInstance(*args)
            return extractor as ContainerExtractor?
        } catch (e: Exception) {
            throw IllegalStateException("Unexpected error creating extractor", e)
        }
    }

    @Throws(CameraAccessException::class)
    fun startRepeatingBurst(
        requests: List<CaptureRequest>,
        executor: CallbackExecutor?,
        callback: CameraCaptureSession.CaptureCallback?
    ): Int {
        // Same wrapping as captureBurst, but installs the burst as the session's repeating
        // request.
        return (this.first as CameraCaptureSession).setRepeatingBurst(
            requests,
            ExecutorCaptureCallback(
                executor,
                callback
            ), (this.second as SessionHandlerHolder).handler
        )
    }

    override fun onComplete() {
        val observer = this.first as ValueObserver<Any?>
        // Observer in first receives the outcome; the connection comes from the c field of the
        // object in second.
        val connection = (this.second as io.reactivex.internal.operators.completable.g_2).c as com.signify.hue.flutterreactiveble.ble.l
        val success: RequestConnectionPrioritySuccess?
        try {
            // Any throwable from the call on the connection's b value passes through
            // Utils.throwIfFatal first, so only what that call lets through reaches onError.
            success = ReactiveBleClient.A(connection.b)
        } catch (e: Throwable) {
            Utils.throwIfFatal(e)
            observer.onError(e)
            return
        }
        // A null result is reported as an NPE through onError, so the observer sees either
        // onSuccess with a non-null value or onError, never both.
        if (success == null) {
            observer.onError(
                NullPointerException(
                    "The value supplied is null"
                )
            )
        } else {
            observer.onSuccess(success)
        }
    }

    override fun onError(error: Throwable?) {
        when (this.kind) {
            // Forwards the error to the observer in first; the target is the same for every kind.
            6 -> (this.first as ValueObserver<*>).onError(error)
            else -> (this.first as ValueObserver<*>).onError(error)
        }
    }

    override fun onFailure(error: Throwable?) {
    }

    override fun onSuccess(result: Any?) {
        // Kind 7 runs the consumer before forwarding, and a consumer failure replaces onSuccess
        // with onError. Every other kind treats completion as a capture session ending on the
        // camera in second.
        when (this.kind) {
            7 -> {
                val observer = this.first as ValueObserver<Any?>
                val consumer = (this.second as io.reactivex.internal.operators.completable.g_2).c as ValueConsumer<Any?>
                try {
                    consumer.accept(result)
                } catch (e: Throwable) {
                    Utils.throwIfFatal(e)
                    observer.onError(e)
                    return
                }
                observer.onSuccess(result)
            }
            else -> {
                // Camera closer: the session is done, close the camera if nothing else uses it
                val camera = this.second as CameraImpl  // Camera implementation object
                // The session is removed first, so the emptiness check below counts only the
                // sessions still open.
                camera.openSessions.remove(this.first as CaptureSession)
                // State ordinals 1 and 5 go straight to the close check; 6 logs and checks; 7 logs
                // and checks only with a non-zero errorCode; every other state returns without
                // closing. Example: 7 with errorCode 0 returns.
                val state = StateOrdinals.ordinalOf(camera.state)
                if (state != 1 && state != 5) {
                    if (state != 6 && (state != 7 || camera.errorCode == 0)) {
                        return
                    }
                    camera.debugLog("Camera reopen required. Checking if the current camera can be closed safely.")
                }
                // The device is closed only when no session remains, and it is nulled afterwards
                // so a later completion cannot close it twice.
                if (camera.openSessions.isEmpty() && camera.cameraDevice != null) {
                    camera.debugLog("closing camera")
                    camera.cameraDevice!!.close()
                    camera.cameraDevice = null
                }
            }
        }
    }

    fun startRepeatingRequest(
        request: CaptureRequest?,
        executor: CallbackExecutor?,
        callback: CameraCaptureSession.CaptureCallback?
    ): Int {
        // A null request throws at the `!!` before the session is called.
        return (this.first as CameraCaptureSession).setRepeatingRequest(
            request!!,
            ExecutorCaptureCallback(
                executor,
                callback
            ),
            (this.second as SessionHandlerHolder).handler
        )
    }

    /**
     * An error with code 8 forces state 5 whatever the internal state. Otherwise ordinals map 0
     * and 2 to 5, 1 and 4 to 4, 3 to 1 or 2, 5 to 2, and 6 and 7 to 3; any other ordinal throws.
     * Only branch 3 drops the error.
     */
    fun updateCameraState(internalState: F_2, error: StateError?) {
        // Map the internal state (by ordinal) to the public state type
        val newState = if ((error != null) && ((error as BasicStateError).code == 8)) { SimpleCameraState(
            5,
            error
        ) } else {
            when (internalState.ordinal) {
                0, 2 -> SimpleCameraState(
                    5,
                    error
                )
                1, 4 -> SimpleCameraState(
                    4,
                    error
                )
                3 -> {
                    val registry: CameraStateRegistry = this.first as CameraStateRegistry
                    var hasClosing = false
                    // The scan runs under registry.mLock and stops at the first CLOSING entry. Any
                    // CLOSING entry gives state 2, and none gives state 1.
                    synchronized(registry.mLock) {
                        val iterator = registry.mCameraStates.entries.iterator()
                        while (!hasClosing && iterator.hasNext()) {
                            if (iterator.next().value.a == F_2.CLOSING) {
                                hasClosing = true
                            }
                        }
                    }
                    if (hasClosing) {
                        SimpleCameraState(2, null)
                    } else {
                        SimpleCameraState(
                            1,
                            null
                        )
                    }
                }
                5 -> SimpleCameraState(
                    2,
                    error
                )
                6, 7 -> SimpleCameraState(
                    3,
                    error
                )
                else -> throw IllegalStateException(
                    "Unknown internal camera state: $internalState"
                )
            }
        }
        newState.toString()
        internalState.toString()
        Objects.toString(error)
        Logger.debug("CameraStateMachine")
        // Posts only when the new state differs from the LiveData's current value by equals, so
        // repeated identical states notify observers once.
        if (!Objects.equals(
                (this.second as MutableLiveData<*>).value as CameraState?,
                newState
            )
        ) {
            newState.toString()
            Logger.debug("CameraStateMachine")
            (this.second as MutableLiveData<Any?>).postValue(newState)
        }
    }

    override fun readCounter(): Long {
        val converter = this.first as com.signify.hue.flutterreactiveble.channelhandlers.c_2
        // Same conversion as readLongValue, but reads source.r() instead of l().
        return converter.apply_2((this.second as com.google.android.libraries.vision.visionkit.pipeline.alt.b_2).r()) as Long
    }

    override fun toString(): String {
        // Kind 1 prints the map in first; every other kind uses the default Object text.
        if (this.kind == 1) {
            return (this.first as MutableMap<*, *>).toString()
        }
        return super.toString()
    }

    /**
     * Parameters arrive as second, then first; the Boolean only tells this overload apart from the
     * primary constructor and is not stored.
     */
    constructor(kind: Int, second: Any?, first: Any?, swapped: Boolean) {
        this.kind = kind
        this.second = second
        this.first = first
    }

    /**
     * Kind 10: query text in first, bind arguments in second.
     */
    constructor(query: String, args: Array<Any?>?) {
        this.kind = 10
        this.first = query
        this.second = args
    }

    /**
     * Kind 16: the capture session and the holder whose handler receives its callbacks.
     */
    constructor(session: CameraCaptureSession, handlerHolder: SessionHandlerHolder?) {
        this.kind = 16
        this.first = session
        this.second = handlerHolder
    }

    /**
     * Kind 15: the LiveData starts with state 5 through postValue, which is delivered
     * asynchronously, so reading value right away can still return null.
     */
    constructor(registry: CameraStateRegistry?) {
        this.kind = 15
        this.first = registry
        this.second = MutableLiveData<Any?>()
        (this.second as MutableLiveData<Any?>).postValue(SimpleCameraState(5, null))
    }

    /**
     * Query without arguments, so second stays null.
     */
    constructor(query: String) : this(query, null) {}

    constructor(trackType: Int) {
        this.kind = 8
        // Both suppliers share the track type; index 0 feeds the adapter's thread in createCodec
        // and index 1 the threaded enqueuer.
        val callbackThreadSupplier: HandlerThreadSupplier = HandlerThreadSupplier(trackType, 0)
        val queueingThreadSupplier: HandlerThreadSupplier = HandlerThreadSupplier(trackType, 1)
        this.first = callbackThreadSupplier
        this.second = queueingThreadSupplier
    }

    /**
     * Kind 17: starts with an empty pool cache that createSoundPool fills.
     */
    constructor(logHandler: LogHandler?) {
        this.kind = 17
        this.first = logHandler
        this.second = HashMap<AudioAttributes, xyz.luan.audioplayers.player.SoundPoolWrapper>()
    }

    /**
     * Kind 5: copies colors and positions into primitive arrays sized by colors; a shorter
     * positions list throws IndexOutOfBoundsException, and extra positions are ignored.
     */
    constructor(colors: ArrayList<Int>, positions: ArrayList<Float>) {
        this.kind = 5
        val size = colors.size
        this.first = IntArray(size)
        this.second = FloatArray(size)
        var index = 0
        while (index < size) {
            (this.first as IntArray?)!![index] = colors[index]
            (this.second as FloatArray?)!![index] = positions[index]
            ++index
        }
    }

    /**
     * Two stops at positions 0 and 1.
     */
    constructor(startColor: Int, endColor: Int) {
        this.kind = 5
        this.first = intArrayOf(startColor, endColor)
        this.second = floatArrayOf(0.0f, 1.0f)
    }

    /**
     * Three stops with the center color placed at 0.5.
     */
    constructor(startColor: Int, centerColor: Int, endColor: Int) {
        this.kind = 5
        this.first = intArrayOf(startColor, centerColor, endColor)
        this.second = floatArrayOf(0.0f, 0.5f, 1.0f)
    }

    /**
     * The Byte only tells this overload apart and is not stored. Kind 11 gets an AtomicReference
     * and f_2(0), kind 2 gets two Rects, and any other kind gets two AtomicLongs.
     */
    constructor(kind: Int, marker: Byte) {
        this.kind = kind
        when (kind) {
            11 -> {
                this.first = AtomicReference<Any>()
                this.second = androidx.collection.f_2(0)
            }
            2 -> {
                this.first = Rect()
                this.second = Rect()
            }
            else -> {
                this.first = AtomicLong()
                this.second = AtomicLong()
            }
        }
    }

    constructor(loader: ConstructorLoader?) {
        this.kind = 13
        this.first = loader
        // Kind 13: the flag starts false, so the first newExtractor call tries to load the
        // constructor.
        this.second = AtomicBoolean(false)
    }


}
