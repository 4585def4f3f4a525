/*
 * Prints the error and then hands it to the calling thread's handler.
 */
package plugins;

/** Errors that no observer can take any more go to the thread's uncaught-exception handler. */
public final class ErrorHooks {
    public static void onError(Throwable error) {
        // Printing first keeps the trace visible even if the handler then ends the thread or
        // process.
        error.printStackTrace();
        Thread thread = Thread.currentThread();
        thread.getUncaughtExceptionHandler().uncaughtException(thread, error);
    }
}
