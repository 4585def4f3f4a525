/*
 * Keeps the Flutter event sink while the Dart side listens and drops it on cancel, so the sink is
 * null whenever no listener is attached.
 */
package app.events;

import android.os.Handler;
import android.os.Looper;

import io.flutter.plugin.common.EventChannel;

/**
 * A simple event handler.
 */
public final class ListenerHandler implements EventChannel.StreamHandler {
  /**
   * Bound to the main looper so posted work runs on the platform thread.
   */
  public final Handler handler = new Handler(Looper.getMainLooper());
  public EventChannel.EventSink eventSink;

  @Override
  public final void onCancel(Object arguments) {
    eventSink = null;
  }

  @Override
  public final void onListen(Object arguments, EventChannel.EventSink eventSink) {
    this.eventSink = eventSink;
  }
}
