// Stands in for the Stripe Android SDK's FinancialConnectionsSession.
package com.stripe.android.financialconnections.model

class FinancialConnectionsSession(val id: String)
