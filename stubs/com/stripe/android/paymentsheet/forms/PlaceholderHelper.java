// Stand-in for Stripe's PlaceholderHelper (compareByFieldOrder: orders form fields by their place in a field order).
package com.stripe.android.paymentsheet.forms;

import forms.FieldOrder;

public final class PlaceholderHelper {
    public static int compareByFieldOrder(FieldOrder order, Object first, Object second) {
        return Integer.compare(rank(order, first), rank(order, second));
    }

    static int rank(FieldOrder order, Object field) {
        int index = order.names.indexOf(String.valueOf(field));
        return index < 0 ? Integer.MAX_VALUE : index;
    }
}
