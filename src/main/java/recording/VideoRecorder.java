/*
 * Holds mutable recording state; setState assigns state only and leaves restoreState and the other
 * fields unchanged.
 */
package recording;

public class VideoRecorder {
    public Recording activeRecording;
    public Throwable pendingError;
    public int restoreState;
    public int state;

    public void setState(int state) {
        this.state = state;
    }

    public static final class Recording {
        public boolean closed;
    }
}
