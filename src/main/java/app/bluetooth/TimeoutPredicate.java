package app.bluetooth;

import kotlin.jvm.functions.Function1;

public final class TimeoutPredicate implements Function1 {
   public final long now;
   public final JieliBlePlugin owner;

   public TimeoutPredicate(long now, JieliBlePlugin owner) {
      this.now = now;
      this.owner = owner;
   }

   // True when the timestamp lies further back than the scan window
   @Override
   public final Object invoke(Object value) {
      long timestamp = (Long) value;
      // The comparison is strict: with a 5000 ms window, an age of exactly 5000 ms is not timed
      // out.
      return this.now - timestamp > this.owner.scanWindowMs;
   }
}
