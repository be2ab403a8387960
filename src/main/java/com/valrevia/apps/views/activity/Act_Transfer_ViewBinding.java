/*
 * Connects the transfer screen's balance text, two input fields and transfer button to the
 * activity's fields, and routes button clicks to the activity's onClick. The button is also kept
 * in its own field so unbind can remove its listener after the activity's references are cleared.
 * Unbind may run only once.
 */
package com.valrevia.apps.views.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrevia.apps.R;

public class Act_Transfer_ViewBinding implements Unbinder {
  private Act_Transfer target;

  private View btnTransferView;

  public Act_Transfer_ViewBinding(Act_Transfer target) {
    this(target, target.getWindow().getDecorView());
  }

  public Act_Transfer_ViewBinding(final Act_Transfer target, View source) {
    this.target = target;

    View view;
    target.txtPoint = Utils.findRequiredViewAsType(source, R.id.txtPoint, "field 'txtPoint'", TextView.class);
    target.editAmount = Utils.findRequiredViewAsType(source, R.id.editAmount, "field 'editAmount'", EditText.class);
    target.editTo = Utils.findRequiredViewAsType(source, R.id.editTo, "field 'editTo'", EditText.class);
    // The button is found as a plain View first so the same instance can be cast into the field
    // and also receive the click listener.
    view = Utils.findRequiredView(source, R.id.btnTransfer, "field 'btnTransfer' and method 'onClick'");
    target.btnTransfer = Utils.castView(view, R.id.btnTransfer, "field 'btnTransfer'", Button.class);
    btnTransferView = view;
    // DebouncingOnClickListener ignores further clicks that arrive before the main thread has
    // finished handling the first, which limits double submits.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
  }

  @Override
  public void unbind() {
    Act_Transfer target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtPoint = null;
    target.editAmount = null;
    target.editTo = null;
    target.btnTransfer = null;

    // Removing the listener drops the anonymous listener's reference to the activity.
    btnTransferView.setOnClickListener(null);
    btnTransferView = null;
  }
}
