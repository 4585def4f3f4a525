/*
 * Tracks the current listen state, starting at STOP. When setState gets a different value, it
 * posts a CallbackTask built with this handler and the new state to the main-thread handler.
 * onListen sets the sink and onCancel clears it.
 */
package app.events;

import android.os.Handler;
import android.os.Looper;

import io.flutter.plugin.common.EventChannel;

import recognition.ListenState;

import camera.util.CallbackTask;

/**
 * A state event handler.
 */
public final class StateEventHandler implements EventChannel.StreamHandler {
  public final Handler handler = new Handler(Looper.getMainLooper());
  public ListenState state = ListenState.STOP;
  public EventChannel.EventSink eventSink;

  /**
   * Set current ListenState.
   * @param state target ListenState
   */
  public final void setState(ListenState state) {
    // Only post when the state actually changes
    if (this.state != state) {
      // The field is updated before posting, so a repeat call with the same state posts nothing,
      // even if the earlier task has not run yet.
      this.state = state;

      var task = new CallbackTask(16, this, state);
      handler.post(task);
    }
  }

  @Override
  public final void onCancel(Object arguments) {
    eventSink = null;
  }

  @Override
  public final void onListen(Object arguments, EventChannel.EventSink eventSink) {
    this.eventSink = eventSink;
  }
}
