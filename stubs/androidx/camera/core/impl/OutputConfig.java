// Stand-in for CameraX's output config: its surface, and that surface's container class.
package androidx.camera.core.impl;

public final class OutputConfig {
    public final Surface surface;

    public OutputConfig(Surface surface) {
        this.surface = surface;
    }

    public static final class Surface {
        public final Class containerClass;

        public Surface(Class containerClass) {
            this.containerClass = containerClass;
        }
    }
}
