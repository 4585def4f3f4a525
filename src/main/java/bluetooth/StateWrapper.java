/*
 * Wraps one untyped value in a final field.
 */
package bluetooth;

public final class StateWrapper {
    public final Object value;

    public StateWrapper(Object value) {
        this.value = value;
    }
}
