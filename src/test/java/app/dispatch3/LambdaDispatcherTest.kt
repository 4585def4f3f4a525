/*
 * Checks LambdaDispatcher, which is built from a target and an integer index, or from a target and
 * a CompletionHandle, and maps invoke(arg) to behavior chosen by that index. The tests group the
 * indices by area: value lookups and completion, serial-descriptor building and formatting,
 * mapping bank-account collection results to promise values, BLE connection lambdas, and
 * payment-SDK lambdas that start activities, update state or wrap values. Each assertion reads
 * back either the return value of invoke or the state it left on the target. Index -1 is also
 * exercised and updates the card form's country the same way index 29 does.
 */
package app.dispatch3

import android.bluetooth.BluetoothGattCharacteristic
import android.webkit.WebView
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.w1_2
import androidx.compose.ui.graphics.Color
import androidx.lifecycle.SavedStateHandle
import app.actions.ActivityStarterFactory
import app.builtins.AnnotationsOwner
import app.builtins.GeneratedDescriptor
import app.builtins.TypeNameDescriptor
import app.descriptors.DescriptorBuilder
import app.descriptors.DescriptorImpl
import app.descriptors.PolymorphicValueKind
import app.holder.ResultHolder
import app.jobs.CompletionHandle
import app.jobs.CompletionTarget
import app.lookup.IndexLookup
import app.polymorphic.BaseClassSerializer
import app.viewmodel.ViewModelExtras
import com.reactnativestripesdk.q_2
import com.signify.hue.flutterreactiveble.ble.ConnectionUpdate
import com.signify.hue.flutterreactiveble.ble.EstablishConnectionResult
import com.signify.hue.flutterreactiveble.channelhandlers.BleStatusHandler
import com.signify.hue.flutterreactiveble.channelhandlers.DeviceConnectionHandler
import com.stripe.android.StripePaymentController
import com.stripe.android.core.model.CountryCode
import com.stripe.android.core.networking.AnalyticsRequestV2Storage
import com.stripe.android.financialconnections.features.networkinglinkloginwarmup.NetworkingLinkLoginWarmupState
import com.stripe.android.financialconnections.features.networkinglinkloginwarmup.k
import com.stripe.android.financialconnections.model.FinancialConnectionsSession
import com.stripe.android.financialconnections.ui.theme.a
import com.stripe.android.model.PaymentIntent
import com.stripe.android.model.SetupIntent
import com.stripe.android.model.StripeIntent.Status
import com.stripe.android.paymentelement.embedded.content.DefaultEmbeddedContentHelper
import com.stripe.android.payments.bankaccount.navigation.CollectBankAccountResult
import com.stripe.android.payments.core.authentication.threeds2.Stripe3DS2NextActionHandler
import com.stripe.android.paymentsheet.DisplayableSavedPaymentMethod
import com.stripe.android.paymentsheet.SavedPaymentMethodMutator
import com.stripe.android.paymentsheet.forms.FormFieldValues
import com.stripe.android.paymentsheet.model.PaymentSelection
import com.stripe.android.paymentsheet.navigation.PaymentSheetScreen
import com.stripe.android.paymentsheet.paymentdatacollection.cvcrecollection.CvcCompletionState
import com.stripe.android.paymentsheet.ui.SelectSavedPaymentMethodsInteractor
import com.stripe.android.paymentsheet.verticalmode.ManageScreenInteractor
import com.stripe.android.paymentsheet.verticalmode.VerticalModeFormInteractor
import com.stripe.android.paymentsheet.verticalmode.c
import com.stripe.android.shoppay.ShopPayActivity
import com.stripe.android.shoppay.ShopPayViewModel
import com.stripe.android.view.AuthActivityStarterHost
import com.stripe.android.view.BecsDebitBanks
import com.stripe.android.view.BecsDebitWidget
import com.stripe.android.view.CardFormView
import com.stripe.android.view.p_2
import io.flutter.plugin.common.EventChannel
import java.util.UUID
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

@RunWith(RobolectricTestRunner::class)
class LambdaDispatcherTest {
    /**
     * Builds a one-shot dispatcher per call; the index alone chooses what invoke does with the
     * argument.
     */
    private fun call(target: Any?, index: Int, arg: Any?) = LambdaDispatcher(target, index).invoke(arg)

    /**
     * The sink keeps only success events; errors and end-of-stream are ignored, so the list shows
     * exactly the values emitted.
     */
    private fun sink(into: MutableList<Any?>) = object : EventChannel.EventSink {
        override fun success(event: Any?) { into.add(event) }
        override fun error(errorCode: String?, errorMessage: String?, errorDetails: Any?) {}
        override fun endOfStream() {}
    }

    @Test
    fun valueLookupsCompletionAndSerialDescriptors() {
        val switch = LiveDataSwitch("none")
        // Index 0 returns Unit rather than a value.
        assertSame(Unit, call(switch, 0, "direct"))
        assertEquals("none", switch.value) // no source yet: the default
        // Index 1 calls the wrapped supplier and returns its result, 7 here.
        assertEquals(7, call(p_2 { 7 }, 1, null))
        val lookup = IndexLookup(listOf("a", "b"))
        // Index 2 reads a list position: 1 gives "b", while 5 (out of range) and null both give
        // null instead of throwing.
        assertEquals(listOf("b", null, null), listOf(call(lookup, 2, 1), call(lookup, 2, 5), call(lookup, 2, null)))
        val target = CompletionTarget()
        // With a CompletionHandle the argument is ignored, and the target is completed with a null
        // value.
        LambdaDispatcher(target, CompletionHandle()).invoke("ignored")
        assertTrue(target.isCompleted)
        assertNull(target.value)
        // Index 5 returns the value the holder carries.
        assertEquals(42, call(ResultHolder(42), 5, null))

        val builder = DescriptorBuilder("Shape")
        // Index 4 fills the builder from the base-class serializer: a "type" element, a "value"
        // element and the serializer's annotations.
        call(BaseClassSerializer(BaseClassSerializer.BaseClass(Number::class.java), listOf("@Serializable")), 4, builder)
        val shape = builder.build(PolymorphicValueKind)
        assertEquals(listOf("type", "value"), shape.elementNames)
        // The value element's serial name wraps the base class's simple name, so Number gives
        // Polymorphic<Number>.
        assertEquals("kotlinx.serialization.Polymorphic<Number>", shape.elementDescriptors[1].serialName())
        assertEquals(listOf("@Serializable"), shape.annotations)
        // Index 6 formats an element as "name: serialName"; element 0 of the built shape is the
        // "type" string.
        assertEquals("type: kotlin.String", call(shape, 6, 0))
        // Index 8 formats a generated descriptor the same way, taking the name and type from the
        // parallel arrays.
        assertEquals("id: kotlin.String", call(GeneratedDescriptor(arrayOf("id"), arrayOf(TypeNameDescriptor)), 8, 0))

        val objBuilder = DescriptorBuilder("Unit")
        // Index 7 copies the owner's annotation list onto the builder.
        call(AnnotationsOwner(listOf("@Deprecated")), 7, objBuilder)
        assertEquals(listOf("@Deprecated"), objBuilder.annotations)
        try {
            // Annotations held as an array fail with ClassCastException, because index 7 treats
            // them as a List.
            call(AnnotationsOwner(arrayOf("@Deprecated")), 7, objBuilder)
            fail("annotations that are no List must fail")
        } catch (e: ClassCastException) {
        }
    }

    @Test
    fun bankAccountCollectionResolvesThePromise() {
        val canceled = "Bank account collection was canceled."
        // Each case builds a new promise holder and feeds it the result through index 9, so every
        // resolved list starts empty.
        fun collect(forPayment: Boolean, result: CollectBankAccountResult): q_2 =
            q_2(forPayment, "context").also { call(it, 9, result) }
        fun completed(intent: com.stripe.android.model.StripeIntent) =
            CollectBankAccountResult.Completed(CollectBankAccountResult.Response(intent, null))

        // A payment intent that still needs a payment method resolves with the canceled error
        // message and leaves the holder unattached.
        val needsMethod = collect(true, completed(PaymentIntent("pi_1", Status.RequiresPaymentMethod, 500)))
        assertEquals(canceled, (needsMethod.h.resolved.single() as Map<*, *>).let { (it["error"] as Map<*, *>)["message"] })
        assertFalse(needsMethod.attached)
        val paid = collect(true, completed(PaymentIntent("pi_2", Status.RequiresConfirmation, 500)))
        // RequiresConfirmation resolves with the intent's id, its status name and its amount
        // widened to Long (500 becomes 500L).
        assertEquals(mapOf("paymentIntent" to mapOf("id" to "pi_2", "status" to "RequiresConfirmation", "amount" to 500L)), paid.h.resolved.single())
        // With forPayment false the result is read as a setup intent and resolved under the
        // "setupIntent" key.
        val setup = collect(false, completed(SetupIntent("seti_1", Status.RequiresConfirmation, "off_session")))
        assertEquals("seti_1", ((setup.h.resolved.single() as Map<*, *>)["setupIntent"] as Map<*, *>)["id"])
        // A succeeded intent matches none of the handled statuses, so nothing is resolved and
        // nothing is attached.
        val other = collect(true, completed(PaymentIntent("pi_3", Status.Succeeded, 1)))
        assertTrue(other.h.resolved.isEmpty())
        assertFalse(other.attached)
        // A cancelled collection resolves with error code "Canceled".
        val cancelled = collect(true, CollectBankAccountResult.Cancelled)
        assertEquals("Canceled", ((cancelled.h.resolved.single() as Map<*, *>)["error"] as Map<*, *>)["code"])
        // A failed collection resolves with the exception's message as the error message.
        val failed = collect(true, CollectBankAccountResult.Failed(IllegalStateException("network down")))
        assertEquals("network down", ((failed.h.resolved.single() as Map<*, *>)["error"] as Map<*, *>)["message"])
    }

    @Test
    fun reactiveBleConnectionLambdas() {
        val ch = BluetoothGattCharacteristic(UUID.randomUUID(), 0, 0)
        // Index 10 returns the characteristic unchanged when the result has no error.
        assertSame(ch, call(EstablishConnectionResult("AA", null), 10, ch))
        try {
            // When the result carries an error, index 10 throws IllegalStateException with that
            // error text as its message.
            call(EstablishConnectionResult("AA", "GATT 133"), 10, ch)
            fail()
        } catch (e: IllegalStateException) {
            assertEquals("GATT 133", e.message)
        }
        val events = ArrayList<Any?>()
        val status = BleStatusHandler { 4 }.apply { sink = sink(events) }
        // Index 11 emits the handler's supplied status (4) to the sink and also returns it.
        assertEquals(4, call(status, 11, 1L))
        val connections = DeviceConnectionHandler().apply { sink = sink(events) }
        // Index 12 emits the update as a map of deviceId and connectionState, so the sink holds
        // the status first and the map second.
        call(connections, 12, ConnectionUpdate("AA", 2))
        assertEquals(listOf(4, mapOf("deviceId" to "AA", "connectionState" to 2)), events)
    }

    @Test
    fun paymentSdkLambdas() {
        val host = AuthActivityStarterHost("checkout")
        val controller = StripePaymentController()
        // Index 13 returns the controller's starter for the host and records the host on the
        // controller.
        assertEquals("payment auth starter for checkout", call(controller, 13, host))
        assertEquals(listOf(host), controller.hosts)
        val storage = AnalyticsRequestV2Storage().apply { requests.add("session_started") }
        // Index 14 returns the stored requests and empties the storage, so a second read would
        // return nothing.
        assertEquals(listOf("session_started"), call(storage, 14, RuntimeEnvironment.getApplication()))
        assertTrue(storage.requests.isEmpty())
        val state = NetworkingLinkLoginWarmupState("Shop")
        // Index 15 wraps the warmup state, and the result keeps the same state instance.
        assertSame(state, (call(state, 15, LazyListState(0)) as k).state)
        // Index 16 carries the given color through to its result unchanged.
        assertEquals(Color(0xFF0000FF), (call(w1_2("dark"), 16, Color(0xFF0000FF)) as a).color)
        val helper = DefaultEmbeddedContentHelper()
        // Index 17 stores the selection on the helper.
        call(helper, 17, PaymentSelection("card"))
        assertEquals("card", helper.selection!!.label)
        val intent = PaymentIntent("pi_9", Status.RequiresConfirmation, 10)
        // Index 18 wraps the intent in a Completed result without copying it, so the same instance
        // comes back.
        assertSame(intent, (call(FinancialConnectionsSession("fcsess"), 18, intent) as CollectBankAccountResult.Completed).response.intent)
        assertEquals("3DS2 starter for checkout", call(Stripe3DS2NextActionHandler(), 19, host))
        assertEquals("web starter for checkout", call(ActivityStarterFactory { "web starter for ${it.name}" }, 20, host))
        // Indices 21 to 23 return one boolean taken from the screen's state object, as the three
        // expected values show.
        assertEquals(true, call(PaymentSheetScreen.CvcRecollection(), 21, CvcCompletionState(true)))
        assertEquals(false, call(PaymentSheetScreen.ManageSavedPaymentMethods(), 22, ManageScreenInteractor.State(false)))
        assertEquals(true, call(PaymentSheetScreen.SelectSavedPaymentMethods(), 23, SelectSavedPaymentMethodsInteractor.State(true)))
        val mutator = SavedPaymentMethodMutator()
        val saved = DisplayableSavedPaymentMethod("pm_1")
        // Index 24 hands the saved method to the mutator, which records it as removed.
        call(mutator, 24, saved)
        assertEquals(listOf(saved), mutator.removed)
        val values = FormFieldValues(mapOf("name" to "Ann"))
        // Index 25 returns a result holding the same form values instance.
        assertSame(values, (call(VerticalModeFormInteractor("card"), 25, values) as c).values)
        val shop = ShopPayActivity()
        val web = WebView(RuntimeEnvironment.getApplication())
        // Index 26 attaches the given WebView to the activity.
        call(shop, 26, web)
        assertSame(web, shop.webView)
        val extras = ViewModelExtras(mapOf("key" to 1))
        // Index 27 builds a ShopPayViewModel that keeps the given extras instance.
        assertSame(extras, (call(SavedStateHandle(emptyMap()), 27, extras) as ShopPayViewModel).extras)
        val widget = BecsDebitWidget()
        // Index 28 returns the bank's display name, not its code.
        assertEquals("Bank of Test", call(widget, 28, BecsDebitBanks.Bank("012", "Bank of Test")))
        val form = CardFormView()
        call(form, 29, CountryCode("AU"))
        // Index -1 also sets the country, and the later call wins, leaving NZ.
        call(form, -1, CountryCode("NZ"))
        assertEquals(CountryCode("NZ"), form.country)
    }
}
