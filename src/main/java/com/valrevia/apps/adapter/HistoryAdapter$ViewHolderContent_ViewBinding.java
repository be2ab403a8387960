/*
 * Connects a history transaction row's four text fields and its checkbox to the views inside the
 * row layout; the checkbox has the id history_checkbox. The constructor throws if a required view
 * is missing. unbind nulls all five fields. It can run only once per binding, because the cleared
 * target makes a repeat call throw.
 */
package com.valrevia.apps.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrevia.apps.R;

public class HistoryAdapter$ViewHolderContent_ViewBinding implements Unbinder {
  private HistoryAdapter.ViewHolderContent target;

  public HistoryAdapter$ViewHolderContent_ViewBinding(HistoryAdapter.ViewHolderContent target,
      View source) {
    this.target = target;

    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'txtTitle'", TextView.class);
    target.txtDesc = Utils.findRequiredViewAsType(source, R.id.txtDesc, "field 'txtDesc'", TextView.class);
    target.txtTime = Utils.findRequiredViewAsType(source, R.id.txtTime, "field 'txtTime'", TextView.class);
    target.txtPoint = Utils.findRequiredViewAsType(source, R.id.txtPoint, "field 'txtPoint'", TextView.class);
    target.checkBox = Utils.findRequiredViewAsType(source, R.id.history_checkbox, "field 'checkBox'", CheckBox.class);
  }

  @Override
  public void unbind() {
    HistoryAdapter.ViewHolderContent target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtTitle = null;
    target.txtDesc = null;
    target.txtTime = null;
    target.txtPoint = null;
    target.checkBox = null;
  }
}
