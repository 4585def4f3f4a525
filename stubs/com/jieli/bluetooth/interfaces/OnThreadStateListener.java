// Stand-in for the vendor SDK's OnThreadStateListener: a worker thread's start and end.
package com.jieli.bluetooth.interfaces;

public interface OnThreadStateListener {
    void onStart(long threadId, String name);

    void onEnd(long threadId, String name);
}
