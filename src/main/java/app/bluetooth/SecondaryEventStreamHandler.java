/*
 * Ties the owner's audioSink to a second Flutter event channel: the sink is set when Dart starts
 * listening and cleared on cancel, independently of eventSink.
 */
package app.bluetooth;

import io.flutter.plugin.common.EventChannel;

public final class SecondaryEventStreamHandler implements EventChannel.StreamHandler {
   public final JieliBlePlugin owner;

   public SecondaryEventStreamHandler(JieliBlePlugin owner) {
      this.owner = owner;
   }

   @Override
   public final void onListen(Object arguments, EventChannel.EventSink events) {
      this.owner.audioSink = events;
   }

   @Override
   public final void onCancel(Object arguments) {
      this.owner.audioSink = null;
   }
}
