/*
 * Enables the sign-up button on Act_Login only while the watched text exactly equals a fixed code
 * string, and disables it for any other text, including empty. It reaches the button through the
 * activity's package-visible field.
 */
package com.valrevia.apps.views.activity;

import android.text.Editable;
import android.text.TextWatcher;

class LoginTextWatcher implements TextWatcher {
  final Act_Login login;

  LoginTextWatcher(Act_Login login) {this.login = login;}

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {
    // Sign-up is only enabled when the entered code matches
    if (s.toString()
      .equals("YOUR_SIGNUP_CODE")) {
      login.btnSignUp.setEnabled(true);
    }
    else {
      login.btnSignUp.setEnabled(false);
    }
  }

  @Override
  public void afterTextChanged(Editable s) {

  }
}
