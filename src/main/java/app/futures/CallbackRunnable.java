/*
 * Runs one of two actions chosen by kind. Kind 0 casts target to CaptchaCallbacks and gives each
 * failure listener a new TOKEN_TIMEOUT failure. Any other kind calls cancel(true) on target cast
 * to m.
 */
package app.futures;

import androidx.concurrent.futures.m;

import java.util.ArrayList;

import hcaptcha.CaptchaCallbacks;
import hcaptcha.CaptchaError;
import hcaptcha.CaptchaFailure;

public final class CallbackRunnable implements Runnable {
  public final int kind;
  public final Object target;

  public CallbackRunnable(Object target, int kind) {
    this.kind = kind;
    this.target = target;
  }

  @Override
  public final void run() {
    // A target whose type does not match its kind throws ClassCastException here.
    switch (kind) {
      case 0: {
        for (FailureListener listener : (ArrayList<FailureListener>) ((CaptchaCallbacks) target).failureListeners)
          listener.onFailure(new CaptchaFailure(CaptchaError.TOKEN_TIMEOUT));
        break;
      }
      default: {
        ((m) target).cancel(true);
      }
    }
  }
}
