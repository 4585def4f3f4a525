/*
 * Rethrows VirtualMachineError and LinkageError unchanged; any other Throwable, or null, returns
 * normally for the caller to handle.
 */
package errors;

public final class FatalErrors {
    /** Errors no stream may swallow are thrown on. */
    public static void throwIfFatal(Throwable error) {
        if (error instanceof VirtualMachineError) {
            throw (VirtualMachineError) error;
        }
        if (error instanceof LinkageError) {
            throw (LinkageError) error;
        }
    }
}
