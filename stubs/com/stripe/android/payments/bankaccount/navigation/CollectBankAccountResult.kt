// Stands in for the Stripe Android SDK's CollectBankAccountResult.
package com.stripe.android.payments.bankaccount.navigation

import com.stripe.android.financialconnections.model.FinancialConnectionsSession
import com.stripe.android.model.StripeIntent

sealed class CollectBankAccountResult {
    class Response(val intent: StripeIntent, val financialConnectionsSession: FinancialConnectionsSession?)

    class Completed(val response: Response) : CollectBankAccountResult()

    class Failed(val error: Throwable) : CollectBankAccountResult()

    object Cancelled : CollectBankAccountResult()
}
