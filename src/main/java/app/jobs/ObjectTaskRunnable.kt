/*
 * Runs one of twenty-six deferred actions chosen by kind. Each action reads the four untyped slots
 * (extra, first, second, third) by casting them to the types that action needs. Many kinds just
 * pass the slots to a single call. Others do the work inline: scheduling work, routing transport
 * events to a backend, rendering PDF pages to bitmaps, running a callable and posting its outcome,
 * and disconnecting from or stopping a scan on a Bluetooth device. Slots are filled by constructor
 * position, and a mismatch between kind and slot contents shows up as ClassCastException only when
 * the task runs.
 */
package app.jobs

import app.bluetooth.JieliBlePlugin
import app.bluetooth.PostRunnableSupplier
import app.camerax.SchedulerHolder
import app.camerax.TaskCallback
import app.camerax.TaskRequest
import app.capture.CaptureHolder
import app.handlers.TaskHolder
import app.messaging.RequestArgs
import app.messaging.RequestSender
import app.messaging.ResultCallback
import app.pairing.PairHolder
import app.printing.PrintHolder
import app.printing.PrintResultRunnable
import app.result.MeasurementResult
import app.speech.ResultHolder
import app.tasks.CoreTextTask
import app.transport.api.ScheduleCallback
import app.transport.cct.BackendImpl
import app.transport.model.EventHolder
import app.transport.model.EventRecord
import app.transport.scheduler.RequestHolder
import app.transport.scheduler.ScheduleTask
import app.transport.store.EventStore
import app.workutil.CreateHolder
import androidx.compose.foundation.N0_2
import androidx.work.Configuration
import androidx.work.impl.WorkDatabase
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.firebase.crashlytics.internal.metadata.UserMetadata
import com.google.firebase.firestore.AggregateQuery
import com.google.firebase.firestore.core.FirestoreClient
import com.google.firebase.firestore.core.Query
import com.jieli.bluetooth.impl.JL_BluetoothManager
import com.jieli.bluetooth.interfaces.bluetooth.IBluetoothOperation
import com.jieli.bluetooth_connect.impl.BluetoothBle
import com.jieli.bmp_convert.BmpConvert
import com.jieli.bmp_convert.ConvertResult
import com.jieli.bmp_convert.OnConvertListener
import com.jieli.jl_bt_ota.impl.d_2
import com.mr.flutter.plugin.filepicker.i_2
import io.flutter.plugin.common.EventChannel
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugins.firebase.core.FlutterFirebaseCorePlugin
import io.flutter.plugins.firebase.core.GeneratedAndroidFirebaseCore
import io.flutter.plugins.firebase.crashlytics.FlutterFirebaseCrashlyticsPlugin
import io.flutter.plugins.firebase.firestore.FlutterFirebaseFirestorePlugin
import io.flutter.plugins.firebase.firestore.GeneratedAndroidFirebaseFirestore
import io.flutter.plugins.firebase.firestore.b_2
import io.sentry.ILogger
import io.sentry.IScopes
import io.sentry.SentryOptions
import io.sentry.android.core.BuildInfoProvider
import io.sentry.android.core.EnvelopeFileObserverIntegration
import io.sentry.android.core.internal.util.FirstDrawDoneListener
import io.sentry.android.core.internal.util.ScreenshotUtils
import android.bluetooth.BluetoothDevice
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.pdf.PdfRenderer
import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CaptureFailure
import android.hardware.camera2.CaptureRequest
import android.hardware.camera2.CaptureResult
import android.hardware.camera2.TotalCaptureResult
import android.os.Handler
import android.os.Looper
import android.os.ParcelFileDescriptor
import android.util.Log
import android.view.View
import android.view.Window
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.nio.ByteBuffer
import java.util.UUID
import java.util.concurrent.Callable
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executor
import java.util.concurrent.atomic.AtomicBoolean
import net.nativemind.flutter_llama.FlutterLlamaPlugin

class ObjectTaskRunnable : Runnable {
    /**
     * Selects the branch in run. Values 0 to 24 have their own branch; every other value,
     * including negative ones, runs the final else branch.
     */
    val kind: Int
    /**
     * Kinds 0, 4, 5 and 14 keep a List here; the other kinds keep their receiver or main object.
     */
    val extra: Any?
    val first: Any?
    val second: Any?
    val third: Any?

    constructor(
        extra: Any?,
        first: Any?,
        second: Any?,
        third: Any?,
        kind: Int
    ) {
        this.kind = kind
        this.extra = extra
        this.first = first
        this.second = second
        this.third = third
    }

    /**
     * Assigns the same slots as the first constructor, but takes parameters in first, second,
     * extra, third order and types extra as a list.
     */
    constructor(first: Any?, second: Any?, extra: List<*>?, third: Any?, kind: Int) {
        this.kind = kind
        this.first = first
        this.second = second
        this.extra = extra
        this.third = third
    }

    /**
     * Fixes kind to 4 and places the arguments so branch 4 hands them to UserMetadata.c in this
     * same order: userMetadata, sessionId, keys, rollouts.
     */
    constructor(userMetadata: UserMetadata, sessionId: String, keys: Map<*, *>, rollouts: List<*>) {
        kind = 4
        first = userMetadata
        second = sessionId
        third = keys
        extra = rollouts
    }

    override fun run() {
        when (this.kind) {

            0 -> {
                val schedulers = extra as List<Scheduler>
                val createHolder = first as CreateHolder
                val configuration = second as Configuration
                val workDatabase = third as WorkDatabase
                // Every scheduler is first given the work id from createHolder. Only after that
                // does Schedulers.schedule run over the whole list with the configuration and
                // database.
                for (next in schedulers) {
                    next.schedule(createHolder.workId)
                }
                Schedulers.schedule(configuration, workDatabase, schedulers)
                return
            }

            1 -> {
                val result = this.extra as MethodChannel.Result
                val code = this.first as String?
                val message = this.second as String?
                val details = this.third as StringBuilder
                // details is a StringBuilder whose text at run time is sent as the details string;
                // code and message may be null.
                result.error(code, message, details.toString())
            }

            2 -> {
                (this.extra as SchedulerHolder).submit(
                    this.first as TaskRequest,
                    this.second as Executor,
                    this.third as TaskCallback
                )
            }

            3 -> {
                val requestHolder = extra as RequestHolder
                val eventHolder = first as EventHolder
                val backendName = eventHolder.backendName
                val callback = second as ScheduleCallback
                val event = third as EventRecord
                val logger = RequestHolder.LOGGER
                // Every failure reaches callback.onScheduled with a non-null exception. That
                // covers a missing backend and any Exception thrown by lookup, decorate or
                // runGuarded. Success is reported as onScheduled(null).
                try {
                    // The backend is looked up by the name stored in eventHolder at the moment the
                    // task runs.
                    val backend = requestHolder.backends.lookup(backendName)
                    if (backend == null) {
                        val message = "Transport backend '$backendName' is not registered"
                        logger.warning(message)
                        callback.onScheduled(IllegalArgumentException(message))
                    } else {
                        // The backend decorates the event, and the result goes into a ScheduleTask
                        // run through the EventStore's runGuarded. onScheduled(null) follows only
                        // if runGuarded returns without throwing.
                        val decorated = (backend as BackendImpl).decorate(event)
                        val guard = requestHolder.guard
                        val task = ScheduleTask(requestHolder, eventHolder, decorated, 0)
                        (guard as EventStore).runGuarded(task)
                        callback.onScheduled(null)
                    }
                } catch (e: Exception) {
                    logger.warning("Error scheduling event " + e.message)
                    callback.onScheduled(e)
                }
            }

            4 -> {
                // Kinds 4 to 7, 9 and 11 to 17 pass their slots unchanged to a single call. The
                // casts decide which slot feeds which parameter.
                UserMetadata.c(
                    first as UserMetadata,
                    second as String,
                    third as Map<*, *>,
                    extra as List<*>
                )
            }

            5 -> {
                // The list in extra is passed as the third argument, even though it is stored in
                // the slot named extra.
                FirestoreClient.k(
                    first as FirestoreClient,
                    second as Query,
                    extra as List<*>,
                    third as TaskCompletionSource<*>
                )
            }

            6 -> {
                BluetoothBle.b(
                    extra as BluetoothBle,
                    first as BluetoothDevice,
                    second as UUID,
                    third as UUID
                )
            }

            7 -> {(this.extra as BmpConvert)
                .a(
                    this.first as ConvertResult,
                    this.second as OnConvertListener,
                    this.third as String
                )}

            // third is passed uncast as the details argument, so any object can be sent.
            8 -> {(this.extra as i_2)
                .a.error(
                    this.first as String?,
                    this.second as String?,
                    this.third
                )}

            9 -> {
                FlutterLlamaPlugin.f(
                    this.extra as MethodCall,
                    this.first as FlutterLlamaPlugin,
                    this.second as MethodChannel.Result,
                    this.third as EventChannel.EventSink?
                )
            }

            10 -> {
                val printHolder = this.extra as PrintHolder
                val document = this.first as ByteArray
                val pages = this.second as ArrayList<*>?
                val scale = this.third as Double
                // error stays null on success and holds the IOException message otherwise. The
                // closing post carries it in both cases.
                var error: String? = null
                try {
                    // The bytes are written to a temporary file in the cache dir because
                    // PdfRenderer reads from a seekable file descriptor, not from a byte array.
                    val file = File.createTempFile("printing", null, printHolder.context.cacheDir)
                    val stream = FileOutputStream(file)
                    stream.write(document)
                    stream.close()
                    val inputStream = FileInputStream(file)
                    // PdfRenderer takes ownership of the duplicated descriptor and closes it in
                    // renderer.close; inputStream is closed separately.
                    val descriptor = ParcelFileDescriptor.dup(inputStream.fd)
                    val renderer = try {
                        PdfRenderer(descriptor)
                    } catch (e: IOException) {
                        descriptor.close()
                        inputStream.close()
                        file.delete()
                        throw e
                    }
                    // The file is deleted as soon as the renderer is open, and the open descriptor
                    // keeps its data readable. A failed delete is only logged.
                    if (!file.delete()) {
                        Log.e("PDF", "Unable to delete temporary file")
                    }
                    // With a pages list, only those indexes are rendered, in list order, and each
                    // element must be an Int. For example, [2, 0] renders page 2 and then page 0.
                    // Without a list, every page from 0 to pageCount-1 is rendered.
                    val pageCount = if (pages != null) pages.size else renderer.pageCount
                    for (index in 0 until pageCount) {
                        val page = renderer.openPage(if (pages == null) index else (pages[index] as Int))
                        // Output size is the page size times scale, truncated to whole pixels. For
                        // example, a 612 by 792 page at scale 1.5 gives 918 by 1188 pixels.
                        val width = (page.width * scale).toInt()
                        val height = (page.height * scale).toInt()
                        val matrix = Matrix()
                        // The matrix applies the same scale, so the page content fills the scaled
                        // bitmap instead of its top-left corner.
                        matrix.setScale(scale.toFloat(), scale.toFloat())
                        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
                        page.render(bitmap, null, matrix, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)
                        page.close()
                        // ARGB_8888 uses 4 bytes per pixel, so the buffer holds width*4*height
                        // bytes. For 918 by 1188 pixels, that is 4,362,336 bytes.
                        val buffer = ByteBuffer.allocate(width * 4 * height)
                        bitmap.copyPixelsToBuffer(buffer)
                        // Pixels are copied out before recycle, so the bitmap is freed at once
                        // while the buffer travels to the main thread.
                        bitmap.recycle()
                        // Each page gets its own post to the main looper, in render order. The
                        // result post comes after all of them, so it runs on the main thread after
                        // every page.
                        Handler(Looper.getMainLooper())
                            .post(d_2(printHolder, buffer, width, height))
                    }
                    renderer.close()
                    inputStream.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                    error = e.message
                }
                Handler(Looper.getMainLooper()).post(PrintResultRunnable(printHolder, error, 0))
            }

            11 -> {
                FlutterFirebaseCorePlugin.k(
                    this.extra as FlutterFirebaseCorePlugin,
                    this.first as GeneratedAndroidFirebaseCore.CoreFirebaseOptions,
                    this.second as String,
                    this.third as TaskCompletionSource<*>
                )
            }
            12 -> {
                FlutterFirebaseCrashlyticsPlugin.i(
                    this.extra as FlutterFirebaseCrashlyticsPlugin,
                    this.first as Map<*, *>,
                    this.second as Handler,
                    this.third as TaskCompletionSource<*>
                )
            }
            13 -> {
                FlutterFirebaseFirestorePlugin.Q(
                    this.extra as GeneratedAndroidFirebaseFirestore.FirestorePigeonFirebaseApp,
                    this.first as String,
                    this.second as GeneratedAndroidFirebaseFirestore.Result<*>,
                    this.third as GeneratedAndroidFirebaseFirestore.PigeonGetOptions
                )
            }
            14 -> {
                FlutterFirebaseFirestorePlugin.M(
                    this.first as AggregateQuery,
                    this.second as GeneratedAndroidFirebaseFirestore.AggregateSource,
                    this.extra as List<*>,
                    this.third as GeneratedAndroidFirebaseFirestore.Result<*>
                )
            }
            15 -> {
                EnvelopeFileObserverIntegration.b(
                    this.extra as EnvelopeFileObserverIntegration,
                    this.first as IScopes,
                    this.second as SentryOptions,
                    this.third as String
                )
            }


            16 -> {
                FirstDrawDoneListener.b(
                    this.extra as Window, this.first as Window.Callback, this.second as Runnable,
                    this.third as BuildInfoProvider
                )
            }
            17 -> {ScreenshotUtils.a(
                this.extra as View, this.first as Canvas, this.second
                        as ILogger, this.third as CountDownLatch
            )

            }
            18-> {
                // holder.target is read at run time, and first is cast to RequestSender only at
                // the call.
                val holder = extra as PairHolder
                val sender = first
                val callback = second as ResultCallback
                val args = third as RequestArgs
                (sender as RequestSender).send(holder.target, callback, args)

            }
            19-> {
                // task.call runs on the thread running this Runnable, not on job.handler. Only the
                // outcome is posted there: errorCallback with the exception, or successCallback
                // with the value, never both. Only Exception is caught, so a thrown Error posts
                // nothing.
                val job = extra as TaskHolder
                val task = first as Callable<*>
                val errorCallback = second as MeasurementResult
                val successCallback = third as MeasurementResult
                val mainHandler = job.handler as Handler
                val value: Any?
                try {
                    value = task.call()
                } catch (e: Exception) {
                    mainHandler.post(b_2(25, errorCallback, e))
                    return
                }
                mainHandler.post(b_2(26, successCallback, value))
                return
            }
            20-> {
                val mainThreadResult = extra as ResultHolder
                // third is passed uncast as the error details.
                mainThreadResult.result.error(
                    this.first as String?,
                    this.second as String?,
                    this.third
                )

            }
            21-> {
                // Kinds 21 to 23 replay a camera2 capture event (completed, progressed, failed) on
                // captureHolder.callback with the same session and request. They differ only in
                // the type of the third slot.
                val captureHolder = this.extra as CaptureHolder
                val cameraCaptureSession = this.first as CameraCaptureSession
                val captureRequest = this.second as CaptureRequest
                val totalCaptureResult = this.third as TotalCaptureResult
                (captureHolder.callback as CameraCaptureSession.CaptureCallback).onCaptureCompleted(
                    cameraCaptureSession,
                    captureRequest,
                    totalCaptureResult
                )

            }
            22-> {
                val captureHolder = this.extra as CaptureHolder
                val cameraCaptureSession = this.first as CameraCaptureSession
                val captureRequest = this.second as CaptureRequest
                val partialResult = this.third as CaptureResult
                (captureHolder.callback as CameraCaptureSession.CaptureCallback).onCaptureProgressed(
                    cameraCaptureSession,
                    captureRequest,
                    partialResult
                )

            }
            23-> {
                val captureHolder = this.extra  as CaptureHolder
  val cameraCaptureSession = this.first as CameraCaptureSession
                val captureRequest = this.second as CaptureRequest
                val captureFailure = this.third as CaptureFailure
                (captureHolder.callback as CameraCaptureSession.CaptureCallback).onCaptureFailed(
                    cameraCaptureSession,
                    captureRequest, captureFailure)
            }
            24-> {
                // compareAndSet lets only the first run that finds the flag false disconnect and
                // answer result. When several of these tasks share one AtomicBoolean, the channel
                // gets a single reply, and later runs do nothing.
                val atomicBoolean = this.extra as AtomicBoolean
                val jlBluetoothManager = this.first as JL_BluetoothManager
                val bluetoothDevice = this.second as BluetoothDevice
                val result = this.third as MethodChannel.Result

                if (atomicBoolean.compareAndSet(false, true)) {
                    // disconnectByProfiles is looked up by reflection, and any failure, including
                    // the method being absent, is ignored. disconnect and result.success(null) run
                    // either way.
                    try {
                        val method = jlBluetoothManager.javaClass
                            .getMethod("disconnectByProfiles", BluetoothDevice::class.java)
                        method.invoke(jlBluetoothManager, bluetoothDevice)
                    } catch (_: Exception) {}
                    jlBluetoothManager.disconnect(bluetoothDevice)
                    result.success(null)
                }
            }
            else -> {
                // Stopping the scan is attempted before connecting, and a failure is logged rather
                // than rethrown. The delayed task is posted in both cases.
                val jieliBlePlugin = this.extra as JieliBlePlugin
                val bluetoothDevice = this.first as BluetoothDevice
                val iBluetoothOperation = this.second as IBluetoothOperation
                val postRunnableSupplier = this.third as PostRunnableSupplier

                try {
                    val address = bluetoothDevice.address
                    JieliBlePlugin.addressTag(address)
                    iBluetoothOperation.stopBLEScan()
                    // scanning is cleared only when stopBLEScan returns normally.
                    jieliBlePlugin.scanning = false
                } catch (e: Exception) {
                    N0_2.t("connect: stopBLEScan before connect failed: ", e.message, "JieliBle")
                }
                // A CoreTextTask wrapping postRunnableSupplier runs 100 ms later on the plugin's
                // main handler.
                jieliBlePlugin.mainHandler.postDelayed(CoreTextTask(postRunnableSupplier, 27), 100L)
            }
        }
    }

}
