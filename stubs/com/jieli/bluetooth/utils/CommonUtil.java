// Stand-in for the vendor SDK's CommonUtil: a null check and string formatting.
package com.jieli.bluetooth.utils;

import java.util.Locale;
import java.util.Objects;

public final class CommonUtil {
    private CommonUtil() {}

    public static <T> T checkNotNull(T value) {
        return Objects.requireNonNull(value);
    }

    public static String formatString(String format, Object... args) {
        return String.format(Locale.ENGLISH, format, args);
    }
}
