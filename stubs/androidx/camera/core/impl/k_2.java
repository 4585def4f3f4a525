// Stand-in for an obfuscated CameraX output config: a, its surface, whose j is the surface's container class.
package androidx.camera.core.impl;

public final class k_2 {
    public final Surface a;

    public k_2(Surface a) {
        this.a = a;
    }

    public static final class Surface {
        public final Class j;

        public Surface(Class j) {
            this.j = j;
        }
    }
}
