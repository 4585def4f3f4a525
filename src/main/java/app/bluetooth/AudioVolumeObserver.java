/*
 * Watches a content URI for changes. On each change it schedules a single volume-handling
 * CallbackTask on the owner's mainHandler, replacing any task that is still pending.
 */
package app.bluetooth;

import android.database.ContentObserver;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Handler;

import camera.util.CallbackTask;

public final class AudioVolumeObserver extends ContentObserver {
   public final JieliBlePlugin owner;
   public final AudioManager audioManager;

   public AudioVolumeObserver(JieliBlePlugin owner, AudioManager audioManager, Handler handler) {
      super(handler);
      this.owner = owner;
      this.audioManager = audioManager;
   }

   @Override
   public final void onChange(boolean selfChange, Uri uri) {
      Handler handler = owner.mainHandler;
      CallbackTask pending = owner.volumeChangeTask;
      // owner.volumeChangeTask holds the last task that was posted. Removing it first means a
      // burst of changes inside 100 ms ends in one run, built from the last change.
      if (pending != null) {
         handler.removeCallbacks(pending);
      }

      // Debounce: only the latest change is handled after a short delay
      CallbackTask task = new CallbackTask(12, this.audioManager, owner);
      owner.volumeChangeTask = task;
      handler.postDelayed(task, 100L);
   }
}
