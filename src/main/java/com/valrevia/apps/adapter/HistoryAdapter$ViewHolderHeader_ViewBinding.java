/*
 * Connects the history header holder's single text field to txtHeader in the row view. unbind
 * nulls that field and throws if it is called again after the bindings were cleared.
 */
package com.valrevia.apps.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrevia.apps.R;

public class HistoryAdapter$ViewHolderHeader_ViewBinding implements Unbinder {
  private HistoryAdapter.ViewHolderHeader target;

  public HistoryAdapter$ViewHolderHeader_ViewBinding(HistoryAdapter.ViewHolderHeader target,
      View source) {
    this.target = target;

    target.txtHeader = Utils.findRequiredViewAsType(source, R.id.txtHeader, "field 'txtHeader'", TextView.class);
  }

  @Override
  public void unbind() {
    HistoryAdapter.ViewHolderHeader target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtHeader = null;
  }
}
