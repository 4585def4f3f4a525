/*
 * Routes one call to one of thirty behaviours chosen by caseIndex, casting the stored target and
 * the argument to the types that case expects. Cases 0 to 9 hold their logic here: they update a
 * LiveDataSwitch, read an IndexLookup or ResultHolder, fill serialization descriptor builders,
 * format element names, or turn a bank-account collection result into one resolve call. Case 10
 * and above pass target and argument to a static helper and return its result. A target or
 * argument of the wrong type for the chosen case fails with ClassCastException at the cast, before
 * any work is done.
 */
package app.dispatch3

import android.bluetooth.BluetoothGattCharacteristic
import android.content.Context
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
import app.descriptors.TypeDescriptor
import app.holder.ResultHolder
import app.jobs.CompletionHandle
import app.jobs.CompletionTarget
import app.lookup.IndexLookup
import app.polymorphic.BaseClassSerializer
import app.serialization.Descriptors
import app.utils.Errors
import app.utils.Mappers
import app.viewmodel.ViewModelExtras
import com.signify.hue.flutterreactiveble.ble.ConnectionUpdate
import com.signify.hue.flutterreactiveble.ble.EstablishConnectionResult
import com.signify.hue.flutterreactiveble.ble.ReactiveBleClient
import com.signify.hue.flutterreactiveble.channelhandlers.BleStatusHandler
import com.signify.hue.flutterreactiveble.channelhandlers.DeviceConnectionHandler
import com.stripe.android.StripePaymentController
import com.stripe.android.core.model.CountryCode
import com.stripe.android.core.networking.AnalyticsRequestV2Storage
import com.stripe.android.core.networking.SendAnalyticsRequestV2Worker
import com.stripe.android.financialconnections.features.networkinglinkloginwarmup.k
import com.stripe.android.financialconnections.features.networkinglinkloginwarmup.NetworkingLinkLoginWarmupState
import com.stripe.android.financialconnections.model.FinancialConnectionsSession
import com.stripe.android.financialconnections.ui.theme.a
import com.stripe.android.model.PaymentIntent
import com.stripe.android.model.SetupIntent
import com.stripe.android.model.StripeIntent
import com.stripe.android.paymentelement.embedded.content.DefaultEmbeddedContentHelper
import com.stripe.android.payments.bankaccount.navigation.CollectBankAccountResult
import com.stripe.android.payments.bankaccount.ui.CollectBankAccountViewModel
import com.stripe.android.payments.core.authentication.threeds2.Stripe3DS2NextActionHandler
import com.stripe.android.payments.core.injection.NextActionHandlerModule
import com.stripe.android.paymentsheet.DisplayableSavedPaymentMethod
import com.stripe.android.paymentsheet.SavedPaymentMethodMutator
import com.stripe.android.paymentsheet.forms.FormFieldValues
import com.stripe.android.paymentsheet.model.PaymentSelection
import com.stripe.android.paymentsheet.navigation.PaymentSheetScreen
import com.stripe.android.paymentsheet.paymentdatacollection.cvcrecollection.CvcCompletionState
import com.stripe.android.paymentsheet.ui.SelectSavedPaymentMethodsInteractor
import com.stripe.android.paymentsheet.verticalmode.DefaultManageScreenInteractor
import com.stripe.android.paymentsheet.verticalmode.ManageScreenInteractor
import com.stripe.android.paymentsheet.verticalmode.VerticalModeFormInteractor
import com.stripe.android.paymentsheet.verticalmode.c
import com.stripe.android.shoppay.ShopPayActivity
import com.stripe.android.shoppay.ShopPayViewModel
import com.stripe.android.view.AuthActivityStarterHost
import com.stripe.android.view.BecsDebitBanks
import com.stripe.android.view.BecsDebitWidget
import com.stripe.android.view.CardFormView

/**
 * Single-argument callback whose behaviour is selected by [caseIndex], applied to [target].
 */
class LambdaDispatcher(
    val target: Any?,
    val caseIndex: Int,
) : Function1<Any?, Any?> {

    /**
     * Fixes the dispatcher to case 3, so invoking it completes the target with null whatever
     * argument is passed; the handle argument takes no part in the result.
     */
    constructor(target: CompletionTarget, handle: CompletionHandle) : this(target, 3)

    /**
     * Branches that produce nothing return Unit, not null, so callers always receive a non-null
     * value from them.
     */
    override fun invoke(p1: Any?): Any? {
        when (caseIndex) {
            0  -> {
                // Pushes the argument into the switch as its new value; p1 may be null.
                val switch = target as LiveDataSwitch
                switch.setValue(p1)
                return Unit
            }
            // Ignores p1 and returns the target's invoke result.
            1  -> return (target as com.stripe.android.view.p_2).invoke()
            // p1 must be a nullable Int, so any other type fails at the cast rather than inside
            // valueAt.
            2  -> return (target as IndexLookup).valueAt(p1 as Int?)
            // Ignores p1; this is the case the secondary constructor selects.
            3  -> {
                (target as CompletionTarget).complete(null)
                return Unit
            }
            4  -> {
                // Describes a two-element polymorphic shape: a "type" element and a "value"
                // element whose serial name embeds the base class simple name, so a base class
                // Shape yields kotlinx.serialization.Polymorphic<Shape>, built with no type
                // parameters.
                val serializer = target as BaseClassSerializer
                val builder = p1 as DescriptorBuilder
                builder.element("type", TypeNameDescriptor)
                builder.element(
                    "value",
                    Descriptors.build(
                        "kotlinx.serialization.Polymorphic<" + serializer.baseClass.simpleName() + ">",
                        PolymorphicValueKind,
                        arrayOf<TypeDescriptor>()
                    )
                )
                // Assignment replaces any annotations already on the builder; it runs after both
                // elements are added.
                builder.annotations = serializer.classAnnotations
                return Unit
            }
            // Ignores p1 and returns the stored result.
            5  -> return (target as ResultHolder).result
            6  -> {
                val descriptor = target as DescriptorImpl
                // An index outside elementNames or elementDescriptors throws from the indexing.
                val index = p1 as Int
                // Element 0 named id whose descriptor has serial name kotlin.Int formats as "id:
                // kotlin.Int".
                return descriptor.elementNames[index] + ": " + descriptor.elementDescriptors[index].serialName()
            }
            7  -> {
                val owner = target as AnnotationsOwner
                val builder = p1 as DescriptorBuilder
                // Replaces the builder's annotations with the owner's; the cast fails if they are
                // not a List.
                builder.annotations = owner.annotations as List<*>
                return Unit
            }
            8  -> {
                val descriptor = target as GeneratedDescriptor
                val index = p1 as Int
                // Same format as case 6, but the descriptor is fetched through
                // getElementDescriptor instead of indexing.
                return descriptor.elementNames[index] + ": " + descriptor.getElementDescriptor(index).serialName()
            }
            9  -> {
                val launcher = target as com.reactnativestripesdk.q_2
                val result = p1 as CollectBankAccountResult
                when (result) {
                    is CollectBankAccountResult.Completed -> {
                        val intent = result.response.intent
                        // A completed collection whose intent still requires a payment method
                        // resolves the same Canceled error as an explicit cancellation.
                        if (intent.status == StripeIntent.Status.RequiresPaymentMethod) {
                            launcher.h.resolve(
                                Errors.createError(
                                    "Canceled", "Bank account collection was canceled.",
                                    "Bank account collection was canceled.", null, null, null
                                )
                            )
                        } else if (intent.status == StripeIntent.Status.RequiresConfirmation) {
                            // Here f picks whether the intent is cast and mapped as a
                            // paymentIntent or a setupIntent, so a value of f that does not match
                            // the intent's type fails at the cast. A completed intent in any other
                            // status resolves nothing.
                            launcher.h.resolve(
                                if (launcher.f) Mappers.createResult("paymentIntent", Mappers.mapFromPaymentIntent(intent as PaymentIntent), null)
                                else Mappers.createResult("setupIntent", Mappers.mapFromSetupIntent(intent as SetupIntent), null)
                            )
                        }
                    }
                    is CollectBankAccountResult.Cancelled -> {
                        launcher.h.resolve(
                            Errors.createError(
                                "Canceled", "Bank account collection was canceled.",
                                "Bank account collection was canceled.", null, null, null
                            )
                        )
                    }
                    is CollectBankAccountResult.Failed -> {
                        // The error is built from the failure's throwable.
                        launcher.h.resolve(Errors.errorFromThrowable(result.error))
                    }
                }
                // Runs after every outcome, including a completed result that resolved nothing.
                org.slf4j.helpers.k_2.G(launcher, launcher.b)
                return Unit
            }
            // From here on each case only casts target and p1 and returns the static helper's
            // result unchanged.
            10 -> return ReactiveBleClient.B(target as EstablishConnectionResult, p1 as BluetoothGattCharacteristic?)
            11 -> return BleStatusHandler.a(target as BleStatusHandler, p1 as Long?)
            12 -> return DeviceConnectionHandler.b(target as DeviceConnectionHandler, p1 as ConnectionUpdate)
            13 -> return StripePaymentController.a(target as StripePaymentController, p1 as AuthActivityStarterHost)
            // The storage goes in as target and the Context from p1 as the second argument.
            14 -> { val context = p1 as Context; return SendAnalyticsRequestV2Worker.Companion.a(target as AnalyticsRequestV2Storage, context); }
            15 -> return k(target as NetworkingLinkLoginWarmupState, p1 as LazyListState)
            16 -> return a(target as w1_2, p1 as Color)
            17 -> return DefaultEmbeddedContentHelper.g(target as DefaultEmbeddedContentHelper, p1 as PaymentSelection)
            18 -> return CollectBankAccountViewModel.a(target as FinancialConnectionsSession, p1 as StripeIntent)
            19 -> return Stripe3DS2NextActionHandler.a(target as Stripe3DS2NextActionHandler, p1 as AuthActivityStarterHost)
            20 -> return NextActionHandlerModule.Companion.b(target as ActivityStarterFactory, p1 as AuthActivityStarterHost)
            21 -> return PaymentSheetScreen.CvcRecollection.a(target as PaymentSheetScreen.CvcRecollection, p1 as CvcCompletionState)
            22 -> return PaymentSheetScreen.ManageSavedPaymentMethods.b(target as PaymentSheetScreen.ManageSavedPaymentMethods, p1 as ManageScreenInteractor.State)
            23 -> return PaymentSheetScreen.SelectSavedPaymentMethods.b(target as PaymentSheetScreen.SelectSavedPaymentMethods, p1 as SelectSavedPaymentMethodsInteractor.State)
            24 -> return DefaultManageScreenInteractor.Companion.c(target as SavedPaymentMethodMutator, p1 as DisplayableSavedPaymentMethod)
            25 -> return c(target as VerticalModeFormInteractor, p1 as FormFieldValues)
            26 -> return ShopPayActivity.f(target as ShopPayActivity, p1 as WebView)
            27 -> return ShopPayViewModel.Companion.b(target as SavedStateHandle, p1 as ViewModelExtras)
            // The branch after this one catches every other caseIndex, negatives included, and
            // casts target to CardFormView and p1 to CountryCode.
            28 -> return BecsDebitWidget.b(target as BecsDebitWidget, p1 as BecsDebitBanks.Bank)
            else -> return CardFormView.g(target as CardFormView, p1 as CountryCode)
        }
    }
}
