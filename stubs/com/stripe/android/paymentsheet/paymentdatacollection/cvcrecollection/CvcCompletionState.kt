// Stands in for the Stripe Android SDK's CvcCompletionState.
package com.stripe.android.paymentsheet.paymentdatacollection.cvcrecollection

class CvcCompletionState(val complete: Boolean)
