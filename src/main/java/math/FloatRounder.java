/*
 * round is Math.round: 2.5f gives 3, -2.5f gives -2 and NaN gives 0.
 */
package math;

/**
 * Rounds a float to the nearest int, halves up.
 */
public final class FloatRounder {
    private FloatRounder() {}

    public static int round(float value) {
        return Math.round(value);
    }
}
