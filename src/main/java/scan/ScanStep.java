/*
 * Wraps a single int step value that cannot change after construction.
 */
package scan;

public final class ScanStep {
    public final int step;

    public ScanStep(int step) {
        this.step = step;
    }
}
