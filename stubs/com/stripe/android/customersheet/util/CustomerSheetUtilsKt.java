// Stand-in for Stripe's CustomerSheetUtils (compareKeyFirst: the key payment method first, the rest kept in order).
package com.stripe.android.customersheet.util;

import sorting.SortKey;

public final class CustomerSheetUtilsKt {
    public static int compareKeyFirst(SortKey key, Object first, Object second) {
        boolean firstIsKey = key.first.equals(String.valueOf(first));
        boolean secondIsKey = key.first.equals(String.valueOf(second));
        return firstIsKey == secondIsKey ? 0 : firstIsKey ? -1 : 1;
    }
}
