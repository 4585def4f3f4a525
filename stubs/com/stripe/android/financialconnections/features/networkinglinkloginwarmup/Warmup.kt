// Stands in for the Stripe Financial Connections warm-up screen: its state and the obfuscated content k(state, listState).
package com.stripe.android.financialconnections.features.networkinglinkloginwarmup

import androidx.compose.foundation.lazy.LazyListState

class NetworkingLinkLoginWarmupState(val merchantName: String)

class k(val state: NetworkingLinkLoginWarmupState, val listState: LazyListState)
