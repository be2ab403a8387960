/*
 * Assigns the root frame and the decorated barcode view of Act_Scanner, searching the window's
 * decor view by default, and fails if either id is missing or has another type. unbind clears both
 * fields and throws if called a second time.
 */
package com.valrevia.apps.views.activity;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrevia.apps.R;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

public class Act_Scanner_ViewBinding implements Unbinder {
  private Act_Scanner target;

  public Act_Scanner_ViewBinding(Act_Scanner target) {
    this(target, target.getWindow().getDecorView());
  }

  public Act_Scanner_ViewBinding(Act_Scanner target, View source) {
    this.target = target;

    target.rootView = Utils.findRequiredViewAsType(source, R.id.root_fl, "field 'rootView'", FrameLayout.class);
    target.mydecoderview = Utils.findRequiredViewAsType(source, R.id.qrdecoderview, "field 'mydecoderview'", DecoratedBarcodeView.class);
  }

  @Override
  public void unbind() {
    Act_Scanner target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootView = null;
    target.mydecoderview = null;
  }
}
