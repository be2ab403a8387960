/*
 * Connects Frag_Transfer to its layout: it finds both input fields and the transfer button, and
 * routes button clicks to Frag_Transfer.onClick through a debouncing listener. A missing id or a
 * wrong view type throws in the constructor. unbind clears the fields and the listener, and throws
 * if it is called twice.
 */
package com.valrevia.apps.views.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrevia.apps.R;

public class Frag_Transfer_ViewBinding implements Unbinder {
  private Frag_Transfer target;

  private View btnTransferClickView;

  public Frag_Transfer_ViewBinding(Frag_Transfer target, View source) {
    this.target = target;

    View view;
    target.editAmount = Utils.findRequiredViewAsType(source, R.id.editAmount, "field 'editAmount'", EditText.class);
    target.editTo = Utils.findRequiredViewAsType(source, R.id.editTo, "field 'editTo'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btnTransfer, "field 'btnTransfer' and method 'onClick'");
    target.btnTransfer = Utils.castView(view, R.id.btnTransfer, "field 'btnTransfer'", Button.class);
    btnTransferClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // A null target means the bindings were already cleared.
    Frag_Transfer target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editAmount = null;
    target.editTo = null;
    target.btnTransfer = null;

    this.btnTransferClickView.setOnClickListener(null);
    this.btnTransferClickView = null;
  }
}
