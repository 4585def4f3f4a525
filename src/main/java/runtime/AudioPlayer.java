/*
 * Pairs a VolumeControl backed by an AudioManager with a stream type.
 */
package runtime;

import android.media.AudioManager;

public final class AudioPlayer {
    public final VolumeControl volumeControl;
    public final int stream;

    public AudioPlayer(AudioManager audioManager, int stream) {
        this.volumeControl = new VolumeControl(audioManager);
        this.stream = stream;
    }

    public static final class VolumeControl {
        public final AudioManager audioManager;

        public VolumeControl(AudioManager audioManager) {
            this.audioManager = audioManager;
        }

        public void setMuted(int stream, boolean muted) {
            // Mutes or unmutes the stream passed as an argument, not the player's stream field;
            // flags of 0 adjust the volume without showing the volume UI.
            audioManager.adjustStreamVolume(stream, muted ? AudioManager.ADJUST_MUTE : AudioManager.ADJUST_UNMUTE, 0);
        }
    }
}
