/*
 * Binds the email field and the reset button of Act_ResetPassword, and forwards debounced button
 * clicks to its no-argument onClick. unbind nulls both fields, detaches the listener through the
 * kept btnResetView reference, and throws on a second call.
 */
package com.valrevia.apps.views.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrevia.apps.R;

public class Act_ResetPassword_ViewBinding implements Unbinder {
  private Act_ResetPassword target;

  /**
   * Held separately so that unbind can still remove the listener after target.btnReset is cleared.
   */
  private View btnResetView;

  public Act_ResetPassword_ViewBinding(Act_ResetPassword target) {
    this(target, target.getWindow().getDecorView());
  }

  public Act_ResetPassword_ViewBinding(final Act_ResetPassword target, View source) {
    this.target = target;

    View view;
    target.edtEmail = Utils.findRequiredViewAsType(source, R.id.edtEmail, "field 'edtEmail'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btnReset, "field 'btnReset' and method 'onClick'");
    target.btnReset = Utils.castView(view, R.id.btnReset, "field 'btnReset'", Button.class);
    btnResetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is dropped because onClick takes no argument.
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    Act_ResetPassword target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edtEmail = null;
    target.btnReset = null;

    btnResetView.setOnClickListener(null);
    btnResetView = null;
  }
}
