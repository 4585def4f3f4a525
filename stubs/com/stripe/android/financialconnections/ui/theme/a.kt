// Stands in for the Stripe Financial Connections theme's obfuscated composable a(colors, color).
package com.stripe.android.financialconnections.ui.theme

import androidx.compose.runtime.w1_2
import androidx.compose.ui.graphics.Color

class a(val colors: w1_2, val color: Color)
