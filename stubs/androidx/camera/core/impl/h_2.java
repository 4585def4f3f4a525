// Stand-in for an obfuscated CameraX class in the EncoderProfilesProxy role: a camera's encoder
// profiles (e builds one).
package androidx.camera.core.impl;

import java.util.List;

public final class h_2 {
    public final int defaultDurationSeconds;
    public final int recommendedFileFormat;
    public final List<g_2> audioProfiles;
    public final List<i_2> videoProfiles;

    private h_2(int defaultDurationSeconds, int recommendedFileFormat, List<g_2> audioProfiles, List<i_2> videoProfiles) {
        this.defaultDurationSeconds = defaultDurationSeconds;
        this.recommendedFileFormat = recommendedFileFormat;
        this.audioProfiles = audioProfiles;
        this.videoProfiles = videoProfiles;
    }

    public static h_2 e(int defaultDurationSeconds, int recommendedFileFormat, List<g_2> audioProfiles, List<i_2> videoProfiles) {
        return new h_2(defaultDurationSeconds, recommendedFileFormat, audioProfiles, videoProfiles);
    }
}
