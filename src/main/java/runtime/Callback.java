/*
 * Receives an outcome: onSuccess with a value or onFailure with an error.
 */
package runtime;

public interface Callback {
    void onSuccess(Object value);

    void onFailure(Throwable error);
}
