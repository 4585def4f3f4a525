// Stand-in for an obfuscated androidx class: a holder of a store's parts (fields b to h); as the kind-5 supplier, the video encoder config derived from a device encoder profile.
package androidx.appcompat.widget;

import android.util.Range;
import android.util.Size;
import camera.ColorRange;
import resolver.ConfigResolver;
import video.VideoSpec;

public final class p1_2 {
    public final Object b, c, d, e, f, g, h;
    public final int kind;

    public p1_2(Object b, Object c, Object d, Object e, Object f, Object g, Object h) {
        this(b, c, d, e, f, g, h, 0);
    }

    public p1_2(String mimeType, Object timebase, VideoSpec spec, Size size, ConfigResolver.Profile profile, ColorRange range, Range<Integer> frameRateRange, int kind) {
        this((Object) mimeType, timebase, spec, size, profile, range, frameRateRange, kind);
    }

    private p1_2(Object b, Object c, Object d, Object e, Object f, Object g, Object h, int kind) {
        this.b = b;
        this.c = c;
        this.d = d;
        this.e = e;
        this.f = f;
        this.g = g;
        this.h = h;
        this.kind = kind;
    }

    /** The profile's bitrate scaled to the requested size and frame rate. */
    @SuppressWarnings("unchecked")
    public Object get() {
        ConfigResolver resolver = ConfigResolver.INSTANCE;
        ConfigResolver.Profile profile = (ConfigResolver.Profile) f;
        Size size = (Size) e;
        int fps = resolver.frameRateOf((Range<Integer>) h, profile.getFrameRate());
        int bitrate = resolver.scaleBitrate(profile.getBitrate(), size, fps, profile.getSize(), profile.getFrameRate(), (VideoSpec) d);
        return resolver.config((String) b, profile.getCodecProfile(), c, size, (ColorRange) g, fps, bitrate);
    }
}
