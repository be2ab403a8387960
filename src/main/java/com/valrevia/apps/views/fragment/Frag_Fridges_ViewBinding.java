/*
 * Binds the fragment's recyclerview field to the SuperRecyclerView with id recyclerview under the
 * given root view, and clears the field on unbind. The lookup fails if the view is missing or has
 * another type. A second unbind throws IllegalStateException because the target is cleared on the
 * first call.
 */
package com.valrevia.apps.views.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrevia.apps.R;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

public class Frag_Fridges_ViewBinding implements Unbinder {
  private Frag_Fridges target;

  public Frag_Fridges_ViewBinding(Frag_Fridges target, View source) {
    this.target = target;

    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", SuperRecyclerView.class);
  }

  @Override
  public void unbind() {
    Frag_Fridges target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first is what makes a repeated unbind throw.
    this.target = null;

    target.recyclerview = null;
  }
}
