package result;

/**
 * The outcome of an ad measurement request.
 */
public final class MeasurementResult {
}
