// Stand-in for CameraX's surface-closed exception (obfuscated name).
package androidx.camera.core.impl;

public class a0_2 extends Exception {
    public a0_2(String message) {
        super(message);
    }
}
