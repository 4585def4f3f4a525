// Stand-in for an obfuscated androidx class used as a holder of a store's parts (fields b to h).
package androidx.appcompat.widget;

public final class p1_2 {
    public final Object b, c, d, e, f, g, h;

    public p1_2(Object b, Object c, Object d, Object e, Object f, Object g, Object h) {
        this.b = b;
        this.c = c;
        this.d = d;
        this.e = e;
        this.f = f;
        this.g = g;
        this.h = h;
    }
}
