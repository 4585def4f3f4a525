// Stands in for the Stripe Android SDK's CollectBankAccountViewModel: a(session, intent) builds the completed result.
package com.stripe.android.payments.bankaccount.ui

import com.stripe.android.financialconnections.model.FinancialConnectionsSession
import com.stripe.android.model.StripeIntent
import com.stripe.android.payments.bankaccount.navigation.CollectBankAccountResult

class CollectBankAccountViewModel {
    companion object {
        @JvmStatic
        fun a(session: FinancialConnectionsSession, intent: StripeIntent): CollectBankAccountResult =
            CollectBankAccountResult.Completed(CollectBankAccountResult.Response(intent, session))
    }
}
