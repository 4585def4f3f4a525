/*
 * Reading quirks first initializes DeviceQuirks and then gives that same QuirkSet object.
 */
package quirk;

import core.QuirkSet;

/** The device's quirks, looked up by class. */
public final class QuirkRegistry {
    public static final QuirkSet quirks = DeviceQuirks.quirks;

    private QuirkRegistry() {}
}
