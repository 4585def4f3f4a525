// Stand-in for CameraX's LargeJpegImageQuirk: devices whose JPEGs carry bytes after the end-of-image marker.
package androidx.camera.core.internal.compat.quirk;

import android.os.Build;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Locale;

public final class LargeJpegImageQuirk {
    public static final Collection<String> SAMSUNG_MODELS = new HashSet<>(Arrays.asList("SM-A520F", "SM-A520L", "SM-A520K", "SM-A520S", "SM-G930F"));
    static final Collection<String> VIVO_MODELS = new HashSet<>(Arrays.asList("V2244A", "V2312A"));

    /** Whether this is one of the listed vivo devices. */
    public static boolean isVivoDevice() {
        return "vivo".equalsIgnoreCase(Build.BRAND) && VIVO_MODELS.contains(Build.MODEL.toUpperCase(Locale.US));
    }

    public static boolean load() {
        return "Samsung".equalsIgnoreCase(Build.BRAND) && SAMSUNG_MODELS.contains(Build.MODEL.toUpperCase(Locale.US)) || isVivoDevice();
    }
}
