/*
 * Assigns the rl_qr layout to Act_QRCode.container, searching the window's decor view by default.
 * unbind clears that field and throws if called a second time.
 */
package com.valrevia.apps.views.activity;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrevia.apps.R;

public class Act_QRCode_ViewBinding implements Unbinder {
  private Act_QRCode target;

  public Act_QRCode_ViewBinding(Act_QRCode target) {
    this(target, target.getWindow().getDecorView());
  }

  public Act_QRCode_ViewBinding(Act_QRCode target, View source) {
    this.target = target;

    // Throws if rl_qr is missing or is not a RelativeLayout.
    target.container = Utils.findRequiredViewAsType(source, R.id.rl_qr, "field 'container'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    Act_QRCode target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.container = null;
  }
}
