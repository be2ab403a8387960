/*
 * Connects Frag_History to its layout: the constructor looks up the list view and the email button
 * in source by ID and assigns them to the fragment's fields, throwing if either is missing or of
 * another type. unbind clears those fields again.
 */
package com.valrevia.apps.views.fragment;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrevia.apps.R;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

public class Frag_History_ViewBinding implements Unbinder {
  private Frag_History target;

  public Frag_History_ViewBinding(Frag_History target, View source) {
    this.target = target;

    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", SuperRecyclerView.class);
    target.btnEmail = Utils.findRequiredViewAsType(source, R.id.btnEmail, "field 'btnEmail'", Button.class);
  }

  @Override
  public void unbind() {
    Frag_History target = this.target;
    // target is nulled on the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerview = null;
    target.btnEmail = null;
  }
}
