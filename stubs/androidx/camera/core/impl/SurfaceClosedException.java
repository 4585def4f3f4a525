// Stand-in for CameraX's surface-closed exception.
package androidx.camera.core.impl;

public class SurfaceClosedException extends Exception {
    public SurfaceClosedException(String message) {
        super(message);
    }
}
