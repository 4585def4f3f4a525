// Stand-in for an obfuscated class of the background_downloader Flutter plugin; the app calls its
// x() before creating a notification channel and uses no result.
package com.bbflight.background_downloader;

public final class w0_2 {
    public static void x() {
    }
}
