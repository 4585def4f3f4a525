/*
 * Ties the owner's eventSink to a Flutter event channel: the sink is set when Dart starts
 * listening and cleared on cancel, which leaves no sink until the next listen.
 */
package app.bluetooth;

import io.flutter.plugin.common.EventChannel;

public final class PrimaryEventStreamHandler implements EventChannel.StreamHandler {
   public final JieliBlePlugin owner;

   public PrimaryEventStreamHandler(JieliBlePlugin owner) {
      this.owner = owner;
   }

   @Override
   public final void onListen(Object arguments, EventChannel.EventSink events) {
      this.owner.eventSink = events;
   }

   @Override
   public final void onCancel(Object arguments) {
      this.owner.eventSink = null;
   }
}
