/*
 * Receives a CaptchaFailure; CallbackRunnable calls it with TOKEN_TIMEOUT failures.
 */
package app.futures;

import hcaptcha.CaptchaFailure;

public interface FailureListener {
  void onFailure(CaptchaFailure failure);
}
