// Stands in for the Stripe Android SDK's FormFieldValues.
package com.stripe.android.paymentsheet.forms

class FormFieldValues(val fields: Map<String, String>)
