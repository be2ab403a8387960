/*
 * Looks up the two buttons and the text view into Frag_Support's fields and throws if any is
 * absent or has the wrong type. No listeners are set because Frag_Support wires its buttons in
 * onViewReady. unbind nulls the fields and throws if called a second time.
 */
package com.valrevia.apps.views.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrevia.apps.R;

public class Frag_Support_ViewBinding implements Unbinder {
  private Frag_Support target;

  public Frag_Support_ViewBinding(Frag_Support target, View source) {
    this.target = target;

    target.btnEmail = Utils.findRequiredViewAsType(source, R.id.btnEmail, "field 'btnEmail'", Button.class);
    target.btnCall = Utils.findRequiredViewAsType(source, R.id.btnCall, "field 'btnCall'", Button.class);
    // The description field is bound from the textView id; the field name and the id differ.
    target.description = Utils.findRequiredViewAsType(source, R.id.textView, "field 'description'", TextView.class);
  }

  @Override
  public void unbind() {
    Frag_Support target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnEmail = null;
    target.btnCall = null;
    target.description = null;
  }
}
