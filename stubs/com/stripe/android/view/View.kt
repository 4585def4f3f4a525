// Stands in for Stripe Android SDK view classes: the auth-activity host, p_2 (an obfuscated action), BECS banks and widget, the card form.
package com.stripe.android.view

import com.stripe.android.core.model.CountryCode

class AuthActivityStarterHost(val name: String)

class p_2(private val action: () -> Any?) {
    fun invoke(): Any? = action()
}

class BecsDebitBanks {
    class Bank(val code: String, val name: String)
}

class BecsDebitWidget {
    var selectedBank: BecsDebitBanks.Bank? = null

    companion object {
        @JvmStatic
        fun b(w: BecsDebitWidget, bank: BecsDebitBanks.Bank): Any? {
            w.selectedBank = bank
            return bank.name
        }
    }
}

class CardFormView {
    var country: CountryCode? = null

    companion object {
        @JvmStatic
        fun g(v: CardFormView, country: CountryCode): Any? {
            v.country = country
            return Unit
        }
    }
}
