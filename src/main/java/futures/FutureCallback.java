/*
 * Reports a future's outcome: onSuccess gets the value and onFailure gets the error.
 */
package futures;

/** Told once when a future succeeds or fails. */
public interface FutureCallback<V> {
   void onSuccess(V result);

   void onFailure(Throwable error);
}
