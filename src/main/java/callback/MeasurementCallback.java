package callback;

/**
 * Told the outcome of an ad measurement request.
 */
public interface MeasurementCallback {
}
