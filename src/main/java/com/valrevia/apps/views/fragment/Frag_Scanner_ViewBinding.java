/*
 * Binds btnScan and txtResult into Frag_Scanner and sends btnScan clicks to its no-argument
 * onClick. unbind clears both fields and removes the listener, and a second call throws.
 */
package com.valrevia.apps.views.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrevia.apps.R;

public class Frag_Scanner_ViewBinding implements Unbinder {
  private Frag_Scanner target;

  private View view2131362002;

  public Frag_Scanner_ViewBinding(final Frag_Scanner target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btnScan, "field 'btnScan' and method 'onClick'");
    target.btnScan = Utils.castView(view, R.id.btnScan, "field 'btnScan'", Button.class);
    view2131362002 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The handler takes no view because only one view is wired to it.
        target.onClick();
      }
    });
    target.txtResult = Utils.findRequiredViewAsType(source, R.id.txtResult, "field 'txtResult'", TextView.class);
  }

  @Override
  public void unbind() {
    Frag_Scanner target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnScan = null;
    target.txtResult = null;

    // Removing the listener drops its captured reference to the fragment.
    view2131362002.setOnClickListener(null);
    view2131362002 = null;
  }
}
