// Stand-in (obfuscated name) for CameraX's executors: E() runs a task at once on the caller's thread, m() posts it to the main thread.
package org.slf4j.helpers;

import android.os.Handler;
import android.os.Looper;
import java.util.concurrent.Executor;

public final class k_2 {
    private k_2() {}

    public static Executor E() {
        return Runnable::run;
    }

    public static Executor m() {
        Handler handler = new Handler(Looper.getMainLooper());
        return handler::post;
    }
}
