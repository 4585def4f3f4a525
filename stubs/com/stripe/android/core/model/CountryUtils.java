// Stand-in for Stripe's CountryUtils (compareKeyFirstThenByName: the key country first, then the others by name).
package com.stripe.android.core.model;

import sorting.SortKey;

public final class CountryUtils {
    public static int compareKeyFirstThenByName(SortKey key, Object first, Object second) {
        boolean firstIsKey = key.first.equals(String.valueOf(first));
        boolean secondIsKey = key.first.equals(String.valueOf(second));
        if (firstIsKey != secondIsKey) {
            return firstIsKey ? -1 : 1;
        }
        return String.valueOf(first).compareToIgnoreCase(String.valueOf(second));
    }
}
