/*
 * Declares ad measurement: measure takes a context, a d_2 request and a callback, and onResult
 * receives a MeasurementResult.
 */
package app.ads;

import android.content.Context;

import androidx.privacysandbox.ads.adservices.measurement.d_2;

import callback.MeasurementCallback;
import result.MeasurementResult;

public interface AdMeasurementHandler {
   void onResult(MeasurementResult result);

   void measure(Context context, d_2 request, MeasurementCallback callback);
}
