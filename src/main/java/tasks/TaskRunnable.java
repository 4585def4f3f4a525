/*
 * Torch work for kind 11 only; other kinds return without touching the controller or the
 * completer.
 */
package tasks;

import androidx.concurrent.futures.CallbackToFutureAdapter;

import camera.TorchController;

/** Kind 11: switches the torch on (value 1) or off and completes the completer. */
public final class TaskRunnable implements Runnable {
    private final TorchController controller;
    private final CallbackToFutureAdapter.Completer completer;
    private final int value;
    private final int kind;

    public TaskRunnable(TorchController controller, CallbackToFutureAdapter.Completer completer, int value, int kind) {
        this.controller = controller;
        this.completer = completer;
        this.value = value;
        this.kind = kind;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void run() {
        if (kind != 11) return;
        // Only value 1 turns the torch on; 0, 2 or any other value turns it off.
        controller.setTorchOn(value == 1);
        // The completer is set only after setTorchOn returns.
        completer.set(null);
    }
}
