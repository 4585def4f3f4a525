/*
 * Wraps a list in a final field; the reference is stored as given.
 */
package ble;

import java.util.List;

public final class ScanResultHolder {
    public final List items;

    public ScanResultHolder(List items) {
        this.items = items;
    }
}
