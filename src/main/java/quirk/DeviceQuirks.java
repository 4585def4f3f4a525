/*
 * Builds the quirk set once, when the class initializes. LargeJpegImageQuirk is included only if
 * its load check returns true; otherwise the set starts empty. instance and quirks name the same
 * object.
 */
package quirk;

import androidx.camera.core.internal.compat.quirk.LargeJpegImageQuirk;

import core.QuirkSet;

import java.util.ArrayList;
import java.util.List;

/** The quirks of the device this runs on, read as instance or as quirks. */
public final class DeviceQuirks {
    public static final QuirkSet instance = new QuirkSet(load());
    public static final QuirkSet quirks = instance;

    static List<Object> load() {
        List<Object> list = new ArrayList<>();
        if (LargeJpegImageQuirk.load()) {
            list.add(new LargeJpegImageQuirk());
        }
        return list;
    }
}
